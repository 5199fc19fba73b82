/*
 * Collects TestPair samples in the order they are added. It renders them as two named Matlab
 * vectors through TestUtils.getMatlabString, the first values then the second.
 */
import java.util.Vector;

/**
 * A series of samples, written out as two Matlab vectors.
 */
public class TestPairs
{
	Vector pairs = new Vector();

	public void addPair(TestPair p)
	{
		pairs.addElement(p);
	}

	public int size()
	{
		return pairs.size();
	}

	public String getMatlabString(String name1, String name2)
	{	double[] value1s = new double[pairs.size()];
		double[] value2s = new double[pairs.size()];
		// Index k of both arrays comes from the same pair, so the two vectors stay aligned sample
		// by sample.
		for (int k=0;k<pairs.size();k++)
		{	TestPair p = (TestPair)pairs.elementAt(k);
			value1s[k] = p.value1;
			value2s[k] = p.value2;
		}
		return TestUtils.getMatlabString(name1, value1s) + TestUtils.getMatlabString(name2, value2s);
	}
}
