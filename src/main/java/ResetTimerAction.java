/*
 * Resets the referenced timer on the first execute only, unless auto_reset is true; in that case
 * hasExecuted is cleared after each run, so every execute resets it. executing is cleared on every
 * call.
 */
import java.applet.Applet;

/**
 * This action resets a timer.
 */

public class ResetTimerAction extends GameAction {

	/**
	 * Cast to GameTimer on execute, so it must hold a GameTimer.
	 */
	public AbstractObject timer;
	boolean hasExecuted = false;
	public boolean auto_reset = false;

	public String toXML() {
		return "<ResetTimerAction  id=\"" + id + "\" " + " timer=\""
				+ timer.id + "\" " + " auto_reset=\""
				+ auto_reset + "\" " + " />\n";
	}

	public void execute(Simulator sim, Applet applet) {
		if (!hasExecuted) {
			((GameTimer) timer).reset();
			hasExecuted = true;
		}
		if (auto_reset) {
			hasExecuted = false;
		}
		executing = false;
	}

}
