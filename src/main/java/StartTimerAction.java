/**
 * Starts the referenced GameTimer the first time it executes, or on every execution when
 * auto_reset is set, and always clears executing afterwards.
 */
public class StartTimerAction extends GameAction {
	public AbstractObject timer;
	public boolean auto_reset = false;
	boolean hasExecuted = false;
	public String toXML() {
		return "<StartTimerAction "+
			" id=\""+id+"\" "+
			" timer=\""+timer.id+"\" "+
			" auto_reset=\""+auto_reset+"\" "+
			" />\n";
	}
	public void execute(Simulator parent) {
		if (!hasExecuted) {
			((GameTimer)timer).start();
			hasExecuted = true;
		}
		if (auto_reset) {
			hasExecuted = false;
		}
		executing = false;
	}
}
