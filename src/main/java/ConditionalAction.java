/*
 * Runs one child action while one child condition holds. init picks both from children, with later
 * matches replacing earlier ones, and must run before execute, toXML or paint. executing becomes
 * true when the condition is met and false once the action reports that it has stopped.
 */
import java.awt.Graphics;
import java.util.Vector;

public class ConditionalAction extends GameAction {
  public Vector children;
  int actionNr = 0;

  GameAction theAction;
  Condition theCondition;

  public String toXML() {
    String result = "<ConditionalAction id=\""+id+"\" >\n";
    result+=theCondition.toXML();
    result+=theAction.toXML();
    result+="</ConditionalAction>\n";
    return result;
  }

  public void execute(Simulator sim) {
    if (theCondition.isMet()) {
      executing = true;
      theAction.execute(sim);
    }
    if (!theAction.isExecuting()) {
      executing = false;
    }
  }
  
  public void init() {
    for (int i=0; i<children.size(); i++) {
      if (children.elementAt(i) instanceof GameAction) {
        theAction = (GameAction) children.elementAt(i);
        theAction.init();
      } else if (children.elementAt(i) instanceof Condition) {
        theCondition = (Condition) children.elementAt(i);
        theCondition.init();
      }
    }
  }

	boolean isPaintable() {
		return true;
	}

	public void paint(Graphics g) {
	  theAction.paint(g);
	}
}
