/*
 * Stores one reward per step, for at most episodeLength steps, and prints them as a MATLAB vector
 * of running totals.
 */
import java.util.Vector;

public class LearningStatistics  {
	
	double totalEpisodeReward;
	
	int episodeLength = 10000;
	
	String varName;
	
	int episodeTime;
	
	Vector<Double> episodeRewards = new Vector<Double>();
	
	public LearningStatistics(int episodelength, String varName){
		this.episodeLength = episodelength;
		this.varName = varName;
	}
	
	public String toMatlabString(){
		StringBuilder sb = new StringBuilder(varName + " = [");
		double total = 0;
		// The totals accumulate: rewards 1, 2, 3 print as [1.0, 3.0, 6.0]. With no rewards the
		// output is "name = [];".
		for (int i = 0;i<episodeRewards.size();i++){
			total += episodeRewards.elementAt(i);
			sb.append(total);
			if (i != episodeRewards.size() - 1)
				sb.append(", ");
		}
		sb.append("];\n");
		return sb.toString();
	}
	
	public void addReward(double r){
		// Rewards past the episode length are dropped; episodeTime is never reset.
		if (episodeTime >= this.episodeLength )  
			return;
		episodeRewards.add(r);
		episodeTime ++;
	}
}
