import java.util.Vector;

/**
 * RoadObject is a datastructure containing information about a road.
 */

class RoadObject {
	/**
	 * Holds road settings only; no behaviour is attached here.
	 */
	double width;
	int coloringType;
	Vector colors = new Vector();

}
