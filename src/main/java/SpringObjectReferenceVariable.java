/**
 * Holds a ComposedSpringObject; its XML output writes only the id.
 */
public class SpringObjectReferenceVariable extends AbstractObject {
	public ComposedSpringObject object;

	public void init() {

	}

	public String toXML() {
		return "<SpringObjectReferenceVariable " + " id=\"" + id + "\" "
				+ " />\n";
	}
}
