/*
 * Estimates a Markov decision process from observed steps and solves it. addOrUpdateTransition
 * counts each (from, to, action) sighting, turns the counts for a state-action pair into
 * probabilities and keeps a running mean reward. read() rebuilds the tables from an XML element,
 * and toXML() writes reward and transition sections under the same child names. The tables share
 * StateTransition objects: transitions holds them by id, and transitionIndex groups them by the
 * "from, action" key that expectedRewards also uses, so a count or probability changed through one
 * table is seen through the other. The sampling methods draw next states and actions from these
 * tables, and valueIterationSolve computes a greedy action for each state.
 */
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import sjg.xml.Element;

public class MarkovDecisionProcess {
    /**
     * Every StateTransition by its StateTransition id, one entry per distinct (from, to, action)
     * triple; valueIterationSolve and toXML walk this table.
     */
    Hashtable transitions =new Hashtable();
    /**
     * Key "from, action" maps to a table from destination state to the same StateTransition
     * objects held in transitions.
     */
    Hashtable transitionIndex =new Hashtable();
    // destination state -> (source state -> action)
    Hashtable<String,Hashtable<String,Integer> > toTransitionIndex =new Hashtable<String,Hashtable<String,Integer> >();
    /**
     * Uses the same "from, action" key as transitionIndex; addOrUpdateTransition creates a reward
     * entry whenever it creates a pair there, and valueIterationSolve relies on that.
     */
    Hashtable<String,StateActionReward> expectedRewards =new Hashtable<String,StateActionReward> ();
    /**
     * states is for membership tests and stateVector for index access when sampling;
     * addOrUpdateTransition adds to both together, so they hold the same states.
     */
    HashSet<String> states=new HashSet<String>();
    Vector<String> stateVector =new Vector<String> ();
    /**
     * One more than the largest action index recorded by addOrUpdateTransition; getRandomAction
     * only probes actions below it.
     */
    int nrActions=0;

    
    public int getNrStates() {
        return states.size();
    }
    
    /**
     * Returns the live source-to-action table for a destination, or null if nothing has reached
     * it, so changes to the result change the index.
     */
    public Hashtable<String,Integer> getToTransitions(String state){
        return toTransitionIndex.get(state);
    }
    
    /**
     * Gives an empty table if the pair was never recorded.
     */
    public Hashtable<String,Double> getStateProbabilities(String from,int action) {
        String key=from+", "+action;
        Hashtable t= (Hashtable)transitionIndex.get(key);

        // A new table of destination to probability, so callers can change the result without
        // touching the model.
        Hashtable res=new Hashtable();
        if (t==null)
            return res;
        Enumeration e=t.elements();
        while (e.hasMoreElements()) {
            StateTransition st=(StateTransition)e.nextElement();
            res.put(st.to, st.probability);
        }
        return res;
    }
    
    public String getRandomState() {
        if (stateVector.size()==0)
            return null;
        // Math.random() is below 1, so the index stays in 0..size-1 and each state has an equal
        // chance.
        int rn=(int) (Math.random()*stateVector.size());
        return stateVector.elementAt(rn);
    }
    
    public String getRandomState(String from,int action) {

        String key=from+", "+action;
        Hashtable t= (Hashtable)transitionIndex.get(key);
        if (t==null)
            return null;
        // Inverse-CDF draw: probabilities are summed in the table's enumeration order and the
        // first destination whose running sum exceeds rn wins. With 0.25 and 0.75 and rn 0.6, the
        // sum is 0.25 and then 1.0, so the second destination is returned.
        double rn=Math.random();
        double acc=0;
        Enumeration e=t.elements();

        while (e.hasMoreElements()) {
            StateTransition st=(StateTransition)e.nextElement();
            acc+=st.probability;
            if ( rn < acc) {
                return st.to;
            }
        }

        // Reached when the probabilities of the pair sum to no more than rn, for example values
        // read from XML that add up to less than one.
        System.out.println("Could not find a random state for "+key);
        return null;
    }

    public double getExpectedReward(String from, int action) {
        String key=from+", "+action;
        StateActionReward sar= expectedRewards.get(key);

        // A missing pair yields 0.0; the second message picks out pairs that do have recorded
        // transitions but no reward.
        if (sar==null) {
            System.out.println("No reward received for "+key);

            Hashtable h = (Hashtable)transitionIndex.get(key);
            if (h!=null) {
                System.out.println("No reward received for "+key+" even if there is a possible transitions!");
            }

            return 0.0;
        }
        return sar.getReward();
    }

    public void printPossibleTransitions(Hashtable h) {
        System.out.println("possible transitions: ");
        Enumeration e=h.elements();
        while (e.hasMoreElements()) {
            StateTransition st=(StateTransition)e.nextElement();
            System.out.println(st.getId());
        }
    }

    /**
     * Picks uniformly among the actions 0..nrActions-1 that have at least one recorded transition
     * from the state, and returns -1 when the state is unknown or has no such action.
     */
    public int getRandomAction(String from) {
        if (states.contains(from)==false) {
            System.out.println("Could not find the state "+from+" serious errror!");
            return -1;
        }        
        Hashtable t=null;
        int chosen=0;
        Vector ch=new Vector();
        for (int a=0;a<nrActions;a++) {
            String key=from+", "+a;
            t=(Hashtable)transitionIndex.get(key);
            if (t!=null) {
                ch.add(a);
            }            
        }
        if (ch.size()==0) {
			return -1;
		} else if (ch.size()==1) {
            chosen=(Integer) ch.elementAt(0);
        } else {
            // With choices [0, 2, 3], a random value of 0.5 gives index 1 and so action 2.
            chosen=(Integer) ch.elementAt( (int)(Math.random()*ch.size() ));
        }
        return chosen;
    }


    /**
     * Rebuilds the reward and transition tables from the reward_function and transition_function
     * children, and the states, action count and reverse index from the transitions. Missing
     * attributes fall back to the defaults given here.
     */
    public static StochasticStateMachine read(Element base) {
        StochasticStateMachine ssm=new StochasticStateMachine();
	if (base!=null) {
            Element rewardFunction=base.getFirstChildNamed("reward_function");
            if (rewardFunction!=null) {
		int children=rewardFunction.getChildrenCount();
		for (int i=0;i<children;i++) {
                    Element el=rewardFunction.getChildAtIndex(i);

                    String from=el.getAttributeValue("state",null);
                    // Attribute defaults are action 0, reward and cumulative reward 0.0, and
                    // counter 1; a non-numeric value makes valueOf throw NumberFormatException.
                    int action=Integer.valueOf(el.getAttributeValue("action", "0"));
                    double reward=Double.valueOf(el.getAttributeValue("reward", "0.0"));
                    double cum=Double.valueOf(el.getAttributeValue("cumulative_reward","0.0"));
                    int counter = Integer.valueOf(el.getAttributeValue("counter", "1"));
                    // The entry is built from the counter and cumulative reward, under the same
                    // key format the lookup methods build.
                    StateActionReward sar=new StateActionReward(from,action,counter,cum);
                    String key=from+", "+action;
                    ssm.expectedRewards.put(key, sar);
		}
            }
            Element transitionFunction=base.getFirstChildNamed("transition_function");
            if (transitionFunction!=null) {
                int children=transitionFunction.getChildrenCount();
                for (int i=0;i<children;i++) {
                    Element el=transitionFunction.getChildAtIndex(i);
                    String from=el.getAttributeValue("from",null);
                    String to=el.getAttributeValue("to", null);
                    int action=Integer.valueOf(el.getAttributeValue("action", "0"));
                    // A missing p defaults to 1.0.
                    double probability = Double.valueOf(el.getAttributeValue("p", "1.0"));
                    int counter = Integer.valueOf(el.getAttributeValue("counter","1"));
                    StateTransition st=new StateTransition(from,to,action,probability,counter);
                    
                    String id=from+", "+action;
                    // The same StateTransition object goes into transitions and into the per-pair
                    // table, as in addOrUpdateTransition; a later child with the same id replaces
                    // the earlier one in both.
                    ssm.transitions.put(st.getId(), st);
                    ssm.registerRead(from, to, action);
                    Hashtable t= (Hashtable)ssm.transitionIndex.get(id);
                    Hashtable h=null;
                    // The first destination for a pair creates its table, and later ones are added
                    // to it, replacing any entry for the same destination.
                    if (t==null) {
                        h=new Hashtable();
                        ssm.transitionIndex.put(id, h);
                        h.put(to, st);
                    } else {
                        t.put(to, st);
                    }
                    
                    
                }
            }
	}   
        return ssm;
    }    

    /**
     * Runs value iteration over every state that appears in transitions and returns, for each
     * state with at least one recorded action, the action with the highest backed-up value. Values
     * start at 0 and are updated in place, so states visited later in a sweep already see this
     * sweep's values.
     */
    public Hashtable<String,Integer> valueIterationSolve(double gamma,double epsilon){
        
        Hashtable<String,Integer> res=new Hashtable();
        
        Hashtable<String,Double> valueFunction=new Hashtable<String,Double>();
        Vector<String> destStates;
        

        destStates=new Vector();
        // actions becomes one more than the largest action in transitions, worked out here rather
        // than taken from nrActions.
        int actions=0;
        Enumeration e=transitions.elements();
        while (e.hasMoreElements()){
           StateTransition st= (StateTransition)e.nextElement(); 
           valueFunction.put(st.from,0.0);
           valueFunction.put(st.to,0.0);
           if (st.action>=actions)
               actions=st.action+1;
        }


        // Stopping threshold epsilon(1-gamma)/(2 gamma): epsilon 0.01 and gamma 0.9 give
        // 0.01*0.1/1.8, about 0.00056. At gamma 1 the threshold is 0, so the loop stops only after
        // a sweep that changes no value.
        double delta=epsilon*((1-gamma) / (2*gamma));
        double bestVal=0;
        int bestAction;
        // Starting the norm at twice the threshold forces at least one sweep.
        double norm=2*delta;
        int cnt=0;
        
        while (norm > delta) {
            norm=0;
            Enumeration saenum=valueFunction.keys();
            Hashtable ht=null;
            while(saenum.hasMoreElements()) {
                String from = (String)saenum.nextElement();

                bestAction=-1;
                // Sentinel, so the first action that has transitions becomes the best so far.
                bestVal=-9999999999.0;
                for (int ac=0;ac<actions;ac++) { /** @todo use the already existing actionvector if possible */
                    String id=from+", "+ac;
                    ht = (Hashtable)transitionIndex.get(id);                                        
                    
                    if (ht!=null) {
                        // Needs a reward entry for every pair in transitionIndex. The backed-up
                        // value is reward + gamma * sum of p * V(to): reward 1, gamma 0.9 and
                        // destinations with p 0.5 and values 2 and 4 give 1 + 0.9*3 = 3.7.
                        double rew = expectedRewards.get(id).reward;
                        double val=0;
                        Enumeration ues=ht.elements();
                        while (ues.hasMoreElements()) {
                            StateTransition tt=(StateTransition)ues.nextElement();
                                
                            double p=tt.probability;
                            val+=p*valueFunction.get(tt.to);
			}
                        val=gamma*val+rew;
                        if (val>bestVal) {
                            bestVal=val;
                            bestAction=ac;
			}
                    }
		}
                
                if (bestAction!=-1) {
                    double oldVal= valueFunction.get(from);

                    valueFunction.put(from, bestVal);

                    // norm ends each sweep as the largest absolute change of any state, the
                    // max-norm that the loop tests against delta.
                    norm=Math.abs(bestVal-oldVal) > norm ? Math.abs(bestVal-oldVal) : norm;


                    // The result holds the choice from the last sweep; a state with no tried
                    // action keeps value 0 and gets no entry.
                    res.put(from, bestAction);

                } else {
                    System.out.println("Have not tried any action in "+from);
                }
            }
            cnt++;
            System.out.println("Finished sweep "+cnt+" norm="+norm+ " criteria="+delta);
        }



        System.out.println("Value iteration done!");
        return res;
    }


    /**
     * Writes the reward_function and transition_function sections that read() looks for, each
     * entry through its own toXML(), in table enumeration order.
     */
    public String toXML() {
        String res="<model>\n";
        
        res+="  <reward_function>\n";
        Enumeration e=expectedRewards.keys();
        while (e.hasMoreElements()) {
            Object key=e.nextElement();
            StateActionReward sar=expectedRewards.get(key);
            res+="   "+sar.toXML();
        }
        res+="  </reward_function>\n";
        
        res+="  <transition_function>\n";
        e=transitions.elements();
        while (e.hasMoreElements()) {
            StateTransition tr=(StateTransition)e.nextElement();
            res+="   "+tr.toXML();
        }
        res+="  </transition_function>\n";
        
        
        res+= "</model>\n";
        return res;
    }

    /**
     * Records one observed step with its reward and returns true only when the (from, to, action)
     * triple is new.
     */
    public boolean addOrUpdateTransition(String stateFrom,String stateTo,int action,double reward) {
        boolean transitionAdded=false;
        String id=StateTransition.generateId(stateFrom, stateTo, action);

        if (action>=nrActions) {
			nrActions=action+1;
		}

        if (states.contains(stateFrom)==false) {
            states.add(stateFrom);
            stateVector.add(stateFrom);
        }
        if (states.contains(stateTo)==false) {
            states.add(stateTo);
            stateVector.add(stateTo);
        }

        StateTransition st=null;
        Object value=transitions.get(id);
        StateActionReward sar;
        if (value==null) {// completely new transition
            st=new StateTransition(stateFrom,stateTo,action);
            transitions.put(st.getId(), st);
            transitionAdded=true;
        } else {
            st=(StateTransition)value;
            // A repeated triple only raises its counter here; its probability is refreshed below.
            st.counter++;
        }

        Hashtable t=null;
        id=stateFrom+", "+action;
        Object tmp=transitionIndex.get(id);

        if (tmp==null) {// this is a new state-action pair
            t=new Hashtable();
            transitionIndex.put(id, t);
            // also add the reward
            sar=new StateActionReward(stateFrom,action,reward);
            expectedRewards.put(id,sar);

            // For a new pair no probabilities are recomputed, so the new transition keeps the
            // probability its constructor sets.
            t.put(stateTo, st);
        } else { // the state-action pair was already added 
            //  update and learn the expected reward
            sar=expectedRewards.get(id);
            sar.cumulativeReward+=reward;
            sar.counter++;
            // Running mean: a cumulative reward of 4 over counter 2 gives an expected reward of 2.
            sar.reward=sar.cumulativeReward / sar.counter;
            t=(Hashtable)tmp;
            t.put(stateTo,st);
            // Each destination's probability is its count over the pair's total, so counts 2 and 1
            // give 2/3 and 1/3; the new or updated transition is put into the table first so it is
            // part of the sum.
            int sum=0;
            double prob=0.0;
            Enumeration e=t.elements();
            while (e.hasMoreElements()) {
                StateTransition tt=(StateTransition)e.nextElement();
                sum+=tt.counter;
            }
            e=t.elements();
            
            // re-calculate the probabilities
            while (e.hasMoreElements()) {
                StateTransition tt=(StateTransition)e.nextElement();
                prob=(double)tt.counter / sum;
                tt.probability=prob;
            }
        }

        // Reverse index: each destination maps every source to the action last recorded between
        // them, and an earlier different action from the same source is overwritten.
        tmp=toTransitionIndex.get(stateTo);
        if (tmp==null) {// new state
            t=new Hashtable();
            toTransitionIndex.put(stateTo, t);
            t.put(stateFrom, action);
        } else {// if new pair, add
            t=(Hashtable)tmp;
            t.put(stateFrom, action);                
        }
        return transitionAdded;
    }
	
}
