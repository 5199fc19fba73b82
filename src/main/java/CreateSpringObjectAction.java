/*
 * Game action that, on its first execute after a reset, builds a ComposedSpringObject from the
 * filename and position. It adds the object to the simulator, attaches input listeners, and binds
 * it to every reference variable whose id equals var.
 */
import java.util.Vector;

public class CreateSpringObjectAction extends GameAction {

	public String var;
	public double x = 0.0;
	public double y = 0.0;
	public String filename;

    ComposedSpringObject object;

	public String toXML(){
		return "<CreateSpringObjectAction " + 
			" id=\"" + super.id + "\" " +
			" var=\"" +  var +  "\" " +
			" x=\"" + x + "\" " +
			" y=\"" + y + "\" " +
			" filename=\"" +  filename +  "\" " +
			" />\n";
	}

	boolean hasExecuted = false;
	public void reset(){
		hasExecuted = false;
	}

	public void execute(Simulator s){
		if(!hasExecuted){
			// Fields are set before init so that init sees this file and position.
			object = new ComposedSpringObject();
			object.filename = filename;
			object.x = x;
			object.y = y;
			object.init();
			
			Simulator.addPhysicalObject(object);
			// Mouse listeners are attached only for editable levels, while keys are always
			// listened to.
			if(Simulator.currentLevel.editable){
				Simulator.parent.addMouseListener(object);
				Simulator.parent.addMouseMotionListener(object);
			}
			Simulator.parent.addKeyListener(object);
			
			hasExecuted = true;

			Vector abstractObjects = Simulator.currentLevel.abstractObjects;
			for(int i = 0; i < abstractObjects.size(); i++){
				Object o = abstractObjects.elementAt(i);
				if(o instanceof SpringObjectReferenceVariable){
					SpringObjectReferenceVariable v = (SpringObjectReferenceVariable) o;
					if(v.id.equals(var)){
						v.object = object;
					}
				}

			}
		}

	}





}
