/**
 * Map marker for one object: a wireframe when paint_wired is set, otherwise a square dot of
 * dot_size pixels.
 */
public class MapObjectReference extends ObjectReference {
	public boolean paint_wired = false;
	public int dot_size = 2;
	public String toXML()
	{
		return "<MapObjectReference " + " id=\"" + id + "\" " + " object=\"" + this.object.id + "\" "
			+ " paint_wired=\"" + paint_wired + "\" " + " dot_size=\"" + dot_size + "\" " + " />\n"; 	
	}
}
