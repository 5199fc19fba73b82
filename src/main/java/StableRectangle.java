/*
 * A free four-mass plate held together by springs: four edge springs plus two diagonals that keep
 * the quad from shearing. The constructor clones the four corner masses and then calls init to
 * build the springs and bounding sphere. It is painted as a filled polygon until any edge spring
 * breaks; after that, SpringObject draws it.
 */
import java.awt.Color;
import java.awt.Graphics;

public class StableRectangle extends SpringObject{
	/**
	 * Scratch arrays for fillPolygon, shared by every instance and overwritten on each paint.
	 */
	static int[] xposi = new int[4];
	static int[] yposi = new int[4];
	Color color;
	Mass center;
	double thres;
	/**
	 * Only the four edge springs (indices 0 to 3) are checked, so a broken diagonal alone does not
	 * count as destroyed.
	 */
	public boolean isDestroyed() {
  		return ((Spring)springs.elementAt(0)).destroyed ||
  				((Spring)springs.elementAt(1)).destroyed ||
  				((Spring)springs.elementAt(2)).destroyed ||
  				((Spring)springs.elementAt(3)).destroyed;
  	}	
	public StableRectangle() {

	}
	/**
	 * Only the centre is moved to the plate's first mass; the radius stays as
	 * calculateBoundingSphere set it.
	 */
	public BoundingSphere getBoundingSphere() {
		boundingSphere.x = center.x;
		boundingSphere.y = center.y;
		return boundingSphere;
	}

	public void paint(Graphics g, double scalex, double scaley, double dx,double dy) {
		g.setColor(color);
		if (!isDestroyed()) {
			for (int i=0;i<4;i++) {
				Mass m = (Mass)masses.elementAt(i);
				xposi[i] = (int) (scalex * m.x - dx);
				yposi[i] = (int) (scaley * m.y - dy);
			}
			g.fillPolygon(xposi, yposi, 4);
		}
		else {
			super.paint(g,scalex,scaley,dx,dy);
		}
	}
	StableRectangle(Mass center, Mass positive, Mass negative,Mass negative2, double thres, Color c) {
		this.center = center;
		// The plate works on cloned masses; stored in the order center, positive, negative2,
		// negative, they form the corner ring that the edge springs and fillPolygon follow.
		masses.addElement(center.clone());
		masses.addElement(positive.clone());
		masses.addElement(negative2.clone());
		masses.addElement(negative.clone());
		color = c;
		this.thres = thres;
		init();
	}
	public void calculateBoundingSphere() {
		double w = getMaxX()-getMinX();
		double h = getMaxY()-getMinY();
		// The radius is 1.4 times the larger extent, e.g. a 10 by 6 plate gets 14.
		boundingSphere = new BoundingSphere(center.x,center.y, 1.4 * Math.max(w,h));
	}
	public void init() {
		springs.addElement(new Spring(
			(Mass)masses.elementAt(0),(Mass)masses.elementAt(1)));
		springs.addElement(new Spring(
			(Mass)masses.elementAt(1),(Mass)masses.elementAt(2)));
		springs.addElement(new Spring(
			(Mass)masses.elementAt(2),(Mass)masses.elementAt(3)));
		springs.addElement(new Spring(
			(Mass)masses.elementAt(3),(Mass)masses.elementAt(0)));

		springs.addElement(new Spring(
			(Mass)masses.elementAt(0),(Mass)masses.elementAt(2)));
		springs.addElement(new Spring(
			(Mass)masses.elementAt(1),(Mass)masses.elementAt(3)));	

		// Every spring gets stiffness 20, damping 0.3 and the threshold given to the constructor.
		for (int i=0;i<springs.size();i++) {
			((Spring)springs.elementAt(i)).k = 20;
			((Spring)springs.elementAt(i)).d = 0.3;
			((Spring)springs.elementAt(i)).forceThreshold = thres;
		}
		// Points center at the cloned first mass, replacing the constructor argument, so the
		// bounding sphere follows the plate's own copy.
		center = (Mass)masses.elementAt(0);
		calculateBoundingSphere();
	}
}
