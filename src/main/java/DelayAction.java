/**
 * Delay that keeps executing for duration calls, one per call; for example, initial_duration 3
 * executes three calls, and the fourth clears executing. reset restores the count.
 */
public class DelayAction extends GameAction {


	public void execute(Simulator s){
		if(duration > 0){
           executing = true;
		   duration--;
		}else{
			executing = false;
		}
	}

	public void reset(){
		duration = initial_duration;
	}

	public String toXML(){
		return "<DelayAction " + 
			" id=\"" + super.id + "\" " +
			" duration=\"" + initial_duration + "\" " +
			" />\n";
	}
}
