/*
 * Makes a stable structure crushable. Each tick, every segment that has just broken becomes a
 * free-floating StableRectangle plate built from the segment's four corner masses, the structure
 * threshold and the segment colour. The plates are kept in one list that only grows. Every
 * physics, collision and paint step runs on the structure first and then on each plate.
 */
import java.awt.Graphics;
import java.util.Vector;

public class StableCrushableStructure extends StableStructure{
	/**
	 * StableRectangle plates made from broken segments; entries are added in tick and never
	 * removed.
	 */
	Vector plates;
	public StableCrushableStructure(double x0,double y0,double width, double height,
							int [][] pointIDs,ColorWithID[][] myColors, double mass, double threshold)
	{
		super(x0,y0,width,height,pointIDs, myColors, mass,threshold);
		plates = new Vector();
		// Each instance gets an id made from the shared counter, which is then advanced so later
		// structures get the next number.
		id = new String("stable_crushable_structure_"+counter);
		counter++;
	}
	public StableCrushableStructure() {
		plates = new Vector();
	}
	/**
	 * Writes only the threshold, spring settings and segments; plates are not saved.
	 */
	public String toXML() {
		String s ="<stable_crushable_structure id=\""   +id+"\" "+
	   					"thres=\""+thres+"\" "+
	   					"k=\""+k+"\" "+
	   					"d=\""+d+"\" >\n";
	   	for (int i=0;i<segments.size();i++) {
	   		StableStructureSegment sss = (StableStructureSegment)segments.elementAt(i);
			s=s+sss.toXML();
		}
		s = s+"</stable_crushable_structure>";
		return s;
	}	
	public void resetForces() {
  		super.resetForces();
  		for (int i=0;i<plates.size();i++) {StableRectangle r2=(StableRectangle)plates.elementAt(i);r2.resetForces();}
  	}
  	public void calculateSpringForces() {
  		super.calculateSpringForces();
  		for (int i=0;i<plates.size();i++) {StableRectangle r2=(StableRectangle)plates.elementAt(i);r2.calculateSpringForces();}
  	}
	/**
	 * The plates are created after super.tick, so they come from segments it has just flagged, and
	 * the second loop ticks them in that same call.
	 */
	public  void tick(int dt) {
		super.tick(dt);
		for (int i=0;i<segments.size(); i++) {
			StableStructureSegment t = (StableStructureSegment)segments.elementAt(i);
			if (t.newlyDestroyed) {
				// Corners are passed as upperLeft, upperRight, lowerLeft, lowerRight.
				// StableRectangle stores them as upperLeft, upperRight, lowerRight, lowerLeft,
				// which gives a ring around the quad rather than a crossed outline.
				plates.addElement(new StableRectangle(
										t.upperLeft, t.upperRight,t.lowerLeft, t.lowerRight,
										thres, t.color.color
										)); 
			}
		}
		for (int i=0;i<plates.size(); i++) {
			StableRectangle t = (StableRectangle)(plates.elementAt(i));
			t.tick(dt);
		}
	}
	public void calculateExternalForces(double fx, double fy, Vector environment) {
		super.calculateExternalForces(fx,fy,environment);
		for (int i=0;i<plates.size();i++) {
			StableRectangle r=(StableRectangle)plates.elementAt(i);
			r.calculateExternalForces(fx,fy,environment);
		}
	}
	public void calculateVelocities() {
		super.calculateVelocities();
		for (int i=0;i<plates.size();i++) {
			StableRectangle r=(StableRectangle)plates.elementAt(i);
			r.calculateVelocities();
		}
	}
  	public void calculateNewPositions() {
  		super.calculateNewPositions();
  		for (int i=0;i<plates.size();i++) {
  			StableRectangle r=(StableRectangle)plates.elementAt(i);
  			r.calculateNewPositions();
  		}
  	}
  	public void setNewValues() {
  		super.setNewValues();
  		for (int i=0;i<plates.size();i++) {
  			StableRectangle r=(StableRectangle)plates.elementAt(i);
  			r.setNewValues();
  		}
  	}
  	/**
  	 * Plates are tested against the same solid as the structure, so broken pieces still collide
  	 * with the scene.
  	 */
  	public void calculateAndUpdateCollisionForce(SolidObject solid) {
  		super.calculateAndUpdateCollisionForce(solid);
  		for (int i=0;i<plates.size();i++) {
  			StableRectangle r=(StableRectangle)plates.elementAt(i);
  			r.calculateAndUpdateCollisionForce(solid);
  		}
  	}
  	public void checkAndUpdateWithin(SolidObject solid) {
  		super.checkAndUpdateWithin(solid);
  		for (int i=0;i<plates.size();i++) {
  			StableRectangle r=(StableRectangle)plates.elementAt(i);
  			r.checkAndUpdateWithin(solid);
  		}
  	}
  	public void paint(Graphics g,double scalex,double scaley,double dx, double dy) {
		super.paint(g,scalex,scaley,dx,dy);
  		for (int i=0;i<plates.size();i++) {
  			StableRectangle r=(StableRectangle)plates.elementAt(i);
  			r.paint(g,scalex,scaley,dx,dy);
  		}
  	}
}
