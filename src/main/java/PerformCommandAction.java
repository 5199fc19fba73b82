/**
 * Holds a command and a target object. execute passes the command to the object's performCommand,
 * and toXML writes the id, the command and the object id.
 */
public class PerformCommandAction extends GameAction {
    public String command;
    public GameObject object;

    public String toXML() {
	String xml = "";
	xml += "<PerformCommandAction ";

	xml += " id=\"" + id + "\" ";
	xml += " command=\"" + command + "\" ";
	xml += " object=\"" + object.id + "\" ";

	xml += " />\n";
	return xml;
    }

    public PerformCommandAction() {
    }

    public void execute(Simulator s) {
	object.performCommand(command);
    }
}
