/**
 * Action whose execute calls simulator.setLevel(level, null, false, true). toXML writes the id and
 * level.
 */
public class SwitchPlaybackLevelAction extends GameAction
{
	public String level;
	
	public String toXML()
	{	return "<SwitchPlaybackLevelAction "+
		"id=\""+id+"\" "+
		"level=\""+level+"\" "+
		"/>\n";		
	}

	public void execute(Simulator simulator)
	{	simulator.setLevel(level,null,false,true);
	}


	public void init()
	{	
	}
	
	public void stop()
    {}
}
