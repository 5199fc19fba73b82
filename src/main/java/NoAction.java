/**
 * Does-nothing controller action; its XML is one no_action element with the inherited parallel
 * value.
 */
public class NoAction extends ControllerAction
{

	public String toXML()
	{
		return "<no_action parallel=\"" + parallel + "\" />\n";
	}
	
	
	public String toString()
	{
		return "noaction";
	}
}
