/**
 * A plain 2D point or vector; SpringObject.calculateCenterMass fills one.
 */
public class Vector2d {
	public double x, y;

	public Vector2d() {
	}
}
