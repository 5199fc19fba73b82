/**
 * Event that is triggered whenever its object reports itself destroyed.
 */
public class DestroyedObjectEvent extends GameEvent {

	public PhysicalObject object;

	public DestroyedObjectEvent(){
	}

	public String toXML(){
		return "<DestroyedObjectEvent " + 
			" id=\"" + super.id + "\" " +
			" object=\"" + object.id + "\" " +
			" />\n";
	}

	boolean isTriggered(){
		return (object.isDestroyed());
	}

}
