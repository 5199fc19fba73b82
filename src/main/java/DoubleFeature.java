/**
 * A feature whose reading is one number. Subclasses compute it in tick.
 */
public class DoubleFeature extends Feature {

	public double getValue() {
		return 0;
	}
}
