/** A Transition, is an observed transition in the environment
    Used to model the state to state transition probability and also the
    expected reward.
*/
public class StateTransition {
    
    // from_state --- action --> to_state  p(from_state, to_state, action)=p
    
    String from; // from state
    String to; // to state
    int action; // which action was executed
    
    double probability; // probability that the result is the to_state
    
    int counter; // number of times this transition has been observed.
    
    public String toXML() {
        
        String retVal = "<t from=\"" + from + "\" action=\"" + action +"\" to=\"" + to + "\" p=\"" + probability + "\" counter=\"" + counter + "\" />\n";
        return retVal;
    }

    /**
     * A first observation starts at probability 1.0 with one count. The machine recomputes
     * probabilities from the counts once another observation arrives for the same state and
     * action.
     */
    public StateTransition(String from, String to, int action) {
        this.from = from;
        this.to = to;
        this.action = action;
        probability = 1.0;
        counter = 1;
    }
    
    public StateTransition(String from, String to, int action, double p, int counter) {
        this.from = from;
        this.to = to;
        this.action = action;
        probability = p;
        this.counter = counter;
    }

    String getId() {
        return generateId(from, to, action);
    }
    
    /**
     * Key format is "from,action->to", e.g. from "a", action 1, to "b" gives "a,1->b". This is the
     * key into the machine's transitions table.
     */
    public static String generateId(String from, String to, int action) {
        return from + "," + action + "->" + to;
    }
}
