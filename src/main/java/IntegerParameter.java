/**
 * Writes the id and int value as one self-closing XML tag.
 */
public class IntegerParameter extends Parameter {

	public int value;

	public String toXML() {
		return "<IntegerParameter "
				+ " id=\"" + id + "\" "
				+ " value=\"" + value + "\" "
				+ " />\n";
	}
}
