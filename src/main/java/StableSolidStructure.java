/*
 * A crushable structure that also acts as a solid to other spring objects. It keeps one
 * SolidQuadangle per segment, built in init. After every physics update, setNewValues copies each
 * segment's corner positions and colour into that quad and recomputes its normals. Other objects
 * then collide against these quads through checkAndUpdateWithin and
 * calculateAndUpdateCollisionForce.
 */
import java.util.Vector;

public class StableSolidStructure extends StableCrushableStructure {
	/**
	 * Index i holds the quad for segment i; setNewValues relies on this pairing.
	 */
	Vector solidPolygons = new Vector();
	public StableSolidStructure() {
	    id = new String("stable_solid_structure_"+counter);
		counter++;
  	}
	public StableSolidStructure(double x0,double y0,double width, double height, 
   			int [][] pointIDs,ColorWithID[][] myColors, double mass, double threshold) {
		super(x0,y0,width,height,pointIDs, myColors, mass,threshold);
   		init();
   	} 
	/**
	 * The five points close the outline by repeating upperLeft. setNewValues is called straight
	 * away so the quads match the current corners and have normals.
	 */
	public void init() {
		for(int i=0;i<segments.size() ;i++) {
			StableStructureSegment s = (StableStructureSegment)segments.elementAt(i);
			SolidQuadangle q = new SolidQuadangle(
					s.upperLeft.x, s.upperLeft.y,
					s.upperRight.x, s.upperRight.y,
					s.lowerRight.x, s.lowerRight.y,
					s.lowerLeft.x, s.lowerLeft.y,
					s.upperLeft.x, s.upperLeft.y,
					s.color.color);
				solidPolygons.addElement(q);
		}	
		// Requires init to have filled solidPolygons for every segment; otherwise elementAt(i)
		// fails.
		setNewValues();
	}
	
	public void setNewValues() {
		super.setNewValues();
		for(int i=0;i<segments.size() ;i++) {
			StableStructureSegment s = (StableStructureSegment)segments.elementAt(i);
			SolidQuadangle q = (SolidQuadangle)solidPolygons.elementAt(i);
			q.fillColor = s.color.color;
			q.xpos[0] = s.upperLeft.x; 
			q.xpos[1] = s.upperRight.x; 
			q.xpos[2] = s.lowerRight.x;
			q.xpos[3] = s.lowerLeft.x;
			q.ypos[0] = s.upperLeft.y; 
			q.ypos[1] = s.upperRight.y; 
			q.ypos[2] = s.lowerRight.y;
			q.ypos[3] = s.lowerLeft.y;	
			// The normals are recomputed after the corners move, so collisions follow the deformed
			// shape and not the initial one.
			q.calculateNormals();
		}	
	}
	/**
	 * Here the roles are reversed: the other object is tested against each of this structure's
	 * quads, with this structure acting as the solid.
	 */
	public void checkAndUpdateWithin(SpringObject object) {
		for(int i=0;i<solidPolygons.size();i++) {
  			SolidQuadangle polygon = (SolidQuadangle)solidPolygons.elementAt(i);
  			object.checkAndUpdateWithin(polygon);
  		}	
	}
	public void calculateAndUpdateCollisionForce(SpringObject object) {
		for(int i=0;i<solidPolygons.size();i++) {
  			SolidQuadangle polygon = (SolidQuadangle)solidPolygons.elementAt(i);
  			object.calculateAndUpdateCollisionForce(polygon);
		}  		
	}
	/**
	 * Like the parent's output but under its own tag, so a loader can tell a solid structure from
	 * a crushable one.
	 */
	public String toXML() {
		String s ="<stable_solid_structure id=\""   +id+"\" "+
	   					"thres=\""+thres+"\" "+
	   					"k=\""+k+"\" "+
	   					"d=\""+d+"\" >\n";
	   	for (int i=0;i<segments.size();i++) {
	   		StableStructureSegment sss = (StableStructureSegment)segments.elementAt(i);
			s=s+sss.toXML();
		}
		s = s+"</stable_solid_structure>";
		return s;
	}

}
