/*
 * A game action that adds length_inc to a spring's normalLength on each execute, for at most
 * nr_length calls. init casts the object to Spring and resets the count, so it must run before
 * execute.
 */
import java.applet.Applet;

public class LengthenSpringAction extends GameAction {

	
	
	public PhysicalObject spring;
	public Spring s;
	public double length_inc = 1.0;
	public int nr_length = 10;
	
	int lengthCounter;
	
	public String toXML(){
		
		return "<LengthenSpringAction "+
				" id=\"" + id + "\" "
				+ " spring=\"" + spring.id + "\" "
				+ " length_inc=\"" + length_inc + "\" "
				+ " nr_length=\"" + nr_length + "\" "
				+ " />\n";
		
	}	
	
	@Override
	public void init() {
		
		s = (Spring) spring;
		
		lengthCounter = nr_length;
	}

	public void execute(Simulator simulator, Applet applet) {

		// With the defaults this adds 1.0 ten times, 10 units in all; later calls do nothing.
		if (lengthCounter > 0){
			s.normalLength += length_inc;
			lengthCounter--;
		}
		
	}
}
