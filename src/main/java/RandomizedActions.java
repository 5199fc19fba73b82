/*
 * Groups child GameActions: execute runs one child picked by a uniform random index, init
 * initialises every child, and toXML nests each child's XML inside the group element.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.util.Vector;

/**
 * This class is used to group multiple actions together.
 */

public class RandomizedActions extends GameAction {
	/**
	 * Must be non-empty when execute runs, because with size 0 the random index is 0 and
	 * elementAt(0) throws.
	 */
	public Vector children;

	public String toXML() {
		String rval = "";

		rval += "<RandomizedActions id=\"" + this.id + "\" >\n";
		for (int i = 0; i < children.size(); i++) {
			rval += ((GameAction) children.elementAt(i)).toXML();
		}
		rval += "</RandomizedActions>\n";
		return rval;

	}

	/**
	 * Executes one child chosen at random.
	 */
	public void execute(Simulator sim, Applet applet) {
		((GameAction) children.elementAt((int) (Math.random() * children.size()))).execute(sim);
	}

	public void init() {
		for (int i = 0; i < children.size(); i++) {
			((GameAction) children.elementAt(i)).init();
		}

	}

	public boolean isPaintable() {
		return true;
	}

	public void paint(Graphics g) {
	}

}
