/**
 * Feature tracking the change in object's center of mass between consecutive tick calls, in both
 * axes. The first tick after creation or reset measures zero velocity. The velocity vector is
 * updated in place rather than replaced.
 */
public class ObjectVelocityFeature extends Feature
{
	public SpringObject object;
	// Null until the first tick after creation or reset, which seeds it.
	Vector2d previousPosition = null;
	Vector2d currentPosition = new Vector2d();
	Vector2d velocity = new Vector2d();
	
	public ObjectVelocityFeature()
	{
		
	}
	
	public void reset()
	{
		previousPosition = null;
	}
	
	public void tick(int time)
	{
		currentPosition = object.calculateCenterMass();
		if (previousPosition == null) previousPosition = currentPosition;
		velocity.x = currentPosition.x - previousPosition.x;
		velocity.y = currentPosition.y - previousPosition.y;
		previousPosition = currentPosition;
	}
}
