//junk class to help with blood when a mass is shot
class BloodInfo{
	BloodyMass mass;
	int timeOut=0;

	/**
	 * Wraps one blood drop; timeOut starts at zero.
	 */
	public BloodInfo(BloodyMass mass){
		this.mass=mass;
	}
}
