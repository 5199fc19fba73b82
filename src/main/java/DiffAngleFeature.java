/**
 * Feature giving the signed angle, in radians, between the left-to-right mass vector and the
 * direction original_angle. init must run before tick, and the value changes only on tick.
 */
public class DiffAngleFeature extends DoubleFeature {
	public Mass left;
	public Mass right;
	public double original_angle;

	double refX;
	double refY;
	double diffAngle;

	public void init(){
        refX = Math.cos(original_angle);
        refY = Math.sin(original_angle);
	}

	public double getValue(){
		return diffAngle;
	}

	public void tick(int t){
        double x2 = right.x - left.x;
        double y2 = right.y - left.y;

        double length2 = Math.sqrt(x2 * x2 + y2 * y2);

        double dotproduct = x2 * refX + y2 * refY;
        double determinant = x2 * refY - y2 * refX;

        diffAngle = Math.acos(dotproduct/length2);

        if(determinant > 0f){
            diffAngle = -diffAngle;
	    }
	}

}
