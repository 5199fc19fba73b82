/**
 * Keeps a running total and count of rewards for one state and action; getReward returns their
 * mean, so a total of 6.0 over 3 gives 2.0. The reward field holds only the value set at
 * construction.
 */
public class StateActionReward {
	String stateId;
	int action;
	double reward;
	double cumulativeReward;
	int counter;
	public StateActionReward(String stateId, int action, double reward) {
		this.stateId = stateId;
		this.action = action;
		this.reward = reward;
		cumulativeReward = reward;
		counter = 1;
	}
	public StateActionReward(String stateId, int action, int counter, double cumulativeReward) {
		this.stateId = stateId;
		this.action = action;
		this.cumulativeReward = cumulativeReward;
		this.counter = counter;
		this.reward = this.cumulativeReward/this.counter;
	}
	public double getReward() {
		return cumulativeReward/counter;
	}
	public String toXML() {
		return "<r state=\""+stateId+"\" action=\""+action+"\" reward=\""+reward+"\" cumulative_reward=\""+cumulativeReward+"\" counter=\""+counter+"\" />\n";
	}
}
