/**
 * Feature holding the x coordinate of object's center of mass, refreshed by reset and by each
 * tick.
 */
public class ObjectHorizontalPositionFeature extends DoubleFeature
{
	public SpringObject object;
	double x;
	
	public void reset( )
	{
		x = object.calculateCenterMass().x;
	}
	
	public double getValue()
	{
		return x;
	}
	
	public void tick(int time)
	{
		Vector2d centerMass = object.calculateCenterMass();
		x = centerMass.x;
	}
}
