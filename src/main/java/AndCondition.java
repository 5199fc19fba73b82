/*
 * Combines child conditions with logical AND; init and toXML pass through to each child in order,
 * and the XML nests the children's output.
 */
import java.util.Vector;

public class AndCondition extends Condition {
    public Vector children;

    public AndCondition() {
    }

    public String toXML() {
	String out = new String();
	out += "<AndCondition>\n";
	{
	    for (int i=0; i<children.size(); i++)
		out += ((Condition)children.elementAt(i)).toXML();
	}
	out += "</AndCondition>\n";
	return out;
    }

    /**
     * Stops at the first unmet child; an empty list gives true.
     */
    public boolean isMet() {
	for (int i=0; i<children.size(); i++) {
	    if(!((Condition)children.elementAt(i)).isMet()) {
		return false;
	    }
	}
	return true;
    }

    public void init() {
	for (int i=0; i<children.size(); i++) {
	    ((Condition)children.elementAt(i)).init();
	}
    }

}
