/**
 * Reports the per-tick change in angle of the line from left to right; init seeds the previous
 * angle, and a jump beyond one radian, such as atan2 wrapping at pi, keeps the old value.
 */
public class AngularVelocityFeature extends DoubleFeature {
	public Mass left, right;
	double currentAngle, previousAngle, angularVelocity;

	public double getValue() {
		return angularVelocity;
	}

	public void init() {
		currentAngle=Math.atan2(right.y-left.y,
					  right.x-left.x);
		previousAngle=currentAngle;
	}

	public void tick(int t) {
		currentAngle=Math.atan2(right.y-left.y,
					  right.x-left.x);

		double dTheta=currentAngle-previousAngle;

		if(!(dTheta>1.0 || dTheta<-1.0))
			angularVelocity=dTheta;
		previousAngle=currentAngle;
	}
}
