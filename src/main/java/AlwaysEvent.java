/**
 * An event that reports itself triggered on every check and writes only its id to XML.
 */
public class AlwaysEvent extends GameEvent {
    public AlwaysEvent() {
    }

    boolean isTriggered() {
        return true;
    }

    public String toXML() {
        return new String("<AlwaysEvent "
                          + " id=\"" + id + "\" "
                          + " />\n");
    }
}
