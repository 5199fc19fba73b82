/**
 * Action whose execute calls simulator.setLevel(level, null, false, false). toXML writes the id
 * and level.
 */
public class SwitchLevelAction extends GameAction
{
	public String level;
	
	public void execute(Simulator simulator)
	{	simulator.setLevel(level,null,false,false);
	}
	
	public String toXML()
	{	return "<SwitchLevelAction "+
		"id=\""+id+"\" "+
		"level=\""+level+"\" "+
		"/>\n";		
	}
	

	public void init()
	{	
	}

	public void stop()
    {}
    
}
