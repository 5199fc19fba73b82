/**
 * Feature reporting horizontal movement of object's center of mass: the x difference between
 * consecutive tick calls. When that value differs from the previous tick's value by more than 10,
 * the previous velocity is kept instead. reset seeds both positions from the current center and
 * zeroes both velocities.
 */
public class ObjectHorizontalVelocityFeature extends DoubleFeature
{
	public SpringObject object;
	Vector2d previousPosition = new Vector2d();
	Vector2d currentPosition = new Vector2d();
	double velocity = 0.0;
	double previousVelocity = 0;
	double reasonable_diff_vel_limit = 10.0;
	
	public void reset( )
	{
		System.out.println("resetting ohvf");
		// set initial
		currentPosition = object.calculateCenterMass();
		previousPosition = currentPosition;
		previousVelocity = 0;
		velocity = 0;		
	}
	
	public double getValue()
	{
		return velocity;
	}
	
	public void tick(int time)
	{
		currentPosition = object.calculateCenterMass();
		velocity = currentPosition.x - previousPosition.x;
		if (Math.abs(velocity-previousVelocity) > reasonable_diff_vel_limit)
		{
			velocity = previousVelocity;
		}
		
		previousPosition = currentPosition;
		previousVelocity = velocity;
	}
}
