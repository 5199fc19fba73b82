/*
 * Stores ints boxed as Integer in a Vector and unboxes them by position.
 */
import java.util.Vector;

/**
* A vector of int values.
*/

public class RelativeInfoVector {
    Vector v = new Vector();

    public void add(int val) {
	v.addElement(new Integer(val));
    }

    public int elementAt(int offset) {
	return ((Integer)v.elementAt(offset)).intValue();
    }
}
