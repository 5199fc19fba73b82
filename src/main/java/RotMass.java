/*
 * Point mass with a heading angle turned by held keys. Key events set the increasing and
 * decreasing flags. Each tick steps the angle by angleIncr for each set flag, so holding both keys
 * cancels out, then wraps the angle into [-PI, PI].
 */
import java.awt.event.KeyEvent;

public class RotMass extends Mass{
    double angle;
    double oldAngle;

    public RotMass(double x, double y){
	super(x,y);
    }

    public RotMass(double x, double y , double angleIncr){
	super(x,y);
	this.angleIncr=angleIncr;
    }

    /**
     * Wraps by whole turns, so 4.0 becomes 4.0 - 2*PI, about -2.28, and any finite angle ends in
     * [-PI, PI].
     */
    public void adjustAngle(){
	while (angle>Math.PI){
	    angle -= 2.0*Math.PI;
	}
	while (angle<-Math.PI){
	    angle += 2.0*Math.PI;
	}

    }

    public int incKeyCode = 0;
    public int decKeyCode = 0;

    double angleIncr = 0.2;
    boolean increasing = false;
    boolean decreasing = false;

    void setIncKeyCode(int code){
	incKeyCode = code;
    }

    void setDecKeyCode(int code){
	decKeyCode = code;
    }

    public void tick(int timeSteps){
	super.tick(timeSteps);
	if (destroyed)
	    return;
	// RotSpring reads this with the new angle to measure this tick's turn, even across the wrap.
	oldAngle = angle;
	if (increasing){
	    angle +=angleIncr;
	}
	if (decreasing){
	    angle -=angleIncr;
	}
	if (increasing || decreasing){
	}
	adjustAngle();
    }

    public void keyPressed(KeyEvent e){
	super.keyPressed(e);
	int code = e.getKeyCode();
	if (code==incKeyCode){
	    increasing = true;
	}
	else if (code==decKeyCode){
	    decreasing = true;
	}
    }

    public void keyReleased(KeyEvent e){
	super.keyReleased(e);
	int code = e.getKeyCode();
	if (code==incKeyCode){
	    increasing = false;
	}
	else if (code==decKeyCode){
	    decreasing = false;
	}
    }
}
