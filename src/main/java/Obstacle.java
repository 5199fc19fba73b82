/**
 * Plain data holder for an obstacle's position, direction, width and height.
 */
class Obstacle
{
	public Vec2D position;
	public Vec2D direction;
	public double width;
	public double height;
	
}
