/**
 * Action whose execute calls simulator.setLevel(level, null, true, false). toXML writes the id and
 * level attributes.
 */
public class SwitchEditLevelAction extends GameAction
{
	public String level;
	
	public void execute(Simulator simulator)
	{	simulator.setLevel(level,null,true,false);
	}
	
	public String toXML()
	{	return "<SwitchEditLevelAction "+
		"id=\""+id+"\" "+
		"level=\""+level+"\" "+
		"/>\n";		
	}
	
	public void init()
	{	
	}
	
	public void stop()
	{	
    }
}
