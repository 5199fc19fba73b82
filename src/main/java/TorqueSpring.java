/**
 * Adds a drive force to a spring from a TorqueMass: each calculateForces call pushes the outer
 * mass perpendicular to the spring, with magnitude torque divided by the current spring length.
 */
public class TorqueSpring extends Spring {

	TorqueMass tfrom;
	double springAngle;

	public TorqueSpring(TorqueMass tfrom,Mass mto) {
		super(tfrom,mto);
		this.tfrom = tfrom;
		springAngle = Math.atan2(mto.y - tfrom.y,mto.x - tfrom.x);
	}

	public void calculateForces() {
		super.calculateForces();
		if (!destroyed && tfrom.torque != 0) {
			double dx = to.x - tfrom.x;
			double dy = to.y - tfrom.y;
			double carm = calculateLength();
			double ct = tfrom.torque / carm;

			springAngle = Math.atan2(to.y - from.y, to.x - from.x);
			// push the outer mass perpendicular to the spring
			to.fx -= ct * Math.sin(springAngle);
			to.fy += ct * Math.cos(springAngle);
		}
	}

}
