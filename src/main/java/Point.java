/**
 * A point of an outline, e.g. a mountain's boundary.
 */
public class Point {
	public double x, y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
