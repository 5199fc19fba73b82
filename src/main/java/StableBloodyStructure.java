/*
 * Adds a pool of blood particles to a stable structure. Each tick, a segment that has just broken
 * spawns a particle at its upper-left corner, and sprayBlood can throw one with a random push.
 * Every physics, collision and paint step runs on the structure first (through super) and then on
 * each live particle, so the particles move with the same simulation.
 */
import java.awt.Graphics;
import java.util.Vector;

import sjg.xml.Element;

public class StableBloodyStructure extends StableStructure{
	/**
	 * Fixed pool of maxBloodInfos slots; a slot stays null until first used, then is recycled but
	 * never cleared.
	 */
	BloodInfo[] bloodInfos;
	int maxBloodInfos = 80;
	boolean bloody = false;
	int [] bloodInterval;
	public StableBloodyStructure(double x0,double y0,double width, double height,
							int [][] pointIDs,ColorWithID[][] myColors, double mass, double threshold)
	{
		super(x0,y0,width,height,pointIDs, myColors, mass,threshold);
		bloodInfos = new BloodInfo[maxBloodInfos];
		bloodInterval = new int[segments.size()];
	}
	public StableBloodyStructure() {
	
	}
	/**
	 * The arrays are allocated after super.initFromXML has filled segments, so bloodInterval gets
	 * one entry per loaded segment.
	 */
	public void initFromXML(Element element, Vector massArg, Vector colors) {
		super.initFromXML(element, massArg, colors);
		bloodInfos = new BloodInfo[maxBloodInfos];
		bloodInterval = new int[segments.size()];
	}
	public void init(double x0,double y0,double width, double height,
							int [][] pointIDs,ColorWithID[][] myColors, double mass, double threshold) {
		super.init(x0,y0,width,height,pointIDs, myColors, mass,threshold);

		bloodInfos = new BloodInfo[maxBloodInfos];
		bloodInterval = new int[segments.size()];
	}

	public  void tick(int dt) {
		super.tick(dt);
		for (int i=0;i<segments.size(); i++) {
			StableStructureSegment t = (StableStructureSegment)segments.elementAt(i);
			if (t.newlyDestroyed) {
				int index = getNextBloodyInfoPos();
				// An empty slot gets a new particle; a reused slot is moved to the broken segment
				// and its age reset, with no minimum-age check, unlike sprayBlood.
				if (bloodInfos[index] == null) bloodInfos[index] = new BloodInfo(new BloodyMass(t.upperLeft));
				else {
					bloodInfos[index].mass.set(t.upperLeft);
					bloodInfos[index].timeOut = 0;
				}
			}
		}
		for (int i=0;i<bloodInterval.length; i++) {
		}
	}

	/**
	 * Returns the first null slot if there is one; otherwise the slot with the largest timeOut
	 * (the oldest particle). The strict comparison means ties go to the lower index, e.g. ages
	 * [3,7,7] give 1, and a pool where all ages are 0 gives 0.
	 */
	public int getNextBloodyInfoPos() {
		int maxtime = 0;
		int index = 0;
		for (int i=0; i<maxBloodInfos; i++) {
			if (bloodInfos[i] == null) return i;
			if (bloodInfos[i].timeOut > maxtime) {
				maxtime = bloodInfos[i].timeOut;
				index = i;
			}
		}
		return index;
	}
	int minBloodInterval = 50;
	void sprayBlood(Mass p, int dx, int dy) {
		int index = getNextBloodyInfoPos();
		if (bloodInfos[index] == null) bloodInfos[index] = new BloodInfo(new BloodyMass(p));
		else {
			// A recycled particle younger than minBloodInterval is not moved, yet the force below
			// is still added to it where it already is.
			if (bloodInfos[index].timeOut > minBloodInterval) {
				bloodInfos[index].mass.set(p);
				bloodInfos[index].timeOut = 0;
			}
		}
		// With dx = 1 the added force lies between 75 and 225 (100 to 200 scaled by dx, plus a
		// jitter of -25 to 25); with dx = 0 only the jitter remains.
		bloodInfos[index].mass.fx += dx * (100 + 100 * Math.random()) + (-25 + 50 * Math.random());
		bloodInfos[index].mass.fy += dy * (100 + 100 * Math.random()) + (-25 + 50 * Math.random());
	}
	/**
	 * This and the following step overrides skip null slots, so only particles created so far take
	 * part in the simulation.
	 */
	public void resetForces() {
		super.resetForces();
		for (int i=0;i<maxBloodInfos;i++) {
			if (bloodInfos[i] != null) bloodInfos[i].mass.resetForces();
		}
	}
	public void calculateExternalForces(double fx, double fy, Vector environment) {
		super.calculateExternalForces(fx,fy,environment);
		for (int i=0;i<maxBloodInfos;i++) {
			if (bloodInfos[i] != null) {
				bloodInfos[i].mass.calculateExternalForces(fx,fy,environment);
			}
		}


  	}
	public void calculateVelocities() {
		super.calculateVelocities();
		for (int i=0;i<maxBloodInfos;i++) {
			if (bloodInfos[i] != null) bloodInfos[i].mass.calculateVelocities();
		}
	  	
  	}
  	public void calculateNewPositions() {
		super.calculateNewPositions();
		for (int i=0;i<maxBloodInfos;i++) {
			if (bloodInfos[i] != null) bloodInfos[i].mass.calculateNewPositions();
		}
  	}
  	public void setNewValues() {
		super.setNewValues();
		for (int i=0;i<maxBloodInfos;i++) {
			if (bloodInfos[i] != null) bloodInfos[i].mass.setNewValues();
		}
  	}
  	public void calculateAndUpdateCollisionForce(SolidObject solid) {
		super.calculateAndUpdateCollisionForce(solid);
		for (int i=0;i<maxBloodInfos;i++) {
			if (bloodInfos[i] != null) {
				Mass my = bloodInfos[i].mass;
				solid.calculateAndUpdateCollisionForce(my);
				// On a hit the particle's collidevx and collidevy are set to zero after the solid
				// has updated it.
				if (my.collided) {
					my.collidevx = 0;
					my.collidevy = 0;
				}
			}
		}
  	}
  	public void checkAndUpdateWithin(SolidObject solid) {
		super.checkAndUpdateWithin(solid);
		for(int i=0;i<maxBloodInfos;i++) {
			if(bloodInfos[i] != null) solid.checkAndUpdateWithin(bloodInfos[i].mass);
		}
  	}
  	public void paint(Graphics g,double scalex,double scaley,double dx, double dy) {
		super.paint(g,scalex,scaley,dx,dy);
		for (int i=0;i<maxBloodInfos;i++) {
			if (bloodInfos[i] != null) {
				bloodInfos[i].mass.paint(g,scalex,scaley,dx,dy);
				// Age is counted in painted frames, which is what getNextBloodyInfoPos and
				// sprayBlood compare.
				bloodInfos[i].timeOut ++;
			}
		}
  	}
	/**
	 * Writes only the structure's settings and segments; blood particles are not saved.
	 */
	public String toXML() {
		String s ="<stable_bloody_structure id=\""   +id+"\" "+
	   					"thres=\""+thres+"\" "+
	   					"k=\""+k+"\" "+
	   					"d=\""+d+"\" >\n";
	   	for (int i=0;i<segments.size();i++) {
	   		StableStructureSegment sss = (StableStructureSegment)segments.elementAt(i);
			s=s+sss.toXML();
		}
		s = s+"</stable_bloody_structure>";
		return s;
	}
}
