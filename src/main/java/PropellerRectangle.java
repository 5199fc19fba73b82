/**
 * This class implements the propeller body in the physical world - rotating
 * wooden rectangles.
 */

public class PropellerRectangle extends WoodenRectangle {
	/**
	 * Starting pose captured at construction or in init(); toXML writes these rather than the live
	 * position, so saved output records where the propeller began, not where it has turned to.
	 */
	double initAngle;
	double initX;
	double initY;

	public PropellerRectangle(double x, double y, double width, double height,
			double angle, double inc_angle) {
		// The pivot passed to the superclass is the rectangle's centre, so the propeller spins in
		// place about its middle.
		super(x, y, width, height, x + width / 2, y + height / 2, angle, 3);
		this.angleInc = inc_angle;
		this.angle = angle;
		this.initAngle = angle;
		this.initX = x;
		this.initY = y;
		this.rotate(angle);
	}

	public String toXML() {
		return "<PropellerRectangle id=\""
				+ id
				+ "\" "
				+ "x=\"" + initX + "\" " + "y=\"" + initY + "\" " + "width=\""
				+ width + "\" " + "height=\"" + height + "\" " + "angle=\""
				+ initAngle + "\" " + "/>\n";
	}

	public PropellerRectangle() {
	}

	public void init() {
		this.initAngle = this.angle;
		this.initX = this.x;
		this.initY = this.y;
		super.init(x, y, width, height, x + width / 2, y + height / 2, angle, 3);
	}

	/**
	 * Turns by angleInc on every call, whatever the value of ticks, so the spin speed is set per
	 * tick call rather than per elapsed tick.
	 */
	public void tick(int ticks) {
		super.tick(ticks);
		rotate(angleInc);
	}
}
