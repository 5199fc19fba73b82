/*
 * Estimates a value as a weighted sum of feature values, keeping one weight and one trace per
 * feature at the same index in parallel vectors. getValue reads the sum, updateParameters shifts
 * each weight by a temporal-difference error, and separate methods decay, raise or zero the
 * traces.
 */
import java.util.Vector;

public class LinearFunction {

	Vector<Double> parameters = new Vector<Double>();
	Vector<DoubleFeature> features = new Vector<DoubleFeature>();
	Vector<Double> traces = new Vector<Double>();
	public String toString() 
	{
		String s = "lf: ";
		for (int i=0; i < features.size(); i++)
		{
			DoubleFeature f = features.elementAt(i);
			s += parameters.elementAt(i) + "*" + f.id;
			if ( i != features.size()-1 ) s += " + ";
		}
		return s;
	}
	public void addFeature(DoubleFeature feature, double param) {
		parameters.add(param);
		features.add(feature);
		traces.add(0.0);
	}
	public void updateTraces(double decay) {
		for (int i=0; i < traces.size(); i++) {
			traces.setElementAt(
				traces.elementAt(i)*decay+
				features.elementAt(i).getValue(),
				i);
		}
	}
	public void resetTraces() {
		for (int i=0; i < traces.size(); i++) {
			traces.setElementAt(0.0, i);
		} 
	}
	/**
	 * Each weight gains lambda times the error (reward + gamma*best_q - current_q) times its
	 * feature value; for example lambda 0.1, reward 1, gamma 0.9, best_q 2, current_q 1.5 and a
	 * feature value of 2 add 0.26.
	 */
	public void updateParameters(double lambda, double gamma, double current_q, double reward, double best_q)
	{
		for (int i=0; i < parameters.size(); i++) {
			double param = parameters.elementAt(i);
			DoubleFeature f = features.elementAt(i);
			System.out.println("Updating parameter for "+f.id+" param before = "+param+" bestQ = "+best_q+" currentQ = "+current_q+" reward = "+reward);
			parameters.setElementAt(
				param + lambda*(reward+gamma*best_q - current_q)*f.getValue(),
				i);
			// A change of more than 20 in a single step prints diagnostics.
			if ( Math.abs(param-parameters.elementAt(i)) > 20 ) {
				System.out.println("New param = "+parameters.elementAt(i));
				System.out.println("Feature value = "+f.getValue());
			}
		}
	}
	public void increaseTraces( double val ) 
	{
		for (int i=0; i < traces.size(); i++) {
			traces.setElementAt( traces.elementAt(i) + val, i);
		}
	}
	public double getValue() {
		double val = 0;
		for (int i=0; i < parameters.size(); i++) {
			val += parameters.elementAt(i) * features.elementAt(i).getValue();
		}
		return val;
	}
}

//Local Variables:
//mode: jde
//End:
