/*
 * On execute, reloads the level whose filename Simulator currently holds; stop and init do
 * nothing.
 */
import java.applet.Applet;

/**
 * This action reloads the current level.
 */

public class ReplayAction extends GameAction {

	public String level;

	public String toXML() {
		return "<ReplayAction id=\"" + id + "\" " + "/>\n";
	}

	public void execute(Simulator sim, Applet applet) {
		sim.setLevel(Simulator.currentLevel.filename, null, false, true);
	}

	public void stop() {
	}

	public void init() {
	}

}
