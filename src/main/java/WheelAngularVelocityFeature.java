/**
 * Samples the wheel's mean signed angular speed, trueW, on each tick for getValue.
 */
public class WheelAngularVelocityFeature extends DoubleFeature {

	public Wheel wheel;
	double angularVelocity;

	public double getValue() {
		return angularVelocity;
	}

	public void init() {

	}

	public void tick(int time) {
		angularVelocity = wheel.trueW;
		if (time % 100 == 0) {
		}
	}
}
