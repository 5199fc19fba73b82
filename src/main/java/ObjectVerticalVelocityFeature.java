/**
 * Feature reporting vertical movement of object's center of mass: the y difference between
 * consecutive tick calls. When that value differs from the previous tick's value by more than 10,
 * the previous velocity is kept instead. reset reseeds both positions from the current center and
 * zeroes both velocities.
 */
public class ObjectVerticalVelocityFeature extends DoubleFeature
{
	public SpringObject object;
	Vector2d previousPosition = new Vector2d();
	Vector2d currentPosition = new Vector2d();
	double velocity = 0;
	double previousVelocity = 0;
	double reasonable_diff_vel_limit = 10.0;
	
	public void init()
	{
	}
	
	public void reset( )
	{
		// set initial
		currentPosition = object.calculateCenterMass();
		previousPosition = currentPosition;
		velocity = 0;	
		previousVelocity = 0;
	}	
	
	public double getValue()
	{
		return velocity;
	}
	
	public void tick(int time)
	{
		currentPosition = object.calculateCenterMass();
		velocity = currentPosition.y - previousPosition.y;
		
		if (Math.abs(velocity-previousVelocity) > reasonable_diff_vel_limit)
		{
			velocity = previousVelocity;
		}
		
		previousPosition = currentPosition;
		previousVelocity = velocity;
	}
}
