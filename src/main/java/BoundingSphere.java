import java.awt.Graphics;

public class BoundingSphere {
    //the relative position (in pixels) to the center of mass
    public double x;
    public double y;

    public double r; //radius

    public BoundingSphere() {
	x=0; y=0; r = 0;
    }

    public BoundingSphere(double x, double y, double r) {
	this.x = x;
	this.y = y;
	this.r = r;
    }

    //do the given bounding sphere and this bounding sphere overlap
    public boolean within(BoundingSphere s) {
	double dx, dy;
	dx = s.x - x;
	dy = s.y - y;
	// Compares squared distances to avoid a square root; spheres that only touch do not count as
	// overlapping.
	return (dx*dx + dy*dy < (r+s.r)*(r+s.r));
    }

    //determines if a point is inside this bounding sphere
    public boolean within(Mass m) {
	double dx, dy;
	dx = m.x - x;
	dy = m.y - y;
	// Strict comparison: a point exactly on the rim counts as outside.
	return (dx*dx + dy*dy < r*r);
    }
	
    //determines if a point is inside this bounding sphere
    public boolean within(double xOther, double yOther) {
	double dx, dy;
	dx = xOther - x;
	dy = yOther - y;
	return (dx*dx + dy*dy < r*r);
    }

    public void paint(Graphics g, double zoom, double px, double py) {
	// Top-left is center minus radius, scaled by zoom, then shifted by the view offset.
	g.drawOval((int) (zoom * (x - r) - px), (int) (zoom * (y - r) - py), 
		(int) (2 * zoom * r), (int) (2 * zoom * r));
    }

}
