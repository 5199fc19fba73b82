/**
 * Feature that stores object's center of mass on each tick.
 */
public class ObjectPositionFeature extends Feature
{
	public SpringObject object;
	Vector2d position;
	
	public ObjectPositionFeature()
	{
		position = new Vector2d();
	}
	
	public void tick(int time)
	{
		position = object.calculateCenterMass();
	}
}
