/*
 * Links one event to one action. On each check, the action runs while the event fires or the
 * action is still executing, and it is painted only while it is paintable and executing.
 */
import java.awt.Graphics;

public class EventActionPair  {

	GameEvent event;
	GameAction action;

	public boolean inherited;

	public EventActionPair(GameEvent event, GameAction action){
		this.event = event;
		this.action = action;
	}

	public String toXML(){
		return "<event_action_pair event=\"" + 
			event.id + 
			"\" action=\"" +
			action.id +
			"\" />\n";
	}

	public void paint(Graphics g){
		if(action.isPaintable()){
			if(action.isExecuting()){
				action.paint(g);
			}
		}
	}

	public void checkAndExecute(Simulator s){
		boolean isTriggered = event.isTriggered();
		// A running action keeps getting execute calls after its event stops firing, until it
		// stops executing on its own.
		if(isTriggered || action.isExecuting()){
			action.execute(s);
		}
		/* continuous actions stop as soon as the event is no longer triggered */
		if(!isTriggered && action.isContinouos()){
			action.stop();
		}

	}

}
