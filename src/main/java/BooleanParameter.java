/**
 * Writes the id and boolean value as one self-closing XML tag.
 */
public class BooleanParameter extends Parameter {

	public boolean value;

	public String toXML() {
		return "<BooleanParameter "
				+ " id=\"" + id + "\" "
				+ " value=\"" + value + "\" "
				+ " />\n";
	}
}
