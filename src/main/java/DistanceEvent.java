/**
 * Event that fires while the Euclidean distance between two objects lies strictly between
 * greater_than and less_than. With the defaults of 0 and 1e12, touching objects at distance 0 do
 * not fire.
 */
public class DistanceEvent extends GameEvent {

	public PhysicalObject object_1;
	public PhysicalObject object_2;
	public double greater_than = 0;
	public double less_than = 1e12;

	public String toXML(){
		return "<DistanceEvent " + 
			" id=\"" + super.id + "\" " +
			" object_1=\"" + object_1.id + "\" " +
			" object_2=\"" + object_2.id + "\" " +
			" greater_than=\"" + greater_than + "\" " +
			" less_than=\"" + less_than + "\" " +
			" />\n";
	}

	boolean isTriggered(){
	    double y = object_1.getY() - object_2.getY();
		double x = object_1.getX() - object_2.getX();
		double distance = Math.sqrt(x * x + y * y);
		return(distance < less_than && distance > greater_than);
	}

}
