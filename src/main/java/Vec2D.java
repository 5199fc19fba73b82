/**
 * A 2D vector used by the track and obstacle generators; its operations return new vectors.
 */
public class Vec2D {
	public double x, y;

	public Vec2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vec2D plus(Vec2D v) {
		return new Vec2D(x + v.x, y + v.y);
	}

	public Vec2D minus(Vec2D v) {
		return new Vec2D(x - v.x, y - v.y);
	}

	public Vec2D mult(double s) {
		return new Vec2D(x * s, y * s);
	}

	public double dot(Vec2D v) {
		return x * v.x + y * v.y;
	}

	public double length() {
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * A new vector of length one in the same direction.
	 */
	public Vec2D normalize() {
		return mult(1.0 / length());
	}

	public Vec2D perpendicular() {
		return new Vec2D(y, -x);
	}
}
