/*
 * A point mass stepped by explicit Euler integration. In each step its force accumulators are
 * cleared and then filled by the force givers, gravity and drag, and by held keys through tick.
 * The forces are clamped and turned into velocity, the velocity into a pending position, and
 * setNewValues copies the pending values into x, y and velocity when the object is activated.
 * keyPressed and keyReleased set the movement flags that tick turns into force, and toXML also
 * serves as getInfo.
 */
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class Mass extends PhysicalObject implements InfoHolder{
    /**
     * newx/newy and newvx/newvy hold the pending step; collidevx/collidevy start as newvx/newvy in
     * calculateVelocities and are the velocity used for the new position and the one committed.
     */
    double fx,fy,vx,vy,newvx,newvy,collidevx,collidevy,newx,newy;
	public double kg=1;
    public double radius=4;
	boolean collided=false,destroyed=false;
    public boolean independent=false;
    /**
     * Shared by all instances, so each construction takes the next "mass_" number.
     */
    static int counter=0;

    /**
     * Unlike the other constructors this one does not call init(), so newx and newy stay 0 until
     * init() runs.
     */
    public Mass() {
        id="mass_"+counter;counter++;
    }

    public String getInfo() {
        return toXML();
    }

    public String toXML() {
        String res="<Mass x=\""+x+"\" "+"y=\""+y+"\" "+"id=\""+id+"\" ";
        if (independent)
            res+="independent=\"true\" ";
        res+="kg=\""+kg+"\" />\n";
        return res;
    }

    public Object clone() {
        // The copy gets a fresh id; position, forces, velocities, kg and radius are copied, while
        // independent and the key bindings are not.
        Mass mass=new Mass(x,y);
        mass.fx=fx;mass.fy=fy;mass.vx=vx;mass.vy=vy;mass.newvx=newvx;mass.newvy=newvy;mass.kg=kg;mass.radius=radius;
        return mass;
    }

    public void paint(Graphics g,double currentZoomX,double currentZoomY,double xoffset) {
    }

	public Mass(double x,double y) {
		id="mass_"+counter;
		counter++;
        this.x=x;
        this.y=y;
        init();
    }

	public Mass(double x,double y,double kg) {
		id="mass_"+counter;counter++;
		this.x=x;
		this.y=y;
		this.kg=kg;
        init();
	}

    public void init() {
        newx=x;newy=y;
    }

    /**
     * Key codes default to 0, so an unbound direction matches any event whose key code is 0.
     */
    int upKeyCode=0,downKeyCode=0,leftKeyCode=0,rightKeyCode=0;
    double transIncr=250;
    boolean movingUp=false,movingDown=false,movingLeft=false,movingRight=false;

    void setUpKeyCode(int upKeyCode) {
        this.upKeyCode=upKeyCode;
    }

    void setDownKeyCode(int downKeyCode) {
        this.downKeyCode=downKeyCode;
    }

    void setLeftKeyCode(int leftKeyCode) {
        this.leftKeyCode=leftKeyCode;
    }
    
    void setRightKeyCode(int rightKeyCode) {
        this.rightKeyCode=rightKeyCode;
    }

    public void print(){
        System.out.println(id+" x = "+x+" y = "+y+" collidevx = "+collidevx+" collidevy = "+collidevy);
    }

    public void tick(int ticks){
        // Each held key adds transIncr of force per call in its direction; negative y is up, since
        // gravity adds to fy.
        if (movingUp)
            fy-=transIncr;
        if (movingDown)
            fy+=transIncr;
        if (movingLeft)
            fx-=transIncr;
        if (movingRight)
            fx+=transIncr;
    }

    public void keyPressed(KeyEvent ke){
        int code=ke.getKeyCode();
        if (code==upKeyCode) {
			movingUp=true;
		} else if (code==downKeyCode) {
			movingDown=true;
		} else if (code ==leftKeyCode) {
			movingLeft=true;
		} else if (code ==rightKeyCode) {
			movingRight=true;
		}
    }

    public void keyReleased(KeyEvent ke){
        int code=ke.getKeyCode();
        if (code==upKeyCode) {
			movingUp=false;
		} else if (code==downKeyCode) {
			movingDown=false;
		} else if (code ==leftKeyCode) {
			movingLeft=false;
		} else if (code ==rightKeyCode) {
			movingRight=false;
		}
    }

	public void resetForces() {
		fx=0;
		fy=0;
		collided=false;
	}

	public void calculateExternalForces(double gravAccel,double kv,Vector forcegivers) {
		for (int i=0;i<forcegivers.size();i++) {
			((ForceGiver)forcegivers.elementAt(i)).applyForce(this);
		}
		// Gravity scaled by mass, plus linear drag proportional to velocity with coefficient
		// kv.
		fy+=gravAccel*kg-kv*vy;
		fx-=kv*vx;
	}

    double maxForce=1000;

	public void calculateVelocities() {
        // Each component is clamped to plus or minus maxForce before integrating: fx 1500 with kg
        // 2 becomes 1000 and adds timeFactor*500 to vx.
        if (fx > maxForce) {
            fx=maxForce;
        } else if (fx < -maxForce) {
            fx=-maxForce;
        }
        if (fy > maxForce) {
            fy=maxForce;
        } else if (fy < -maxForce) {
            fy=-maxForce;
        }
		newvx=vx+Simulator.timeFactor*fx/kg;
		newvy=vy+Simulator.timeFactor*fy/kg;
		collidevx=newvx;
		collidevy=newvy;
	}

	public void calculateNewPositions() {
         /** @todo take care of direction when moving */
		newx+=Simulator.timeFactor*collidevx;
		newy+=Simulator.timeFactor*collidevy;
	}

	
	
	public void setNewValues() {
        // An inactive mass keeps its position and velocity, although its pending values still
        // change.
        if (!activated)
            return;
		x=newx;y=newy;vx=collidevx;vy=collidevy;
	}

	public Mass getCenterMass() {
		return this;
	}
    
    /**
     * Syncs the pending position to the current one and zeroes the velocities; forces and
     * collidevx/collidevy are left as they are.
     */
    public void resetAllButPosition() {
        newx=x;
        newy=y;
        vx=0;
        vy=0;
        newvx=0;
        newvy=0;
    }


    
}
