import java.applet.Applet;

/**
 * This action teleports a certain object randomly within the bounding box of
 * the space defined by its x_greater_than, y_greater_than, x_less_than and
 * y_less_than attributes.
 */

public class RandomTeleportAction extends GameAction {

	public PhysicalObject object;

	public double x_greater_than = 0;
	public double y_greater_than = 0;
	public double x_less_than = 0;
	public double y_less_than = 0;

	public String toXML() {
		return "<RandomTeleportAction  id=\"" + id + "\" " + " object=\""
				+ object.id + "\" " + " x_less_than=\"" + x_less_than + "\" "
				+ " x_greater_than=\"" + x_greater_than + "\" "
				+ " y_less_than=\"" + y_less_than + "\" "
				+ " y_greater_than=\"" + y_greater_than + "\" " + " />\n";
	}

	public void execute(Simulator sim, Applet applet) {

		double x = Math.random();
		double y = Math.random();

		double xdif = x_less_than - x_greater_than;
		double ydif = y_less_than - y_greater_than;
		// Picks a uniform point in the box, e.g. bounds 100 and 300 give x from 100 up to under
		// 300. With every bound left at zero, the object always lands at the origin.
		object.setPosition(x_greater_than + x * xdif, y_greater_than + y * ydif);
		executing = false;
	}

}
