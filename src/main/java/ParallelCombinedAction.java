/*
 * Groups child actions that all run on each execute call. The group reports itself executing while
 * any child does, and init, paint and toXML each pass through to every child in order.
 */
import java.awt.Graphics;
import java.util.Vector;

public class ParallelCombinedAction extends GameAction {
    public Vector children;

    public String toXML() {
	String xml = "";

	xml += "<ParallelCombinedAction ";

	xml += "id=\"" + id + "\" ";
	xml += ">\n";

	for (int i=0; i<children.size(); i++) {
	    xml += ((GameAction) children.elementAt(i)).toXML();
	}

	xml += "</ParallelCombinedAction>\n";
	return xml;
    }

    public void execute(Simulator s) {
	GameAction action;

	// Cleared first, then set again if any child still reports executing after its own call.
	executing = false;
	for (int i = 0; i < children.size(); i++) {
	    action = (GameAction) children.elementAt(i);
	    action.execute(s);
	    if (action.isExecuting()) {
		executing = true;
	    }
	}
    }

    public boolean isPaintable() {
	return true;
    }


    public void init() {
	for (int i = 0; i < children.size(); i++) {
	    ((GameAction) children.elementAt(i)).init();
	}
    }

    public void paint(Graphics g) {
	for (int i=0; i<children.size(); i++) {
	    ((GameAction) children.elementAt(i)).paint(g);
	}
    }

}
