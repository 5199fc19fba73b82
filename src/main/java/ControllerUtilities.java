/*
 * Static helpers for a controller built from an XML document. Its state is read as a list of
 * FeatureDiscretizations, and its actions as actions plus every allowed combination of them. A
 * stored policy or Q function is read into hashtables. At run time the same discretization list
 * turns the live feature values into a state id string, a reward and normalized inputs. The
 * readers and the run-time helpers share only the vectors the caller passes in, so
 * readDiscretizations must fill the list before the other helpers can return anything but "", 0 or
 * empty results.
 */
import java.util.Hashtable;
import java.util.Vector;

import sjg.xml.Element;

public class ControllerUtilities {

	/* this disctretizes the feature values, 
	 * then uses Integers to refer to which feature is in which discretization
	 * e.g. 4_3_99_0
	 * gives the position in the discretization space relating to a particular discretized vector.
	 */

	public static String getCurrentStateId(Vector discretizations){
		// Pieces appear in list order. An empty list gives "", and bins 2, 0 and 4 give "2_0_4".
		String stateId = "";
		for(int i = 0; i < discretizations.size(); i++){
		    FeatureDiscretization discretization = (FeatureDiscretization) discretizations.elementAt(i);
		    stateId += discretization.discretize();
		    if(i != discretizations.size() - 1){
		    	stateId += "_";
		    }
		}
		return stateId;
	}

	public static Vector<Double> getNormalizedFeatureValues(Vector discretizations){
		Vector<Double> result = new Vector<Double>();
		for(int i = 0; i < discretizations.size(); i++){
			result.add(((FeatureDiscretization) discretizations.elementAt(i)).getNormalizedValue());
		}
		return result;
	}
	/* reset all features monitored */
	public static void resetFeatures(Vector discretizations){
		for(int i = 0; i < discretizations.size(); i++){
		    ((FeatureDiscretization) discretizations.elementAt(i)).resetFeature();
		}
	}

	/* obtain reward based on current settings of all features */
	public static double getReward(Vector discretizations){
		// Adds up each discretization's penalty term. For example, terms of -1.5 and -0.5 give
		// -2.0, and an empty list gives 0.
		double reward = 0;
		for(int i = 0; i < discretizations.size(); i++){
		    FeatureDiscretization discretization = (FeatureDiscretization) discretizations.elementAt(i);
		    reward += discretization.getReward();
		}
		return reward;
	}

	/* reads a policy from an xml file */
	public static void readPolicy(Element document, Hashtable<String,Integer> policy){
		// Hashtable.put replaces any earlier entry, so if a state is listed twice, the later item
		// wins. A missing action attribute counts as action 0.
		Element theElement = document.getFirstChildNamed("policy");
		if(theElement != null){
			int nrChildren = theElement.getChildrenCount();
			for(int i = 0; i < nrChildren; i++){
			    Element theItem = theElement.getChildAtIndex(i);
			    System.out.println(theItem);
			    String stateId = theItem.getAttributeValue("state", null);
			    int action = Integer.valueOf(theItem.getAttributeValue("action", "0")).intValue();
			    policy.put(stateId, action);
			}
		}
	}

	/* Reads a bunch of updated Q values from an element in an xml file */
	public static void readQFunction(Element document, Hashtable qvalues){
		// Each child becomes a StateActionValuePair stored under its getId(). Missing value,
		// action or nr_visits attributes become 0.0, 0 and 0, and an id that is already present is
		// overwritten.
		Element qFnElement = document.getFirstChildNamed("qfunction");
		if(qFnElement != null){
			int nrChildren = qFnElement.getChildrenCount();
			for(int i = 0; i < nrChildren; i++){
			    Element theItem = qFnElement.getChildAtIndex(i);
			    String state = theItem.getAttributeValue("state_id", null);
			    double value = Double.valueOf(theItem.getAttributeValue("value", "0.0")).doubleValue();
			    int action = Integer.valueOf(theItem.getAttributeValue("action", "0")).intValue();
			    int nrVisits = Integer.valueOf(theItem.getAttributeValue("nr_visits", "0")).intValue();
				
			    StateActionValuePair newQValue = new StateActionValuePair();
			    newQValue.stateId = state;
			    newQValue.action = action;
			    newQValue.value = value;
			    newQValue.nrVisits = nrVisits;

			    qvalues.put(newQValue.getId(), newQValue);				
			}
		}

	}
	/**
	 * Action targets are looked up by id in the given object and cast, so the ids must name a
	 * RocketEngine or a Controller. Child names other than the three handled here are skipped.
	 */
	public static void readActions(Element document, ComposedSpringObject object, Vector actions, Vector actionCombinations){
		Element actionElement = document.getFirstChildNamed("actions");
		if(actionElement != null){
			int nrChildren = actionElement.getChildrenCount();
			Vector newActions = new Vector();
			for(int i = 0; i < nrChildren; i++){
			    Element theItem = actionElement.getChildAtIndex(i);
			    String itemName = theItem.getName();
			    
			    // Only the exact string "true" makes an action parallel; anything else, or no
			    // attribute, leaves it false.
			    String parallelString = theItem.getAttributeValue("parallel", "false");
			    boolean parallel = false;
			    if(parallelString.equals("true")){
					parallel = true;
			    }
			    /* No action */
			    if(itemName.equals("no_action")){
					NoAction na = new NoAction();
					na.parallel = parallel;
					newActions.add(na);
					/* Rocket engine bursts */
			    }else if(itemName.equals("rocket_engine_burst")){
					String rocketId = theItem.getAttributeValue("rocket_id", null);
					RocketEngine r = (RocketEngine) object.getObjectById(rocketId);
					
					RocketBurstAction burstaction = new RocketBurstAction(r);
					burstaction.parallel = parallel;
					newActions.add(burstaction);
					/* starting controllers */
			    }else if(itemName.equals("controller_start")){
			    
					String controllerId = theItem.getAttributeValue("controller_id", null);
					System.out.println(controllerId);
					Controller b = (Controller)object.getObjectById(controllerId);
						
					ControllerStartAction csa = new ControllerStartAction(b);
					csa.parallel = parallel;
					newActions.add(csa);
			    }
			}
			// Only the actions read from this element are combined; anything already in actions is
			// kept but left out of the combinations.
			actions.addAll(newActions);
			createActionCombinations(newActions, actionCombinations);
			System.out.println(actionCombinations);
		}
	}
	
	public static void createActionCombinations(Vector newActions, Vector actionCombinations){
		Vector emptyActions = new Vector();
		createActionCombinationsRec(newActions, emptyActions, actionCombinations);
	}


	/**
	 * Parallel actions yield every non-empty subset in list order, e.g. parallel a and b give
	 * [a,b], [a], [b]. A non-parallel action yields itself alone, once, and the partial
	 * combination gathered before it carries on past it.
	 */
	public static void createActionCombinationsRec(Vector newActions, Vector actions, Vector actionCombinations){
		// A path that ends with nothing chosen adds nothing, so the empty combination is never
		// produced.
		if(newActions.size() == 0){
			if(actions.size() != 0){
				actionCombinations.add(actions);
			}
		}else{
			ControllerAction na = (ControllerAction)newActions.elementAt(0);
			// The first element is removed by equality on a copy, so the caller's list is never
			// shortened.
			Vector recursiveActions = new Vector(newActions);
			recursiveActions.remove(na);
			
			if(na.parallel){
				//combine the remaining actions with this one added
				Vector passActions = new Vector(actions);
				
				passActions.add(na);
				createActionCombinationsRec(recursiveActions, passActions, actionCombinations);
				
				//and without this one
				createActionCombinationsRec(recursiveActions, actions, actionCombinations);

			}else{
				//try it just by itself, only in the branch that took no parallel action
				Vector passActions = new Vector();
				passActions.add(na);
				// Because actions is only empty on the path that skipped every parallel action
				// before it, a mix works like this: parallel a and b followed by non-parallel c
				// give [a,b], [a], [b], [c].
				if(actions.size() == 0) actionCombinations.add(passActions);
				//continue with the remaining actions
				createActionCombinationsRec(recursiveActions, actions, actionCombinations);
			}
		}
	}
		
	/**
	 * One FeatureDiscretization is built for each child of the state element, and the feature is
	 * found by feature_id. Missing attributes default to middle 0.0, both intervals 1.0, penalty
	 * 0.0 and nr 5, and a value that is not a number makes valueOf throw NumberFormatException.
	 */
	public static void readDiscretizations(Element document, ComposedSpringObject object, Vector discretizations){
	
		Element stateElement = document.getFirstChildNamed("state");
		if(stateElement != null){
			int nrChildren = stateElement.getChildrenCount();
			for(int i = 0; i < nrChildren; i++){
			    Element theItem = stateElement.getChildAtIndex(i);
			    String featureId = theItem.getAttributeValue("feature_id", null);
			    DoubleFeature theFeature = (DoubleFeature) object.getObjectById(featureId);
			    
			    double middle = Double.valueOf(theItem.getAttributeValue("middle", "0.0")).doubleValue();
			    double lower_interval = Double.valueOf(theItem.getAttributeValue("lower_interval", "1.0")).doubleValue();
			    double upper_interval = Double.valueOf(theItem.getAttributeValue("upper_interval", "1.0")).doubleValue();
			    double penalty = Double.valueOf(theItem.getAttributeValue("penalty", "0.0")).doubleValue();
			    int count = Integer.valueOf(theItem.getAttributeValue("nr", "5")).intValue();
			    String canInvalidateString = theItem.getAttributeValue("can_invalidate_range", "false");
			    boolean can_invalidate_range = false;
			    if(canInvalidateString.equals("true")){
                    can_invalidate_range = true;
			    }
			    FeatureDiscretization newDiscretization = 
					new FeatureDiscretization(theFeature, middle, lower_interval, upper_interval, penalty, count, can_invalidate_range);
			    discretizations.add(newDiscretization);
			}
		}
	}
}
