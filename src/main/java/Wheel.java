/*
 * Builds and simulates a wheel as a spring mesh: init puts a center mass at index 0 and nrSects
 * rim masses evenly around it, joined by spokes, a rim ring and cross springs. When rotMiddle is
 * set, the center is a TorqueMass driven by the two rotate keys, and the spokes are TorqueSprings
 * that turn its torque into tangential rim forces. calculateVelocities caps each rim point's
 * angular speed at max_w and records the mean in trueW. Each tick marks every spring destroyed
 * once any one breaks. paint draws each sector from the spokes, and static members hold editor
 * defaults for new wheels.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class Wheel extends SpringObject {

	/**
	 * The center mass, which init always places at masses element 0; it is a TorqueMass when
	 * rotMiddle was set at init, and a plain Mass otherwise.
	 */
	Mass middle;
	/**
	 * Cap on the angular speed, meaning tangential speed over radius, of each rim point around the
	 * middle; calculateVelocities applies it.
	 */
	public double max_w = 1.5;
	/**
	 * Mean signed angular speed of the rim points, rewritten by each calculateVelocities call.
	 */
	public double trueW = 0.0;

	public double radius; // to edge
	/**
	 * Number of rim masses; the spoke loop and the rim-ring loop in init each add this many
	 * springs.
	 */
	public int nrSects;

	public boolean rotMiddle = true;

	/**
	 * Stiffness and damping that init gives every wheel spring, except that an unpowered wheel
	 * uses fixed damping values instead of d.
	 */
	public double k = 20;
	public double d = 0.1;

	/**
	 * Passed to TorqueMass as absTorque, the largest torque magnitude the center can build up.
	 */
	public double torque = 2500;

	/**
	 * Pressing this key raises the center's torque toward +torque; rotate_key_2 lowers it toward
	 * -torque.
	 */
	public KeySpecification rotate_key_1 = new KeySpecification(
			KeyEvent.VK_X);
	public KeySpecification rotate_key_2 = new KeySpecification(
			KeyEvent.VK_Z);

	/**
	 * Cleared by checkFunctional when any spring breaks, and never set back; paint draws nothing
	 * while it is false.
	 */
	boolean functional = true;

	/**
	 * Marks the middle destroyed with probability prob; a destroyed TorqueMass stops changing its
	 * torque in tick but keeps its current value.
	 */
	public void randomlySelfDestruct(double prob) {
		if (Math.random() < prob) {
			middle.destroyed = true;
		}
	}

	/**
	 * Marks the middle destroyed as soon as one destroyed spring is found, and leaves the springs
	 * themselves as they are.
	 */
	public void updateFunctionality() {
		for (int i = 0; i < springs.size(); i++) {
			Spring spri = (Spring) springs.elementAt(i);
			if (spri.destroyed) {
				middle.destroyed = true;
				break; // only need one ;-)
			}
		}
	}

	public void gatherSpringsDestroyed(SpringsDestroyedInfo info) {
	}

	public Mass getCenterMass() {
		return middle;
	}

	public double length(double x, double y) {
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * The cast holds because init makes the middle a TorqueMass whenever rotMiddle is true.
	 */
	public double getTorque() {
		if (rotMiddle) {
			return ((TorqueMass) middle).torque;
		} else {
			return 0;
		}
	}

	/**
	 * Runs after the superclass has set each mass's newvx and newvy. For each rim mass it splits
	 * the velocity relative to the middle into a tangential part along (-ry, rx)/r and a radial
	 * part along (rx, ry)/r.
	 */
	public void calculateVelocities() {
		super.calculateVelocities();
		boolean goingCCW = true; // what if all points have same velocity?
		double cumw = 0;
		// Starts at 1 to skip the middle at index 0.
		for (int i = 1; i < masses.size(); i++) {
			Mass mi = (Mass) masses.elementAt(i);
			double vx = mi.newvx - middle.newvx;
			double vy = mi.newvy - middle.newvy;
			double rx = mi.x - middle.x;
			double ry = mi.y - middle.y;
			
			// goingCCW is never set back to true inside the loop, so from the first rim point with
			// a positive cross product on, that point and every later one subtract their w from
			// cumw.
			if (rx*vy - ry*vx > 0) { // clockwise
				goingCCW = false;
			}

			double r = Math.sqrt(rx * rx + ry * ry);
			double ux = -ry / r;
			double uy = rx / r;
			double ux2 = rx / r;
			double uy2 = ry / r;
			// cosa is the signed tangential speed and norm2 the signed radial speed: the dot
			// products of the relative velocity with the two unit vectors.
			double cosa = vx * ux + vy * uy;
			double norm2 = vx * ux2 + vy * uy2;
			double vxrot = cosa * ux;
			double vyrot = cosa * uy;
			double vxpar = norm2 * ux2;
			double vypar = norm2 * uy2;

			double vrot = Math.sqrt(vxrot * vxrot + vyrot * vyrot);
			double vpar = Math.sqrt(vxpar * vxpar + vypar * vypar);

			// w is never negative because vrot is a magnitude; the sign for cumw comes from
			// goingCCW. Example: r = 40 and a tangential speed of 80 give w = 2.
			double w = vrot / (r);
			if (goingCCW) {
				cumw += w;
			} else {
				cumw -= w;
			}

			// limit the angular velocity of this rim point to max_w
			if (w > max_w) {
				// Example: w = 2 with max_w = 1.5 scales the tangential part by 0.75, from 80 to
				// 60, so the point turns at exactly 1.5.
				vxrot *= (max_w / w);
				vyrot *= (max_w / w);
				double vcol = Math.sqrt(vxrot * vxrot + vyrot * vyrot);
				
				// The capped velocity goes to collidevx and collidevy, rebuilt from the middle's
				// velocity, the scaled tangential part and the unchanged radial part; newvx and
				// newvy are left as they are.
				mi.collidevx = middle.newvx + vxrot + vxpar;
				mi.collidevy = middle.newvy + vyrot + vypar;
			}
		}
		
		// Averages over the nrSects rim masses, leaving out the middle.
		trueW = cumw / (masses.size() - 1);
	}

	/**
	 * A strict distance test against radius, not against the 1.3 times larger bounding sphere made
	 * in init.
	 */
	public boolean within(double x, double y) {
		if (Math.sqrt((x - middle.x) * (x - middle.x) + (y - middle.y)
				* (y - middle.y)) < radius)
			return true;
		else
			return false;
	}

	/**
	 * After the middle is dragged, sets the rest length of every spring in springList that touches
	 * the middle to its current length, so outside parts joined to the wheel carry no stretch from
	 * the move.
	 */
	void handleDraggedAlterRects(double mx, double my, Vector springList) {
		handleDraggedAlterRects(mx, my);
		if (posDragged == 0) {
			for (int i = 0; i < springList.size(); i++) {
				Spring s = (Spring) springList.elementAt(i);
				if (s.from == middle || s.to == middle) {
					s.normalLength = s.calculateLength();
				}
			}
		}
	}

	/**
	 * posDragged is -1 when nothing is dragged, 0 for the middle, or the masses index of a rim
	 * point; mx and my are the move offsets.
	 */
	void handleDraggedAlterRects(double mx, double my) {
		if (posDragged == -1)
			return;
		if (posDragged == 0) { // middle
			// Moving the middle shifts every mass by the same offset and calls resetAllButPosition
			// on each, so the wheel keeps its shape.
			for (int i = 0; i < masses.size(); i++) {
				Mass mi = (Mass) masses.elementAt(i);
				mi.x += mx;
				mi.y += my;
				mi.resetAllButPosition();
			}
		}
		else {

			Mass md = (Mass) masses.elementAt(posDragged);
			md.x += mx;
			md.y += my;
			// Dragging a rim point only sets the radius: the new radius is that point's distance
			// from the middle. All rim masses, the dragged one included, are then placed evenly at
			// that distance.
			double nr = Math.sqrt((middle.x - md.x) * (middle.x - md.x)
					+ (middle.y - md.y) * (middle.y - md.y));
			radius = nr;
			boundingSphere.r = radius;

			for (int i = 1; i < masses.size(); i++) {
				// Uses the same angles as init, starting at 0 for mass 1; with nrSects 8, mass 3
				// lands at 90 degrees.
				double ang = ((Math.PI * 2.0) / nrSects) * (i - 1);
				Mass mi = (Mass) masses.elementAt(i);
				mi.x = middle.x + nr * Math.cos(ang);
				mi.y = middle.y + nr * Math.sin(ang);
				mi.newx = mi.x;
				mi.newy = mi.y;
				// Velocities are zeroed so the reshaped wheel starts at rest.
				mi.vx = mi.vy = 0;
				mi.newvx = mi.newvy = 0;
				normalizeSpringsConnectedTo(mi);
			}
		}
	}

	/**
	 * Writes the attributes the eight-argument constructor takes, plus the key names and nrSects;
	 * x and y come from the middle's current position, not from the stored fields.
	 */
	public String toXML() {
		String str = "<Wheel" + " x=\"" + middle.x + "\" ";
		str = str + "y=\"" + middle.y + "\" ";
		str = str + "radius=\"" + radius + "\" ";
		str = str + "id=\"" + id + "\" ";
		str = str + "k=\"" + k + "\" ";
		str = str + "d=\"" + d + "\" ";
		str = str + "max_w=\"" + max_w + "\" ";

		str = str + "torque=\"" + torque + "\" ";
		str = str + "rotate_key_1=\""
				+ rotate_key_1.getKeyCodeName() + "\" ";
        str = str + "rotate_key_2=\""
            + rotate_key_2.getKeyCodeName() + "\" ";

		str = str + "rotMiddle=\"" + rotMiddle + "\" ";

		
		str = str + "nrSects=\"" + nrSects + "\" ";

		str = str + "/>\n";
		return str;
	}

	/**
	 * Shared by every constructor to make the ids wheel_0, wheel_1 and so on, in creation order.
	 */
	static int counter = 0;

	/**
	 * Leaves the wheel unbuilt; init must run before middle, masses or springs are used.
	 */
	public Wheel() {
		id = new String("wheel_" + counter);
		counter++;
	}

	public Wheel(double x, double y, double radius, int nrSects,
			boolean rotMiddle) {
		id = new String("wheel_" + counter);
		counter++;
		init(x, y, radius, nrSects, rotMiddle);

	}

	/**
	 * Sets k, d and torque before init so the springs and the TorqueMass pick them up; the other
	 * constructors keep the field defaults.
	 */
	public Wheel(double x, double y, double radius, int nrSects, double k,
			double d, double torque, boolean rotMiddle) {
		id = new String("wheel_" + counter);
		counter++;
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.nrSects = nrSects;
		this.rotMiddle = rotMiddle;
		this.k = k;
		this.d = d;
		this.torque = torque;
		init();
	}

	public Wheel(double x, double y, double radius, int nrSects) {
		id = new String("wheel_" + counter);
		counter++;
		init(x, y, radius, nrSects, true);
	}

	/**
	 * Uses the current k, d and torque fields.
	 */
	public void init(double x, double y, double radius, int nrSects,
			boolean rotMiddle) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.nrSects = nrSects;
		this.rotMiddle = rotMiddle;
		init();
	}

    /**
     * Moves the sphere's center to the middle's current position on each call; the radius stays as
     * init or a rim drag set it.
     */
    public BoundingSphere getBoundingSphere() {
        boundingSphere.x = middle.x;
        boundingSphere.y = middle.y;
        return boundingSphere;
    }

    
    /**
     * Appends masses and springs in a fixed order that paint and the drag code rely on: masses
     * element 0 is the middle, elements 1 to nrSects are the rim, and springs 0 to nrSects-1 are
     * the spokes, whose to end is a rim mass.
     */
    public void init() {

		boundingSphere = new BoundingSphere(x, y, radius * 1.3); // overlap

		// Integer division, so an odd nrSects of 7 gives 3 cross springs.
		int nrSectsHalf = nrSects / 2;

		if (rotMiddle) {
			// The middle's torque cap is this wheel's torque, and its increase and decrease keys
			// are the two rotate keys.
			middle = new TorqueMass(x, y, torque);
			((TorqueMass) (middle)).incKeyCode = rotate_key_1.key;
            ((TorqueMass) (middle)).decKeyCode = rotate_key_2.key;
		} else {
			middle = new Mass(x, y);
		}
		middle.id = id;
		masses.addElement(middle);

		// spokes from the middle to each rim mass
		for (int i = 0; i < nrSects; i++) {
			double ang = ((Math.PI * 2.0) / nrSects) * i;
			Mass mi = new Mass(x + radius * Math.cos(ang), y + radius
					* Math.sin(ang));
			masses.addElement(mi);

			mi.kg = 0.7;
			Spring si;

			if (rotMiddle) {
				si = new TorqueSpring((TorqueMass) middle, mi);
			} else {
				si = new Spring(middle, mi);
			}
			springs.addElement(si);

			// Spokes are hidden; paint draws the wheel from their end points instead.
			si.visible = false;
			si.k = k;

			si.forceThreshold = 1500;
			if (rotMiddle) { // need more dampening.
				si.d = d;
			}
			else {
				si.d = 0.02;
			}
		}
		// subring
		for (int i = 0; i < nrSects; i++) {
			// The modulo closes the ring: with nrSects 8, i = 7 joins mass 8 back to mass 1.
			Spring si = new Spring((Mass) masses.elementAt(i + 1),
					(Mass) masses.elementAt((i + 1) % nrSects + 1));
			springs.addElement(si);
			si.k = k; // big k good.
			if (rotMiddle) { // need more dampening.
				si.d = d;
			} else {
				si.d = 0.02;
			}

			si.forceThreshold = 1500;
		}

		// and triangle like
		for (int i = 0; i < nrSectsHalf; i++) {
			// Joins each rim mass to the one nrSectsHalf steps further on; with nrSects 8, i = 0
			// joins mass 1 to mass 5, the opposite point.
			Spring si = new Spring((Mass) masses.elementAt(i + 1),
					(Mass) masses.elementAt((i + nrSectsHalf) % nrSects + 1));
			springs.addElement(si);
			
			si.forceThreshold = 1500;
		
			si.k = k;
			
			if (rotMiddle) { // need more dampening.
				si.d = d;
			}
			else {
				si.d = 0.05;
			}
			
		}


		addComponents();

	}

	
	int[] xpoints = new int[4];
	int[] ypoints = new int[4];
    
	Color c1 = new Color(0.35f,0.35f,0.35f);
	Color c2 = new Color(0.3f,0.3f,0.3f);
	Color c3 = new Color(0.1f,0.1f,0.1f);
    
	public void paint(Graphics gg, double mul_x, double mul_y, double add_x,
			double add_y) {
		// A broken wheel draws nothing.
		if (!functional) return;
		
		for (int i = 0; i < nrSects; i++) {
			Spring si = (Spring) springs.elementAt(i);
			// The modulo wraps spoke i+1 so the last sector reaches back to spoke 0; the to ends
			// of the two spokes are adjacent rim masses.
			Spring si1 = (Spring) springs.elementAt((i + 1) % nrSects);
			double tx0 = (si.to.x - middle.x);
			double ty0 = (si.to.y - middle.y);
			double tx1 = (si1.to.x - middle.x);
			double ty1 = (si1.to.y - middle.y);
			
			// Screen coordinates are mul times the world coordinate minus add; for example, mul_x
			// 2, add_x 100 and x 80 give 60.
			xpoints[2] = (int) (-add_x + mul_x * (middle.x));
			xpoints[1] = (int) (-add_x + mul_x * (si1.to.x));
			xpoints[0] = (int) (-add_x + mul_x * (si.to.x));
			ypoints[2] = (int) (mul_y * (middle.y) - add_y);
			ypoints[1] = (int) (mul_y * (si1.to.y) - add_y);
			ypoints[0] = (int) (mul_y * (si.to.y) - add_y);
			gg.setColor(c3);
			gg.fillPolygon(xpoints, ypoints, 3);
			
			// A light gray triangle at 0.625 of the rim distance covers the inner part, leaving
			// the outer dark band as the tire.
			xpoints[2] = (int) (mul_x * (middle.x) - add_x);
			xpoints[1] = (int) (mul_x * (middle.x + tx1 * 0.625) - add_x);
			xpoints[0] = (int) (mul_x * (middle.x + tx0 * 0.625) - add_x);
			ypoints[2] = (int) (mul_y * (middle.y) - add_y);
			ypoints[1] = (int) (mul_y * (middle.y + ty1 * 0.625) - add_y);
			ypoints[0] = (int) (mul_y * (middle.y + ty0 * 0.625) - add_y);
			
			gg.setColor(Color.lightGray);
			gg.fillPolygon(xpoints, ypoints, 3);
		}
		
		gg.setColor(Color.darkGray);
		for (int i = 0; i < nrSects; i++) {
			// Every second sector gets a dark gray quad from 0.2 to 0.5 of the rim distance, drawn
			// over the light gray hub.
			if (i % 2 == 0) {
				Spring si = (Spring) springs.elementAt(i);
				Spring si1 = (Spring) springs.elementAt((i + 1) % nrSects);
				double tx0 = (si.to.x - middle.x);
				double ty0 = (si.to.y - middle.y);
				double tx1 = (si1.to.x - middle.x);
				double ty1 = (si1.to.y - middle.y);
				double r1 = Math.sqrt(tx0 * tx0 + ty0 * ty0);
				double r2 = Math.sqrt(tx1 * tx1 + ty1 * ty1);

				// 4 points
				double x0 = middle.x + tx0 * 0.2;
				double y0 = middle.y + ty0 * 0.2;
				double x1 = middle.x + tx0 * 0.5;
				double y1 = middle.y + ty0 * 0.5;
				double x2 = middle.x + tx1 * 0.5;
				double y2 = middle.y + ty1 * 0.5;
				double x3 = middle.x + tx1 * 0.2;
				double y3 = middle.y + ty1 * 0.2;

				xpoints[0] = (int) (mul_x * x0 - add_x);
				xpoints[1] = (int) (mul_x * x1 - add_x);
				xpoints[2] = (int) (mul_x * x2 - add_x);
				xpoints[3] = (int) (mul_x * x3 - add_x);
				ypoints[0] = (int) (mul_y * y0 - add_y);
				ypoints[1] = (int) (mul_y * y1 - add_y);
				ypoints[2] = (int) (mul_y * y2 - add_y);
				ypoints[3] = (int) (mul_y * y3 - add_y);

				gg.fillPolygon(xpoints, ypoints, 4);

			}
		}

	}

	/**
	 * Once functional is false this does nothing, so the scan runs only until the first break.
	 */
	public void checkFunctional() {
		if (functional) {
			for (int i = 0; i < springs.size(); i++) {
				Spring spri = (Spring) springs.elementAt(i);
				if (spri.destroyed) {
					functional = false;
				}
			}
			// one broken spring breaks the whole wheel
			if (!functional) {
				for (int i = 0; i < springs.size(); i++) {
					Spring spri = (Spring) springs.elementAt(i);
					spri.destroyed = true;
				}
			}
		}
	}

	public void tick(int time) {
		super.tick(time);
		checkFunctional();
	}

	/**
	 * Key events go only to the middle; with rotMiddle set, it is a TorqueMass that matches them
	 * against the rotate keys.
	 */
	public void keyPressed(KeyEvent evt) {
		middle.keyPressed(evt);
	}

	public void keyReleased(KeyEvent evt) {
		middle.keyReleased(evt);
	}

	/* stuff for editor, could be merged? */
	public static double newWheelRadius = 40;
	public static double newWheelK = 20;
	public static double newWheelD = 0.1;
	public static double newWheelTorque = 2500;
	/**
	 * Whether createNewWheel builds a powered wheel; it is toggled together with
	 * wheelPowerButton.down.
	 */
	public static boolean newWheelPower = true;

	public static GUIButton wheelPowerButton;
	public static GUILabel wheelRadiusLabel;
	public static GUILabel wheelKLabel;
	public static GUILabel wheelDLabel;
	public static GUILabel wheelTorqueLabel;
	public static GUIPanel wheelPanel;

	/**
	 * Builds a hidden panel whose buttons carry command strings that performEditorAction handles;
	 * it must run before that method, since it fills the label fields.
	 */
	public static  void createWheelPanel(GUIPanel parentPanel) {
		wheelPanel = new GUIPanel(20, 50, 0);
		wheelPanel.visible = false;
		wheelRadiusLabel = new GUILabel(60, 30, 0, "Radius: " + newWheelRadius, 10);
		wheelKLabel = new GUILabel(60, 60, 0, "k: " + newWheelK, 10);
		wheelDLabel = new GUILabel(60, 90, 0, "d: " + newWheelD, 10);
		wheelTorqueLabel = new GUILabel(60, 120, 0, "torque: " + newWheelTorque, 10);
		wheelPanel.components.addElement(new GUILabel(0, 10, 0, "Wheel menu",
				10));
		wheelPanel.components.addElement(wheelRadiusLabel);
		wheelPanel.components.addElement(wheelKLabel);
		wheelPanel.components.addElement(wheelDLabel);
		wheelPanel.components.addElement(wheelTorqueLabel);
		wheelPanel.components.addElement(new GUIButton(0, 15, 0, 20, 20,
				"pluswheelradius", Simulator.plusImage));
		wheelPanel.components.addElement(new GUIButton(30, 15, 0, 20, 20,
				"minuswheelradius", Simulator.minusImage));
		wheelPanel.components.addElement(new GUIButton(0, 45, 0, 20, 20,
				"pluswheelk", Simulator.plusImage));
		wheelPanel.components.addElement(new GUIButton(30, 45, 0, 20, 20,
				"minuswheelk", Simulator.minusImage));
		wheelPanel.components.addElement(new GUIButton(0, 75, 0, 20, 20,
				"pluswheeld", Simulator.plusImage));
		wheelPanel.components.addElement(new GUIButton(30, 75, 0, 20, 20,
				"minuswheeld", Simulator.minusImage));
		wheelPanel.components.addElement(new GUIButton(0, 105, 0, 20, 20,
				"pluswheeltorque", Simulator.plusImage));
		wheelPanel.components.addElement(new GUIButton(30, 105, 0, 20, 20,
				"minuswheeltorque", Simulator.minusImage));
		wheelPowerButton = new GUIButton(30, 165, 0, 20, 20, "powerwheel",
				Simulator.rotateImage);
		// Starts down to match the initial true value of newWheelPower.
		wheelPowerButton.down = true;
		wheelPanel.components.addElement(wheelPowerButton);
		parentPanel.components.addElement(wheelPanel);
	}

	/**
	 * Every editor wheel has 8 sectors and takes the current editor defaults.
	 */
	public static  Wheel createNewWheel(double x, double y) {
		return new Wheel(x, y, newWheelRadius, 8, newWheelK, newWheelD,
				newWheelTorque, newWheelPower);
	}

	/**
	 * Each command changes one default and refreshes its label. The minus commands have floors, so
	 * from their whole starting values radius stops at 19, k at 5 and torque at 100.
	 */
	public static  void performEditorAction(String comm) {
		if (comm.equals("pluswheelradius")) {
			newWheelRadius++;
			wheelRadiusLabel.text = "Radius: " + newWheelRadius;
		}
		if (comm.equals("minuswheelradius")) {
			if (newWheelRadius > 19) {
				newWheelRadius--;
				wheelRadiusLabel.text = "Radius: " + newWheelRadius;
			}
		}
		if (comm.equals("pluswheelk")) {
			newWheelK++;
			wheelKLabel.text = "k: " + newWheelK;
		}
		if (comm.equals("minuswheelk")) {
			if (newWheelK > 5) {
				newWheelK--;
				wheelKLabel.text = "k: " + newWheelK;
			}
		}
		if (comm.equals("pluswheeld")) {
			newWheelD += 0.01;
			wheelDLabel.text = "d: " + newWheelD;
		}
		if (comm.equals("minuswheeld")) {
			if (newWheelD > 0.05) {
				newWheelD -= 0.01;
				wheelDLabel.text = "d: " + newWheelD;
			}
		}
		
		if (comm.equals("pluswheeltorque")) {
			newWheelTorque += 100;
			wheelTorqueLabel.text = "torque: " + newWheelTorque;
		}
		if (comm.equals("minuswheeltorque")) {
			if (newWheelTorque > 100) {
				newWheelTorque -= 100;
				wheelTorqueLabel.text = "torque: " + newWheelTorque;
			}
		}
		
		// Flips the button state and newWheelPower together so they stay in step.
		if (comm.equals("powerwheel")) {
			if (wheelPowerButton.down) {
				wheelPowerButton.down = false;
				newWheelPower = false;
			}
			else {
				wheelPowerButton.down = true;
				newWheelPower = true;
			}
		}

	}

}
