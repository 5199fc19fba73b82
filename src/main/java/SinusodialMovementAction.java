/**
 * Action that moves an object on a sine path around where it stood at init, and can rock it by a
 * sine angle. Each execution advances a step counter until duration steps have run. x and y each
 * have their own amplitude, frequency and phase.
 */
public class SinusodialMovementAction extends GameAction{
    public PhysicalObject object;

    /* sinusodial movement params*/
    public double ax=0.0,wx=0.0;
    public double ay=0.0,wy=0.0;
    public double wy_off=0.0;
    public double wx_off=0.0;

    /* sinusodial rotation params */
    public double angle_amp=0.0,angle_w=0.0,angle_off=0.0;
    
    double refx , refy ;
    int timeLeft;
    int currentTime;

    public String toXML(){
	String ret = "<SinusodialMovementAction  id=\""+id+"\" ";
	ret += " object=\""+object.id+"\" ";
	ret += " ax=\""+ax+"\" ";
	ret += " wx=\""+wx+"\" ";
	ret += " wx_off=\""+wx_off+"\" ";
	ret += " ay=\""+ay+"\" ";
	ret += " wy=\""+wy+"\" ";
	ret += " wy_off=\""+wy_off+"\" ";
	ret += " angle_amp=\""+angle_amp+"\" ";
	ret += " angle_w=\""+angle_w+"\" ";
	ret += " angle_off=\""+angle_off+"\" ";
	ret += " duration=\""+duration+"\" ";
	
	ret+= " />\n";

	return ret;
    }

    /**
     * Must run before execute: it captures the reference point and reloads the step budget.
     */
    public void init(){
	refx = object.getX();
	refy = object.getY();
	timeLeft = duration;
	currentTime = 0;
    }

    double currentAngle = 0.0;
    double oldAngle = 0.0;
    boolean first_time = true;

    public void execute(Simulator sim){
	executing=true;
	if (timeLeft>0){
	    timeLeft--;
	    currentTime++;
	    if (ax !=0.0|| ay!=0.0){
		object.setPosition(refx+ax*Math.sin(wx*currentTime+wx_off),refy+ay*Math.sin(wy*currentTime+wy_off));
	    }
	    if (angle_amp!=0.0){
		if (first_time){
		    object.rotate(angle_off);
		    first_time = false;
		}
		            
		currentAngle = angle_amp*Math.sin(angle_w*currentTime);
		// Passes only the change from the last applied angle, so the steps sum to the current sine
		// value; e.g. 0.3 after 0.2 rotates by 0.1.
		object.rotate(currentAngle-oldAngle);
		oldAngle=currentAngle;

	    }
	}
    }
}
