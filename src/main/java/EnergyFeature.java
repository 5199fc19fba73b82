/**
 * Feature whose value is the object's internal energy, read on each tick and printed every 100th
 * tick.
 */
public class EnergyFeature extends DoubleFeature {
	public SpringObject object;

	double energy;
	
	public double getValue(){
		return energy;
	}

	public void init(){

	}

	public void tick(int t){
		energy = object.getInternalEnergy();
		if(t % 100 == 0){
			System.out.println("Energy of " + object.id + ": " + energy);
		}
	}

}
