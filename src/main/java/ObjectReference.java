/**
 * Reference to another game object, written as XML with its own id and the target's id.
 */
public class ObjectReference extends AbstractObject
{
	public GameObject object;
	
	public String toXML()
	{
		return "<ObjectReference "
				+ " id=\"" + id + "\" "
				+ " object=\"" + object.id + "\" "
				+ " />\n";
	}
}
