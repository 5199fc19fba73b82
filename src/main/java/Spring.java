import java.awt.Color;
import java.awt.Graphics;

/**
 * The spring. Everything is connected to each other by springs which
 * provide forces between different objects at different points.
 */
 public class Spring extends PhysicalObject {
	// The spring length
	double length;

	// Properties
	public double forceThreshold = 450.0;	// The threshold after which the stress breaks the spring
	boolean destroyed = false;		// Condition whether the spring has been broken apart
	boolean visible = true;


	// From and to masses
	public Mass from;
	public Mass to;
	public PhysicalObject fromObject = null;
	public PhysicalObject toObject = null;

	// The length of the spring at balanced position
	double normalLength;

	// K,D-values for the spring
	public double k = 20.0;
	public double d = 0.1;

	public static GUILabel springStrengthLabel;
	public static GUILabel springKLabel;
	public static GUILabel springDLabel;
	public static GUILabel springKWLabel;
	public static GUILabel springWLabel;

	public String toXML(){
		String retval = "<Spring from=\"" + fromObject.getCenterMass().id + "\" ";
               	retval += "to=\"" + toObject.getCenterMass().id + "\" ";
		retval += "k=\"" + k + "\" ";
		retval += "d=\"" + d + "\" ";
		retval += "forceThreshold=\"" + forceThreshold + "\" ";
		retval += "activated=\"" + activated + "\" ";
		// The id attribute is written only when an id is set; both ends are written as the ids of
		// their center masses.
		if(id != null) {
			retval += "id=\"" + id + "\" ";
		}

		retval += " />\n";
		return retval;
	}


	public Spring(PhysicalObject fromObject, PhysicalObject toObject) {
		this.fromObject = fromObject;
		this.toObject = toObject;
		from = fromObject.getCenterMass();
		to = toObject.getCenterMass();
		init();
	}

	public Spring(PhysicalObject fromObject, PhysicalObject toObject, double forceThreshold) {
		this.fromObject = fromObject;
		this.toObject = toObject;
		from = fromObject.getCenterMass();
		to = toObject.getCenterMass();
		this.forceThreshold = forceThreshold;
		init();
	}

	public Spring(PhysicalObject fromObject, PhysicalObject toObject, double forceThreshold, double k) {
		this.fromObject = fromObject;
		this.toObject = toObject;
		from = fromObject.getCenterMass();
		to = toObject.getCenterMass();
		this.forceThreshold = forceThreshold;
		this.k = k;
		init();
	}
	/**
	 * Argument order here is k, d, forceThreshold, unlike the other constructors, which take
	 * forceThreshold before k.
	 */
	public Spring(Mass fromObject, PhysicalObject toObject, double k, double d, double forceThreshold) {
		this.fromObject = fromObject;
		this.toObject = toObject;
		from = fromObject.getCenterMass();
		to = toObject.getCenterMass();
		this.k = k;
		this.d = d;
		this.forceThreshold = forceThreshold;
		init();
	}
	public Spring() {
	}

	/**
	 * Initializes the spring, NOTE: needs to be called after creation
	 */
	public void	init() {
		// Falls back to the masses, so a spring built with the no-argument constructor needs from
		// and to set before this call; toXML reads fromObject and toObject.
		if(fromObject==null) { fromObject = from; }
		if(toObject==null) { toObject = to; }
		// The rest length is the current distance, so a new spring starts unstressed. A destroyed
		// or deactivated spring gets a rest length of 0.
		normalLength = calculateLength();
		length = normalLength;
	}

	public void paint(Graphics g,double scalex,double scaley,double xx,double yy) {
		if(destroyed||!activated||!visible) { return; }

		g.setColor(Color.black);
		// World coordinates are scaled, then shifted by the view offset.
		g.drawLine((int)(scalex*from.x - xx),(int)(scaley*from.y - yy),(int)(scalex*to.x - xx),(int)(scaley*to.y - yy));

	}
    public void paintWired(Graphics g,double scalex,double scaley,double xx,double yy) {
        paint(g,scalex,scaley,xx,yy);
    }

	public double calculateLength() {
		// Returns 0 for a destroyed or deactivated spring, so such a spring is treated as having
		// no length.
		if(destroyed||!activated) { return 0.0; }
	
		return Math.sqrt(Math.pow(from.x - to.x,2.0) + Math.pow(from.y - to.y,2.0));
	}

	/**
	 * Returns the spring constant to use, stiffened when the
	 * spring is stretched or compressed far from its normal length.
	 */
	public double calculateK() {
		// Example: normal length 10, k 20; a length of 16 or 6 uses 30.
		if(length>normalLength*2.0||length<normalLength*0.5) {
			return(k*2.5);
		}
		if(length>normalLength*1.5||length<normalLength*0.7) {
			return(k*1.5);
		}
		return(k);
	}

	public void calculateForces() {
		if(destroyed||!activated) { return; }

		// Also refreshes the length field, which calculateK reads.
		length = calculateLength();
		double usedk = calculateK();

		// Calculate the relative velocity
		double relativex = from.vx - to.vx;
		double relativey = from.vy - to.vy;

		// The spring force
		double fspring = usedk*(length-normalLength);


		// The angle between the two components
		// alpha points from the `to` mass toward `from`. When stretched, fspring is positive, so
		// `from` is pulled toward `to` and `to` toward `from` with equal and opposite force.
		// Example: from (3,4), to (0,0), normal length 4, k 20 gives length 5, fspring 20, cos
		// 0.6, sin 0.8, so from.fx -= 12 and from.fy -= 16.
		double alpha = Math.atan2(from.y-to.y, from.x-to.x);

		// Apply the spring force plus the damping factor
		from.fx -= (fspring*Math.cos(alpha) + d*relativex);
		from.fy -= (fspring*Math.sin(alpha) + d*relativey);
		to.fx += (fspring*Math.cos(alpha) + d*relativex);
		to.fy += (fspring*Math.sin(alpha) + d*relativey);

		//check if the object should break
		if(Math.abs(fspring) > forceThreshold) {
			destroyed = true;
		}
	}

	public double getInternalEnergy() {
		if(destroyed||!activated) { return(0.0); }

		// Updates the length field as a side effect, as calculateForces does.
		length = calculateLength();
		double usedk = calculateK();

		// Linear in the deviation, scaled by the same stiffened k as the force.
		return(usedk*Math.abs(length-normalLength));
	}

	/**
	 * Returns 0.5*k*x^2, where x is the deviation of the
	 * spring from its normal length.
	 */
	public double getInternalForce() {
		if(destroyed||!activated) { return(0.0); }

		length = calculateLength();
		double usedk = calculateK();
		double l = length - normalLength;

		return(0.5*usedk*l*l);
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return(destroyed);
	}



	public static double newSpringStrength = 700.0;
	public static double newSpringK = 20.0;
	public static double newSpringD = 0.1;

	public static GUIButton normalSpringButton;
	public static GUIButton massSpringButton;
	public static GUIButton alterSpringButton;

	public static void createSpringPanel(GUIPanel root) {
		GUIPanel panel = new GUIPanel(550,20,0);
		normalSpringButton = new GUIButton(0,0,0,20,20,"normalspring",Simulator.normalSpringImage);
		// The normal spring button starts pressed.
		normalSpringButton.down = true;

		massSpringButton = new GUIButton(30,0,0,20,20,"massspring",Simulator.massSpringImage);
		alterSpringButton = new GUIButton(60,0,0,20,20,"alterspring",Simulator.alterSpringImage);

		panel.components.addElement(normalSpringButton);
		panel.components.addElement(massSpringButton);
		panel.components.addElement(alterSpringButton);
		root.components.addElement(panel);
	}
	public static void createSpringOptionsPanel(GUIPanel root) {
		GUIPanel panel = new GUIPanel(550,50,0);
		springStrengthLabel = new GUILabel(60,30,0,"Strength: " + Spring.newSpringStrength,10);
		springKLabel = new GUILabel(60,60,0,"k: " + Spring.newSpringK,10);
		springDLabel = new GUILabel(60,90,0,"d: " + Spring.newSpringD,10);
		
		panel.components.addElement(new GUILabel(0,10,0,"Spring menu",10));
		panel.components.addElement(Spring.springStrengthLabel);
		panel.components.addElement(Spring.springKLabel);
		panel.components.addElement(Spring.springDLabel);
		panel.components.addElement(new GUIButton(0,15,0,20,20,"plusspringstrength",Simulator.plusImage));
		panel.components.addElement(new GUIButton(30,15,0,20,20,"minusspringstrength",Simulator.minusImage));

		panel.components.addElement(new GUIButton(0,45,0,20,20,"plusspringk",Simulator.plusImage));
		panel.components.addElement(new GUIButton(30,45,0,20,20,"minusspringk",Simulator.minusImage));

		panel.components.addElement(new GUIButton(0,75,0,20,20,"plusspringd",Simulator.plusImage));
		panel.components.addElement(new GUIButton(30,75,0,20,20,"minusspringd",Simulator.minusImage));
	    root.components.addElement(panel);
	}
	/**
	 * Handles the actions of the spring editor buttons
	 */
	public static void performEditorAction(String e) {
		// The label fields are created by createSpringOptionsPanel, which must run before these
		// actions.
		if(e.equals("plusspringstrength")) { 
			Spring.newSpringStrength+=50.0;
			Spring.springStrengthLabel.text = "Strength: " + Spring.newSpringStrength;
		}
		if(e.equals("minusspringstrength")&&newSpringStrength>50.0) { 
			Spring.newSpringStrength-=50.0;
			Spring.springStrengthLabel.text = "Strength: " + Spring.newSpringStrength;
		}
		if(e.equals("plusspringk")) { 
			Spring.newSpringK+=1.0;
			Spring.springKLabel.text = "k: " + Spring.newSpringK;
		}
		if(e.equals("minusspringk")&&newSpringK>0.1) { 
			Spring.newSpringK-=1.0;
			Spring.springKLabel.text = "k: " + Spring.newSpringK;
		}
		if(e.equals("plusspringd")) { 
			Spring.newSpringD+=0.1;
			Spring.springDLabel.text = "d: " + Spring.newSpringD;
		}
		if(e.equals("minusspringd")&&newSpringD>0.01) { 
			Spring.newSpringD-=0.1;
			Spring.springDLabel.text = "d: " + Spring.newSpringD;
		}


		// The three buttons act as a group: exactly one stays down, and it matches the selection
		// mode 0, 1 or 2.
		if(e.equals("normalspring")) { 
			Spring.normalSpringButton.down = true;
			Spring.massSpringButton.down = false;
			Spring.alterSpringButton.down = false;
			Simulator.springSelectionMode = 0;
		}
		if(e.equals("massspring")) { 
			Spring.normalSpringButton.down = false;
			Spring.massSpringButton.down = true;
			Spring.alterSpringButton.down = false;
			Simulator.springSelectionMode = 1;
		}
		if(e.equals("alterspring")) { 
			Spring.normalSpringButton.down = false;
			Spring.massSpringButton.down = false;
			Spring.alterSpringButton.down = true;
			Simulator.springSelectionMode = 2;
		}
	}
}
