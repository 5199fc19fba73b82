/*
 * Action that, once per reset, takes objects out of the simulator. If var is set, every reference
 * variable with that id has its object removed; otherwise the directly given object is removed and
 * destroyed.
 */
import java.applet.Applet;
import java.util.Vector;

public class DestroyObjectAction extends GameAction {

	public String var;
	public PhysicalObject object;

	public String toXML(){
		return "<DestroyObjectAction " + 
			" id=\"" + super.id + "\" " +
			" var=\"" +  var +  "\" " +
			" object=\"" + object.id + "\" " +
			" />\n";
	}

	boolean hasExecuted = false;
	public void reset(){
		hasExecuted = false;
	}

	public void execute(Simulator s, Applet a){
		if(!hasExecuted){
			// When var is set, it takes precedence, and object is ignored even if it is set.
			if(var != null) {
				Vector abstractObjects = Simulator.currentLevel.abstractObjects;
				for(int i = 0; i < abstractObjects.size(); i++){
					Object o = abstractObjects.elementAt(i);
					if(o instanceof SpringObjectReferenceVariable){
						SpringObjectReferenceVariable v = (SpringObjectReferenceVariable) o;
						if(v.id.equals(var)){
							Simulator.removePhysicalObject(v.object);
						}
					}
				}
			} else if(object != null){
				Simulator.removePhysicalObject(object);
				object.destroy();
			}
			hasExecuted = true;
		}

	}

}
