import java.applet.Applet;

/**
 * This action resets the action that is associated with it as a property.
 */

public class ResetAction extends GameAction {

	public GameAction action;

	public String toXML() {
		return "<ResetAction  id=\"" + id + "\" " + " action=\""
				+ action.id + "\" " + " />\n";
	}

	/**
	 * Only the referenced action is reset; this action's own executing flag is left unchanged.
	 */
	public void execute(Simulator sim, Applet applet) {
		action.reset();
	}

}
