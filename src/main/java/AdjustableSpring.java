/*
 * A spring whose rest length grows or shrinks while its keys are held. Key presses and releases
 * set the increasing and decreasing flags, and each tick moves normalLength by the matching speed.
 * If both flags are set, growing wins. Init registers the spring as a key listener on the
 * simulator's parent.
 */
import java.awt.event.KeyEvent;

public class AdjustableSpring extends Spring {
    //keys with change the length of the spring
    public KeySpecification inc_length_key = new KeySpecification(KeyEvent.VK_H);
    public KeySpecification dec_length_key = new KeySpecification(KeyEvent.VK_G);
    //speed at which the spring changes it's length in pixels / tick
    public double inc_speed = 1;
    public double dec_speed = 1;
    boolean increasing = false;
    boolean decreasing = false;
 
    public AdjustableSpring() {
    }

    public AdjustableSpring(Mass fromObject, PhysicalObject toObject,
		    double k, double d, double forceThreshold)    {
	super(fromObject, toObject, k, d, forceThreshold);
    }

    public void init() {
	super.init();
	// Without this registration the key handlers never fire, and the length stays fixed.
	Simulator.parent.addKeyListener(this);
    }


    public void tick(int t) {
	if(increasing) {
	    normalLength += inc_speed;
	} else if(decreasing && normalLength > dec_speed) {
	    normalLength -= dec_speed;
	}
    }

    public void keyPressed(KeyEvent e) {
	int c = e.getKeyCode();
	if(c == inc_length_key.key) {
	    increasing = true;
	} else if (c == dec_length_key.key) {
	    decreasing = true;
	}
    }

    public void keyReleased(KeyEvent e) {
	int c = e.getKeyCode();
	if(c == inc_length_key.key) {
	    increasing = false;
	} else if (c == dec_length_key.key) {
	    decreasing = false;
	}
    }

    public String toXML() {
	return new String("<AdjustableSpring " 
		+ "from=\"" + fromObject.getCenterMass().id + "\" "
		+ "to=\"" + toObject.getCenterMass().id + "\" "
		+ "k=\"" + k + "\" "
		+ "d=\"" + d + "\" "
		+ "inc_speed=\"" + inc_speed + "\" "
		+ "dec_speed=\"" + dec_speed + "\" "
		+ "inc_length_key=\"" + inc_length_key.getKeyCodeName() + "\" "
		+ "dec_length_key=\"" + dec_length_key.getKeyCodeName() + "\" "
		+ "forceThreshold=\"" + forceThreshold + "\" "
		+ " />\n");
    }


}
