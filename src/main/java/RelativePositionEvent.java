/**
 * This event triggers if one object X appears in a certain spatial relation
 * relative to another object, in any one of the four basic compass directions.
 */

public class RelativePositionEvent extends GameEvent {

	public PhysicalObject object_1;
	public PhysicalObject object_2;

	public boolean y_greater_than = false;
	public boolean x_greater_than = false;
	public boolean y_less_than = false;
	public boolean x_less_than = false;

	public String toXML() {
		return "<RelativePositionEvent  id=\"" + id + "\" " + " object_1=\""
				+ object_1.id + "\" " + " object_2=\"" + object_2.id + "\" "
				+ " x_greater_than=\"" + x_greater_than + "\" "
				+ " y_greater_than=\"" + y_greater_than + "\" "
				+ " x_less_than=\"" + x_less_than + "\" " + " y_less_than=\""
				+ y_less_than + "\" " + " />\n";
	}

	boolean isTriggered() {
		Mass mass1 = object_1.getCenterMass();
		Mass mass2 = object_2.getCenterMass();

		// Only the first true flag, in the order x greater, y greater, x less, y less, is tested.
		// With no flag set, the event never fires.
		if (x_greater_than)
			return mass1.x > mass2.x;
		if (y_greater_than)
			return mass1.y > mass2.y;
		if (x_less_than)
			return mass1.x < mass2.x;
		if (y_less_than)
			return mass1.y < mass2.y;

		return false;
	}
}
