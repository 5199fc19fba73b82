/**
 * A corner shared by segments of a SolidStructure.
 */
public class Vertex {
	public double x, y;
}
