/**
 * Samples the wheel's center torque on each tick; the value is zero for unpowered wheels.
 */
public class WheelTorqueFeature extends DoubleFeature {

	public Wheel wheel;
	double torque;

	public double getValue() {
		return torque;
	}

	public void init() {

	}

	public void tick(int time) {
		torque = wheel.getTorque();
		if (time % 100 == 0) {
		}
	}
}
