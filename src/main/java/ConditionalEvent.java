/*
 * Event that fires whenever its Condition is met. init must run first, because it picks the
 * condition from the children, and isTriggered and toXML both use it.
 */
import java.util.Vector;

public class ConditionalEvent extends GameEvent {

	public Vector children;

	Condition theCondition;

	
	public void init(){
		// Each Condition child gets init, but the last one found stays as theCondition.
		for(int i = 0; i < children.size(); i++){
			if(children.elementAt(i) instanceof Condition){
			    theCondition = ((Condition) children.elementAt(i));
				theCondition.init();
			}
		}
	}

	public String toXML(){
		String result = "<ConditionalEvent id=\"" + super.id + "\" >\n";
		result+= theCondition.toXML();
		result+= "</ConditionalEvent>\n";
		return result;
	}

	boolean isTriggered(){
		return theCondition.isMet();
	}

}
