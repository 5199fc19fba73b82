/**
 * An action a controller can choose. A parallel action may be combined with others.
 */
public class ControllerAction {
	boolean parallel;

	public ControllerAction() {
	}
}
