/**
 * Holds the angle in radians from the left mass to the right mass, recomputed on each tick with
 * atan2.
 */
public class AngleFeature extends DoubleFeature {
    public Mass left, right;
    double angle;
    public double getValue() { return angle; }
    
    public void tick(int t) {
	angle = Math.atan2(right.y-left.y,right.x-left.x);
    }
}
