/**
 * Writes the id and string value as one self-closing XML tag.
 */
public class StringParameter extends Parameter {

	public String value;

	public String toXML() {
		return "<StringParameter "
				+ " id=\"" + id + "\" "
				+ " value=\"" + value + "\" "
				+ " />\n";
	}
}
