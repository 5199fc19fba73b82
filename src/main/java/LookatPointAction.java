/*
 * Points the first simulator center at a fixed mass for duration calls of execute, then puts the
 * earlier center back; reset re-arms it.
 */
import java.applet.Applet;

public class LookatPointAction extends GameAction {
	public double x = 0, y= 0;
	public boolean acc = false;
	public int counter;
	public Mass oldCenter;
	public String toXML()
	{
		return "<LookatPointAction " + " id=\"" + id + "\" " + " x=\"" + x + "\" " + " y=\"" + y + "\" " + " duration=\""+duration+"\" " + " />\n";
	}
	public void init() {
		destMass = new Mass(x,y);
		counter = duration;
	}
	public void reset() {
		counter = duration; // reset things after it happened
		firstTime = true;
	}

	boolean firstTime = true;
	public Mass destMass;
	public void execute(Simulator sim, Applet applet) {
		if (firstTime)
		{
			firstTime = false;
			// The previous center is saved only on the first call, so the final restore returns to
			// it.
			oldCenter = Simulator.centers[0];
			Simulator.centers[0] = destMass;
		}
		if (counter > 0)
		{
			counter--;
			executing = true;
		}
		else
		{
			Simulator.centers[0] = oldCenter;
			executing = false;
		}
	}
}
