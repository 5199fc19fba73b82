/*
 * Keeps Stuff items in insertion order in a raw Vector and casts them back on read.
 */
import java.util.Vector;

public class StuffVector
{	Vector v = new Vector();

	public void add(Stuff s)
	{	v.addElement(s);
	}

	public Stuff elementAt(int idx)
	{	return (Stuff)v.elementAt(idx);
	}
}
