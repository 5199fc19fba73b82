/**
 * An action for a rocket engine to switch between "burst" and "not burst"
 */

public class RocketBurstAction extends ControllerAction{
	RocketEngine engine;
	
	public RocketBurstAction(RocketEngine engine){
		this.engine = engine;
	}
	
	public String toXML(){
		return "<rocket_engine_burst parallel=\"" + parallel + "\" rocket_id = \"" + engine.id + "\" />\n";
	}
	
	/**
	 * Start and stop keep the burst on for the whole time the action runs.
	 */
	public void startExecution(){
		engine.setBursting(true);
	}

	public void stopExecution(){
		engine.setBursting(false);
	}
	
	public String toString(){
		return "rocketburstaction" + "(" + engine.id + ")";
	}

}
