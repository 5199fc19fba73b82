/**
 * Writes the id and double value as one self-closing XML tag.
 */
public class DoubleParameter extends Parameter {

	public double value;

	public String toXML() {
		return "<DoubleParameter "
				+ " id=\"" + id + "\" "
				+ " value=\"" + value + "\" "
				+ " />\n";
	}
}
