/**
 * A named boolean whose init saves the starting value, which toXML writes out in place of the
 * current one.
 */
public class BooleanVariable extends AbstractObject {
    public BooleanVariable() {
    }
    
    public boolean value;
    boolean origValue;

    public void init() {
	origValue = value;
    }

    public String toXML() {
	return new String("<BooleanVariable "
		+ " id=\"" + id + "\" "
		+ " value=\"" + origValue + "\" "
                + " />\n");
    }

}
