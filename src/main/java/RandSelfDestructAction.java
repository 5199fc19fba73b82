/*
 * On each execute, marks itself executing and asks the target object to self-destruct with the
 * configured probability, 0.01 by default. toXML refers to the target by id, so object must be set
 * before serialising.
 */
import java.applet.Applet;

/**
 * This action randomly makes a certain object self destruct.
 */

public class RandSelfDestructAction extends GameAction {

	public PhysicalObject object;

	public double probability = 0.01;

	public String toXML() {
		return "<RandSelfDestructAction  id=\"" + id + "\" " + " object=\""
				+ object.id + "\" " + " probability=\"" + probability + "\" "
				+ " />\n";
	}

	public void execute(Simulator sim, Applet applet) {
		executing = true;
		object.randomlySelfDestruct(probability);
	}

}
