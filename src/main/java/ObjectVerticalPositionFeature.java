/**
 * Feature holding the y coordinate of object's center of mass, refreshed by reset and by each
 * tick.
 */
public class ObjectVerticalPositionFeature extends DoubleFeature
{
	public SpringObject object;
	double y;
	
	public void reset( )
	{
		y = object.calculateCenterMass().y;
	}
	
	public double getValue()
	{
		return y;
	}
	
	public void tick(int time)
	{
		Vector2d centerMass = object.calculateCenterMass();
		y = centerMass.y;
	}
}
