/**
 * Exposes the spring object's internal force as a double feature, refreshed on every tick and read
 * back through getValue.
 */
public class InternalForcesFeature extends DoubleFeature {

	public SpringObject object;
	double force;

	@Override
	public double getValue() {
		return force;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void tick(int n) {

		force = object.getInternalForces();
		
		if (n % 100 == 0){
		}

	}
	
}
