/**
 * Displacement per tick on both axes. velocity is mutated in place, and previousPosition is
 * rebound.
 */
public class ObjectVelocityFeature extends Feature
{
	public SpringObject object;
	Vector2d previousPosition = new Vector2d();
	Vector2d currentPosition = new Vector2d();
	Vector2d velocity = new Vector2d();
	
	public ObjectVelocityFeature()
	{
		
	}
	
	public void tick(int time)
	{
		currentPosition = object.calculateCenterMass();
		velocity.x = currentPosition.x - previousPosition.x;
		velocity.y = currentPosition.y - previousPosition.y;
		previousPosition = currentPosition;
	}
}
