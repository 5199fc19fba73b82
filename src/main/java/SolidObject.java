/*
 * Base for physical solids. collide mirrors a mass's velocity about a surface angle, then
 * subtracts a friction term along that angle, clamped to ±maximumFriction. Last, it moves the mass
 * one time-scaled step.
 */
import java.util.Vector;

class SolidObject extends PhysicalObject{

    public SolidObject(){
    }

    public double kf=1.0;

    void calculateNormals(){}

    public void checkAndUpdateWithin(Vector massVector , BoundingSphere group){
    }

    double vx=0.0 , vy=0.0;
    double maximumFriction = 80.0;

    public void collide(double angl , Mass massi){

//      find velocity angle between massi and obstacle when colliding

	massi.collided = true;

        double mangl = Math.atan2(massi.newvy,massi.newvx);

   	// Mirrors the motion direction about the surface: surface 0 and incoming -PI/4 give PI/4.
   	double tangl = 2.0*angl-mangl;
	
	// Speed relative to this object's own velocity, vx and vy, which start at zero.
	double totvel0=Math.sqrt((massi.newvx-vx)*(massi.newvx-vx)+ (massi.newvy-vy)*(massi.newvy-vy));

	double ox = massi.newvx;
	double oy = massi.newvy;

	massi.collidevx = totvel0*Math.cos(tangl);
	massi.collidevy = totvel0*Math.sin(tangl);

	double totveldiff=Math.sqrt((massi.collidevx-ox)*(massi.collidevx-ox)+ (massi.collidevy-oy)*(massi.collidevy-oy));
	
	// Friction scales with the bounce's velocity change and the cosine between surface and motion
	// directions.
	double totfrict = kf*totveldiff*Math.cos(angl-mangl);
	
	
	if (totfrict>maximumFriction){	   
	    totfrict=maximumFriction;
	}

	if (totfrict<-maximumFriction){
	    totfrict=-maximumFriction;
	}

	massi.collidevx -= totfrict*Math.cos(angl);
	massi.collidevy -= totfrict*Math.sin(angl);

	massi.newx += Simulator.timeFactor*massi.collidevx;
	massi.newy += Simulator.timeFactor*massi.collidevy;

	if (counter==3){
	    System.out.println("after third collide angl = "+angl);
	    massi.print();
	    System.out.println("totfrict = "+totfrict);
	    System.out.println("totveldiff = "+totveldiff);
	    System.out.println("totvel = "+totvel0);
	    System.exit(0);
	}

    }

    static int counter=0;

}
