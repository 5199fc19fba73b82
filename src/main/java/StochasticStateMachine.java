/*
 * Learns a stochastic model of an environment from observed steps (state, action, next state,
 * reward) and plans over it. addOrUpdateTransition counts each observed step. For every
 * state-action pair it keeps a table of destinations, where each destination's probability is its
 * share of the pair's observations, along with an averaged reward and a reverse index from
 * destination to source. toXML writes these tables and read rebuilds them, taking the stored
 * probabilities as given. The sampling methods draw random states and actions from the tables, and
 * valueIterationSolve computes a greedy action per state from the learned probabilities and
 * rewards.
 */
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import sjg.xml.Element;

public class StochasticStateMachine {
    
    /**
     * All observed transitions, keyed by StateTransition.getId, i.e. from + "," + action + "->" +
     * to. valueIterationSolve collects its states from here and toXML writes from here.
     */
    Hashtable<String, StateTransition> transitions = new Hashtable<String, StateTransition>(); 
    Hashtable<String, Hashtable<String, StateTransition>> transitionIndex = new  Hashtable<String, Hashtable<String, StateTransition>>(); // from.toString()+", "+action -> Hashtable<to.toString(), transition>
    
    Hashtable<String, Hashtable<String, Integer>> toTransitionIndex = new Hashtable<String, Hashtable<String, Integer>>(); // to->from, action; no meaningful info, just helps to make the map act like a doubly linked list
    
    
    /**
     * Keyed by the same "from, action" string as transitionIndex. addOrUpdateTransition creates an
     * entry here at the same moment it creates the pair's destination table.
     */
    Hashtable<String, StateActionReward> expectedRewards = new Hashtable<String, StateActionReward>();
    
    //Set of states
    HashSet<String> states = new HashSet<String>();
    /**
     * Mirrors states in insertion order so getRandomState can pick by position. Only
     * addOrUpdateTransition and read fill states and stateVector.
     */
    Vector<String> stateVector = new Vector<String>();
    
    // keeps track of the number of actions we have
    int nrActions = 0;

    public int getNrStates() {
        return states.size();
    }
    
    /**
     * Returns a table from each source state to the action last seen leading into state, or null
     * if state has never been a destination.
     */
    public Hashtable<String, Integer> getToTransitions(String state) {
        return toTransitionIndex.get(state);
    }
    
    // choose the next state 
    public  Hashtable<String, Double>  getStateProbabilities(String from, int action) {
        
        // The key format "from, action" must match the one used by addOrUpdateTransition and read,
        // or lookups miss.
        String fromStateAction = from + ", " + action;
        Hashtable<String, StateTransition> destinations = transitionIndex.get( fromStateAction );
        
        Hashtable<String, Double> probabilities = new Hashtable<String, Double>();
        // A pair never observed has no destinations and gets an empty table.
        if (destinations == null)
            return probabilities;
        
        Enumeration e = destinations.elements();
        while(e.hasMoreElements()) {
            
            StateTransition t = (StateTransition) e.nextElement();
            
            // Maps each destination to its current probability, e.g. {B=0.75, C=0.25} after B was
            // seen three times and C once from this pair.
            probabilities.put(t.to, t.probability);
        }
        
        return probabilities;
    }
    
    public String getRandomState() {
        
        if (stateVector.size() == 0)
            return null;
        // Uniform pick over all known states; Math.random is in [0,1), so index stays below the
        // size.
        int index = (int) (Math.random() * stateVector.size());
        return stateVector.elementAt( index );
    }
    
    // choose the next state
    public String getRandomState(String from, int action) {
        String fromStateAction = from + ", " + action;
        
        Hashtable<String, StateTransition> destinations = transitionIndex.get( fromStateAction );

        if (destinations == null) {
            return null;
            
        }
        
        // Samples a destination by walking the cumulative probabilities. With destinations at 0.3
        // and 0.7 in enumeration order and r = 0.5, soFar reaches 0.3 (not above r) and then 1.0,
        // so the second is returned. The order comes from Hashtable enumeration, but each
        // destination still covers an interval of its own size.
        double soFar = 0.0;
        double r = Math.random();
        
        // we assume that the probabilities attached to the transitions are correct and sum to 1.0
        Enumeration<StateTransition> e = destinations.elements();
        while(e.hasMoreElements()) {
            
            StateTransition t = e.nextElement();
            
            soFar += t.probability;
            if (r < soFar) {
                return t.to;
            }
        }
        
        // Reached only when r is not below the sum of all probabilities, e.g. when they add up to
        // slightly under 1.0 through rounding or were read with a smaller total.
        System.out.println("Could not find a random state for " + fromStateAction);
        
        return null;
    }
    
    public double getExpectedReward(String from, int action) {
        
        String fromStateAction = from + ", " + action;
        
        StateActionReward r = expectedRewards.get( fromStateAction );
        
        // An unknown pair yields 0.0 rather than failing. The second message flags a pair that has
        // destinations but no reward entry, which a read model can contain when its
        // reward_function lacks that pair.
        if (r == null) {
            System.out.println("No reward received for " + fromStateAction);
            Hashtable<String, StateTransition> destinations = transitionIndex.get( fromStateAction );
            if (destinations != null) {
                System.out.println("No reward received for " + fromStateAction + " even if there is a possible transitions!");
            } 
            return 0.0;
            
        }
        
        return r.getReward();
        
    }
    
    /**
     * Debug helper printing the ids in a destination table, such as one value from
     * transitionIndex.
     */
    public void printPossibleTransitions(Hashtable<String, StateTransition> t) {
        
        System.out.println("possible transitions: " );
        StateTransition transition;
        Enumeration<StateTransition> e = t.elements();
        while(e.hasMoreElements()) {
            transition = e.nextElement();
            System.out.println(transition.getId());
        }
    }
    
    
    /**
     * Returns -1 for an unknown state or one with no observed action; otherwise picks uniformly
     * among the actions 0..nrActions-1 that have a destination table for this state.
     */
    public int getRandomAction(String state) {
        if (!states.contains(state)) {
            System.out.println("Could not find the state " + state + " serious errror!");
            
            return -1;
        }
        
        String fromStateAction = null;
        
        Hashtable<String, StateTransition> possibleTransitions = null;
        
        int randomAction = -1;
        
        
        Vector<Integer> validActions = new Vector<Integer>();
        // nrActions is one more than the highest action seen anywhere, so actions never observed
        // in this state are scanned but skipped.
        for (int act = 0; act < nrActions; act++) {
            
            fromStateAction = state + ", " + act;
            
            possibleTransitions = transitionIndex.get( fromStateAction );
            
            if (possibleTransitions != null) {
                validActions.add(act);
            }
        }
        
        if (  validActions.size() == 0) {
            return -1;
        }
        else  if (  validActions.size() == 1) {
            return validActions.elementAt(0);
        }
        
        // select a valid actions at random
        
        randomAction = (int) (Math.random() *  validActions.size());
        
        return validActions.elementAt(randomAction);
        
    }
    
    /**
     * Builds a machine from an element with reward_function and transition_function children, the
     * layout toXML writes. Either part may be absent, and a null element gives an empty machine.
     * Numeric attributes that fail to parse throw NumberFormatException.
     */
    public static StochasticStateMachine read(Element ssmXML) {
        
        StochasticStateMachine ssm = new StochasticStateMachine();
        
        if (ssmXML != null) {
            
            Element rewardFunction = ssmXML.getFirstChildNamed("reward_function");
            
            if (rewardFunction != null) {
                
                int nrChildren = rewardFunction.getChildrenCount();
                
                for(int i = 0; i < nrChildren; i++) {
                    
                    Element reward = rewardFunction.getChildAtIndex(i);
                    
                    String fromStateId = reward.getAttributeValue("state", null);
                    int action = Integer.valueOf(reward.getAttributeValue("action", "0"));
                    Double.valueOf(reward.getAttributeValue("reward", "0.0"));
                    // The saved cumulative reward and counter go to StateActionReward together,
                    // since addOrUpdateTransition later raises cumulativeReward and counter on the
                    // same object and sets reward to their ratio.
                    double cumulativeReward = Double.valueOf(reward.getAttributeValue("cumulative_reward", "0.0"));
                    
                    int counter = Integer.valueOf(reward.getAttributeValue("counter", "1"));
                    
                    StateActionReward a = new StateActionReward(fromStateId, action, counter, cumulativeReward);
                    
                    
                    String fromStateAction = fromStateId + ", " + action;
                    
                    ssm.expectedRewards.put(fromStateAction, a );
                    
                }
            }
            
            Element transitionFunction = ssmXML.getFirstChildNamed("transition_function");
            
            if (transitionFunction  != null) {
                
                int nrChildren = transitionFunction.getChildrenCount();
                
                for(int i = 0; i < nrChildren; i++) {
                    
                    Element t = transitionFunction.getChildAtIndex(i);
                    
                    String from = t.getAttributeValue("from", null);
                    String to = t.getAttributeValue("to", null);
                    
                    int action = Integer.valueOf(t.getAttributeValue("action", "0"));
                    // Stored probabilities are taken as they are; they are recomputed from
                    // counters only on the pair's next addOrUpdateTransition.
                    double probability = Double.valueOf(t.getAttributeValue("p", "1.0"));
                    
                    int counter = Integer.valueOf(t.getAttributeValue("counter", "1"));
                    StateTransition st = new StateTransition(from, to, action, probability, counter);
                    
                    String fromStateAction = from + ", " + action;
                    
                    ssm.transitions.put(st.getId(), st);
                    
                    // Fills states, stateVector, nrActions and toTransitionIndex as
                    // addOrUpdateTransition would, so getRandomState and getRandomAction work on a
                    // read model.
                    ssm.registerRead(from, to, action);
                    
                    Hashtable<String, StateTransition> h = ssm.transitionIndex.get( fromStateAction );
                    
                    if (h == null) {
                        h = new Hashtable<String, StateTransition>();
                        ssm.transitionIndex.put(fromStateAction, h);
                        h.put(to, st);
                    }
                    else {
                        h.put(to, st);
                    }
                }
            }
        }
        
        
        return ssm;
    }
    
    /**
     * Registers the states, the action count and the reverse index of a transition read from XML,
     * as addOrUpdateTransition does for an observed one.
     */
    void registerRead(String from, String to, int action) {
        // nrActions must exceed every action seen because getRandomAction scans 0..nrActions-1.
        if (action >= nrActions)
            nrActions = action + 1;
        // HashSet.add returns false for a known state, so stateVector gets no duplicates.
        if (states.add(from))
            stateVector.add(from);
        if (states.add(to))
            stateVector.add(to);
        if (toTransitionIndex.get(to) == null)
            toTransitionIndex.put(to, new Hashtable<String, Integer>());
        toTransitionIndex.get(to).put(from, action);
    }
    
    // we want to find the best actions using value iteration
    // we return a list of actions per state
    public Hashtable<String, Integer> valueIterationSolve(double gamma, double epsilon) {
        
        // Maps each state with at least one observed action to the action with the best one-step
        // lookahead value in the final sweep.
        Hashtable<String, Integer> a = new Hashtable<String, Integer>();
        
        // first construct a list of all states
        Hashtable<String, Double> values = new Hashtable<String, Double>();
        
        // keeps track of the number of actions we have
        int nrActions = 0;
        // Builds a local state set and action count from transitions alone, without the states and
        // nrActions fields; every state starts at value 0.
        Enumeration<StateTransition> e = transitions.elements();
        while(e.hasMoreElements()) {
            StateTransition t = e.nextElement();
            
            values.put(t.from, 0.0);
            values.put(t.to, 0.0);
            
            if (t.action >= nrActions)
                nrActions = t.action + 1;
        }
        
        // do actual value iteration
        double max = epsilon * ( (1 - gamma) / (2 * gamma) );
        // The stopping threshold is max = epsilon*(1-gamma)/(2*gamma); e.g. epsilon 0.1 and gamma
        // 0.9 give about 0.0056. norm starts at twice that so the loop runs at least once.
        double norm = 2 * max;
        double newValues = 0.0;
        double value = 0.0;
        // Sentinel below any expected lookahead value, reset for each state.
        double bestValue = -9.9999999999E9;
        double rewardValue = 0.0;
        
        int bestAction = -1;
        
        
        String fromStateAction;
        
        int i = 0;
        String s;
        
        // Each sweep records in norm the largest change of any state's value and repeats until
        // that change is at most max.
        while(norm > max) {
            
            
            norm = 0.0;
            
            Enumeration<String> e2 = values.keys();
            
            while(e2.hasMoreElements()) {
                
                s = e2.nextElement();
                
                bestAction = -1;
                bestValue = -9.9999999999E9;
                
                for(int act = 0; act < nrActions; act++) {
                    
                    fromStateAction = s + ", " + act;
                    
                    Hashtable<String, StateTransition> destinations = transitionIndex.get( fromStateAction );
                    
                    if (destinations != null) {
                        
                        //get the current reward
                        StateActionReward r = expectedRewards.get(fromStateAction);
                        rewardValue = r.reward;
                        
                        value = 0.0;
                        Enumeration<StateTransition> e3 = destinations.elements();
                        while(e3.hasMoreElements()) {
                            // compute the value of this transition
                            StateTransition t = e3.nextElement();
                            
                            // V(s_j) = SUM(a_i, a_j) P(s_i, a_i, s_j) V(s_j)
                            
                            value += t.probability * values.get(t.to);
                        }
                        
                        // Bellman backup: the averaged immediate reward plus gamma times the
                        // expected value of the destinations. E.g. reward 1, gamma 0.9, and
                        // destinations worth 2 and 4 with probability 0.5 each give 1 + 0.9*3 =
                        // 3.7.
                        newValues = gamma * value + rewardValue;
                        
                        // The strict comparison keeps the lowest-numbered action on ties.
                        if (newValues > bestValue) {
                            bestValue = newValues;
                            bestAction = act;
                        } 
                    }
                }
                
                // States with no observed action keep value 0 and get no entry in the result.
                if (bestAction == -1) {
                    System.out.println("Have not tried any action in " + s);
                    continue;
                }
                // now add the maximum value of the action from this state to the list
                double v_i = values.get(s);
                // Values are overwritten during the sweep, so states visited later in the same
                // sweep already use the new value.
                values.put(s, bestValue);
                
                double diff = Math.abs(bestValue-v_i);
                if (diff > norm)
                    norm = diff;
                
                // add the action to the state if it is the best action now
                a.put(s, bestAction);
            }
            i++;
            System.out.println("Finished sweep " + i + " norm=" + norm + " criteria=" + max);
        }
        
        System.out.println("Value iteration done!");
        return a;
        
    }
    
    /**
     * Writes reward_function and then transition_function inside a model element; the transition
     * attributes match the ones read parses, so transitions survive a save and reload.
     */
    public String toXML() {
        
        StringBuffer sb = new StringBuffer();
        
        sb.append( "<model>\n");
        
        sb.append( "  <reward_function>\n");
        
        Enumeration<String> e2 = expectedRewards.keys();
        
        StateActionReward r;
        while(e2.hasMoreElements() ) {
            
            r =  expectedRewards.get(e2.nextElement());
            sb.append( "   " + r.toXML());
            
        }
        
        sb.append( "  </reward_function>\n");
        
        
        sb.append( "  <transition_function>\n");
        
        Enumeration<StateTransition> e = transitions.elements();
        
        StateTransition t;
        while(e.hasMoreElements() ) {
            
            t = e.nextElement();
            
            sb.append( "   " + t.toXML());
            
        }
        
        sb.append( "  </transition_function>\n");
        
        sb.append("</model>\n");
        
        return sb.toString();
    }
    
    /**
     * Records one observed step. Returns true only when this from-action-to triple was never seen
     * before; an existing transition just has its counter raised.
     */
    public boolean addOrUpdateTransition(String from, String to,  int action, double cumulativeReward) {
        
        boolean newTransition = false;
        
        // get the transition if it exists
        String id = StateTransition.generateId(from, to, action);
        
        if (action >= nrActions)
            nrActions = action + 1;
        
        // New states also go into stateVector so getRandomState can reach them.
        if (!states.contains(from)) {
            
            states.add(from);
            stateVector.add(from);
        }
        
        if (!states.contains(to)) {
            
            states.add(to);
            stateVector.add(to);
        }
        
        StateTransition t = transitions.get( id );
        
        if (t == null) {
            
            // add the state transition probability
            
            newTransition = true;
            // A new transition starts with counter 1 and probability 1.0; if its pair already has
            // other destinations, the recalculation below overwrites that probability.
            t = new StateTransition(from, to, action);
            
            transitions.put(t.getId(), t);
            
        }
        else  {
            
            t.counter++;
        }
        
        String fromStateAction = from + ", " + action;
        // now update the probabilities
        Hashtable<String, StateTransition> h = transitionIndex.get( fromStateAction );
        StateActionReward r = null;
        
        // First observation of this pair: the single destination keeps probability 1.0, so no
        // recalculation is needed.
        if (h == null) {
            h = new Hashtable<String, StateTransition>();
            transitionIndex.put(fromStateAction, h);
            
            // add the reward
            r = new StateActionReward(from, action, cumulativeReward);
            expectedRewards.put(fromStateAction, r );
            
            h.put(to, t);
            
        }
        else  {
            
            // add the reward
            r = expectedRewards.get(fromStateAction );
            // Running average: after this step, reward is cumulativeReward divided by counter.
            // E.g. a total of 6 over 2 steps plus a step of 3 gives 9/3 = 3.
            r.cumulativeReward += cumulativeReward;
            r.counter++;
            r.reward = r.cumulativeReward / r.counter;
            
            // For a new destination this adds it to the pair's table before the counts are summed;
            // for a known one it replaces the entry with the same object.
            h.put(to, t);
            
            // recalculate the probabilities
            int totalCount = 0;
            double probability = 0.0;
            
            Enumeration<StateTransition> e2 = h.elements();
            while(e2.hasMoreElements()) {
                totalCount += e2.nextElement().counter;
            }
            
            // update all the probabilities
            e2 = h.elements();
            while(e2.hasMoreElements()) {
                StateTransition st = e2.nextElement();
                // Each destination gets its share of the pair's observations, e.g. counters 3 and
                // 1 give 0.75 and 0.25, so the pair's probabilities add up to 1 up to rounding.
                probability =  (double) st.counter / totalCount;
                st.probability = probability; 
            }		
        }
        
        // update the index of transitions to refer the inverse
        // we want to index from the 'to' state to the 'from' state including the action that created the transition
        Hashtable<String, Integer> toHashtable = toTransitionIndex.get( to );
        
        // The reverse index keeps one action per (to, from) pair; a later action between the same
        // two states replaces the earlier one.
        if (toHashtable == null) {
            
            toHashtable = new Hashtable<String, Integer>();
            toTransitionIndex.put(to, toHashtable);
            
            toHashtable.put(from, action);
        }
        else 
            toHashtable.put(from, action);
        
        return newTransition;
    }
    
    
}
