/** A Q value is the value of a state and an action
    (i.e. Q(state, action) = value)
    
*/
class StateActionValuePair {
    
    String stateId;
    int action;
    double value; // not necessarily the true value, e.g. from q-learning.  Basically, this is what is used for greedy selection
    
    int nrVisits;
    
    public String toXML() {
        
        String retVal = "<q state_id=\"" + stateId + "\" action=\"" + action + "\" value=\"" + value + "\" nr_visits=\"" + nrVisits + "\" />\n";
        return retVal;
    }

    /**
     * The key joins stateId and action with an underscore, e.g. state "s3" with action 2 gives
     * "s3_2", the same as generateId.
     */
    public String getId() {
        return stateId + "_" + action;
    }
    
    public static String generateId(String stateId, int action) {
        return stateId + "_" + action;
    }
}
