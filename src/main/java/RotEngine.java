public class RotEngine extends RotMass{

	/**
	 * Special rotating object.
	 * When oscillate is set, it turns at a constant angular velocity.
	 */
	
	boolean oscillate = false;
	double angVel = 0.01;
	
	public RotEngine(double x, double y, boolean oscillate){
		super(x, y);
		this.oscillate = oscillate;
	}
	
	public void tick(int time){
		super.tick(time);
		oldAngle = angle;
		if (oscillate){
			// The angle comes from time rather than adding up: time 100 gives 1.0 rad.
			angle = time * angVel;
			adjustAngle();
		}
	}
	
}
