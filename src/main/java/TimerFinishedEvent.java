/**
 * Event that is triggered when the timer, cast to GameTimer, has state 2. toXML records the timer
 * by its id.
 */
public class TimerFinishedEvent extends GameEvent
{
	public AbstractObject timer;

	boolean isTriggered()
	{	
		return ((GameTimer)timer).state == 2;
	}

	public void init()
	{
	}

	public String toXML()
	{	return "<TimerFinishedEvent "+
			" id=\""+id+"\" "+
			" timer=\""+timer.id+"\" "+
			" />\n";	
	}
	

}
