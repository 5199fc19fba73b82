/**
 * An event that fires once each time a TriggerNamedEventAction triggers it.
 */
public class NamedEvent extends GameEvent {
    boolean triggered = false;

    public void trigger() {
        triggered = true;
    }

    boolean isTriggered() {
        if (triggered) {
            triggered = false;
            return true;
        }
        return false;
    }

    public String toXML() {
        return new String("<NamedEvent "
                          + " id=\"" + id + "\" "
                          + " />\n");
    }
}
