/**
 * Holds two doubles; TestController stores a tick time as value1 and a feature reading as value2.
 */
public class TestPair
{
	double value1,value2;
	
	public TestPair(double v1, double v2)
	{
		value1 = v1;
		value2 = v2;		
	}	
}
