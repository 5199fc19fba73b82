public class TriggerNamedEventAction extends GameAction {

    public GameEvent event;
    // autoreset makes it so that if you put this action in a loop, the event will be fired multipletimes
    public boolean auto_reset = false;
    NamedEvent namedEvent;
    boolean hasExecuted = false;

    public void init() {

        if (event instanceof NamedEvent) {
            namedEvent = (NamedEvent) event;
        } else {
            System.out.println("not good " + this);
        }

    }

    public String toXML() {
        return "<TriggerNamedEventAction "
                + " id=\"" + id + "\" "
                + " event=\"" + event.id + "\" "
                + " auto_reset=\"" + auto_reset + "\" "
                + " />\n";
    }

    /**
     * The event fires at most once, unless auto_reset clears the flag. Then every call fires it.
     * Each call ends with executing set to false.
     */
    public void execute(Simulator sim) {
        if (!hasExecuted) {
            namedEvent.trigger();
            hasExecuted = true;
        }

        if (auto_reset) {
            hasExecuted = false;
        }
        executing = false;
    }

}
