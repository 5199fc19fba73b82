/*
 * Builds and edits a soft-body wheel. init places one center mass and nrSects rim masses evenly on
 * a circle, then links them with spokes, a rim ring and cross braces. The drag, paint and XML code
 * all rely on the fixed order of the masses and springs lists. A powered wheel gets a RotMass
 * center bound to the two rotate keys, and key events are forwarded to it. The static part holds
 * editor defaults, a menu panel whose buttons send action strings to performEditorAction, and
 * createNewWheel, which builds a wheel from those defaults. createWheelPanel must run before
 * performEditorAction, since the latter writes to labels the panel creates.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class OldWheel extends SpringObject {
    /**
     * Center mass, always element 0 of masses; it is null until init runs, so every method that
     * reads it needs init first.
     */
    Mass middle;

    /**
     * Stiffness set on the rim and cross springs; the spokes are never given this value.
     */
    public double k = 20;
    /**
     * Damping for all springs when the center is powered; unpowered wheels use fixed values of
     * 0.02 or 0.05 instead.
     */
    public double d = 0.3;

    /**
     * Passed to each RotSpring spoke of a powered wheel and not used otherwise.
     */
    public double kw = 300;

    /**
     * Passed to the RotMass center of a powered wheel; the editor shows it as angVel.
     */
    public double w = 0.2;

    public double radius;
    public int nrSects;

    /**
     * True gives a RotMass center with RotSpring spokes; false gives a plain Mass with plain
     * Spring spokes.
     */
    public boolean rotMiddle = true;

    /**
     * Read by init when it builds a powered center, and written out by toXML.
     */
    public KeySpecification rotate_key_1 = new KeySpecification(KeyEvent.VK_X);
    public KeySpecification rotate_key_2 = new KeySpecification(KeyEvent.VK_Z);

    /**
     * Math.random returns a value in [0, 1), so pr 0 never marks the center destroyed and pr 1
     * always does.
     */
    public void randomlySelfDestruct(double pr) {
	if (Math.random() < pr) {
	    middle.destroyed = true;
	}
    }

    /**
     * Any single destroyed spring marks the center destroyed; later hits in the loop only repeat
     * the same assignment.
     */
    public void updateFunctionality() {
	for(int i=0; i<springs.size(); i++) {
	    Spring s = (Spring) springs.elementAt(i);
	    if (s.destroyed) {
		middle.destroyed = true;
	    }
	}
    }
    
    public void gatherSpringsDestroyed(SpringsDestroyedInfo info) {
    }

    public Mass getCenterMass() {
	return middle;
    }
    
    /**
     * The test is strict: with the center at (0,0) and radius 30, the point (18,24) lies at
     * distance exactly 30 and returns false.
     */
    public boolean within(double px, double py) {
	double d = Math.sqrt((px - middle.x) * (px - middle.x) +
			     (py - middle.y) * (py - middle.y));
	return d < radius;
    }

    /**
     * After the normal drag, this runs only when the center (index 0) was dragged, so the whole
     * wheel moved. Each outside spring attached to the center gets its normalLength reset to its
     * current length.
     */
    void handleDraggedAlterRects(double px, double py, Vector connectedSpringsOrig) {
	handleDraggedAlterRects(px, py);

	if (posDragged == 0) {
	    for (int i = 0; i < connectedSpringsOrig.size(); i++) {
		Spring s = (Spring) connectedSpringsOrig.elementAt(i);
		if (s.from == middle || s.to == middle) {
		    s.normalLength = s.calculateLength();
		}
	    }
	}
    }

    /**
     * px and py are offsets added to the positions. posDragged indexes masses, and -1 means
     * nothing is dragged.
     */
    void handleDraggedAlterRects(double px, double py) {
	Mass m;
	int i;
	double t;

	if (posDragged == -1) {
	    return;
	}

	// Dragging the center moves every mass by the same offset, so the shape is unchanged.
	if (posDragged == 0) {
	    for (i = 0; i < masses.size(); i++) {
		m = (Mass) masses.elementAt(i);
		m.x += px;
		m.y += py;
		m.resetAllButPosition();
	    }
	} else {
	    // Dragging a rim mass resizes the wheel. For example, with the center at (100,100) and the
	    // mass dragged to (100,140), the radius becomes 40 and the bounding sphere follows.
	    m = (Mass) masses.elementAt(posDragged);
	    m.x += px;
	    m.y += py;

	    t = Math.sqrt((middle.x - m.x) * (middle.x - m.x) +
			  (middle.y - m.y) * (middle.y - m.y));
	    radius = t;
	    boundingSphere.r = radius;
	    // Slot i-1 uses the same angle init gave rim mass i. The dragged mass is therefore snapped
	    // back to its own slot, and only its distance from the center counts.
	    for (i = 1; i < masses.size(); i++) {
		t = Math.PI * 2.0 / nrSects * (i - 1);
		m = (Mass) masses.elementAt(i);
		m.x = middle.x + radius * Math.cos(t);
		m.y = middle.y + radius * Math.sin(t);
		// Both the current and the new position and velocity are overwritten, so nothing from
		// before the reshape carries over.
		m.newx = m.x;
		m.newy = m.y;
		m.vx = 0; m.vy = 0; m.newvx = 0; m.newvy = 0;
		normalizeSpringsConnectedTo(m);
	    }
	}
    }

    /**
     * The center moves during simulation, so each call re-centers the same shared sphere before
     * returning it.
     */
    public BoundingSphere getBoundingSphere() {
	boundingSphere.x = middle.x;
	boundingSphere.y = middle.y;
	return boundingSphere;
    }

    /**
     * Writes the center's current position rather than the x and y the wheel was built with. It
     * also writes the id, the key names and the settings the nine-argument constructor takes.
     */
    public String toXML() {
	String xml = "";
	xml += "<OldWheel ";
	xml += "x=\"" + middle.x + "\" ";
	xml += "y=\"" + middle.y + "\" ";

	xml += "radius=\"" + radius + "\" ";

	xml += "id=\"" + id + "\" ";

	xml += "k=\"" + k + "\" ";
	xml += "d=\"" + d + "\" ";
	xml += "kw=\"" + kw + "\" ";
	xml += "w=\"" + w + "\" ";

	xml += "rotate_key_1=\"" + rotate_key_1.getKeyCodeName() + "\" ";
	xml += "rotate_key_2=\"" + rotate_key_2.getKeyCodeName() + "\" ";

	xml += "rotMiddle=\"" + rotMiddle + "\" ";
	xml += "nrSects=\"" + nrSects + "\" ";

	xml += "/>\n";
	return xml;
    }

    /**
     * Shared by all constructors, giving ids wheel_0, wheel_1 and so on in creation order.
     */
    static int counter = 0;
    /**
     * Builds no masses or springs; the caller must set the fields and call init() before using the
     * wheel.
     */
    public OldWheel() {
	this.id = new String("wheel_" + counter);
	counter++;
    }

    public OldWheel(double x, double y, double radius, int nrSects, boolean rotMiddle) {
	this.id = new String("wheel_" + counter);
	counter++;
	init(x, y, radius, nrSects, rotMiddle);
    }

    public OldWheel(double x, double y, double r, int rs, double k, double d,
		 double kw, double w, boolean rotMiddle) {
	this.id = new String("wheel_" + counter);
	counter++;
	this.x = x;
	this.y = y;
	this.radius = r;
	this.nrSects = rs;
	this.rotMiddle = rotMiddle;
	this.k = k;
	this.d = d;
	this.kw = kw;
	this.w = w;
	init();
    }

    /**
     * Uses the field defaults k 20, d 0.3, kw 300 and w 0.2, with a powered center.
     */
    public OldWheel(double x, double y, double radius, int nrSects) {
	this.id = new String("wheel_" + counter);
	counter++;
	init(x, y, radius, nrSects, true);
    }

    public void init(double x, double y, double radius, int nrSects, boolean rotMiddle) {
	this.x = x;
	this.y = y;
	this.radius = radius;
	this.nrSects = nrSects;
	this.rotMiddle = rotMiddle;
	init();
    }

    /**
     * Creates mass 0 (center) and masses 1..nrSects (rim, with mass i at angle 2π(i-1)/nrSects).
     * Springs come in three blocks: spokes 0..nrSects-1, then the rim ring, then nrSects/2 braces.
     * paint and the drag handler index into this layout. Each call appends to masses and springs.
     */
    public void init() {
	int i;
	double ang;

	boundingSphere = new BoundingSphere(x, y, radius);

	Mass m;
	// Integer half, e.g. 8 sectors give 4 braces and 5 sectors give 2.
	int hn = nrSects / 2;

	if (rotMiddle) {
	    m = new RotMass(x, y, w);
	    ((RotMass) m).incKeyCode = rotate_key_1.key;
	    ((RotMass) m).decKeyCode = rotate_key_2.key;
	} else {
	    m = new Mass(x, y);
	}
	m.id = id;

	middle = m;
	masses.addElement(m);
	// Spokes are added first, so spring i always ends at rim mass i+1, which paint depends on.
	for(i=0; i<nrSects; i++) {
	    ang = 2.0 * Math.PI / nrSects * i;
	    m = new Mass(x + radius * Math.cos(ang),
			 y + radius * Math.sin(ang));
	    masses.addElement(m);
	    // Rim masses get 0.5; the center keeps the Mass default.
	    m.kg = 0.5;

	    Spring s;
	    if (rotMiddle) {
		s = new RotSpring((RotMass) middle, m, kw);
	    } else {
		s = new Spring(middle, m);
	    }

	    springs.addElement(s);

	    // Spokes are hidden; paint fills the sectors instead.
	    s.visible = false;

	    s.forceThreshold = 4700;

	    if (rotMiddle) {
		s.d = this.d;
	    } else {
		s.d = 0.02;
	    }
	}

	// The modulo closes the ring: with 8 sectors, i=7 links mass 8 back to mass 1.
	for(i=0; i<nrSects; i++) {
	    Spring s = new Spring((Mass) masses.elementAt(i + 1),
				  (Mass) masses.elementAt(((i + 1) % nrSects) + 1));
	    springs.addElement(s);

	    s.k = k;
	    if (rotMiddle) {
		s.d = this.d;
	    } else {
		s.d = 0.02;
	    }
	    s.forceThreshold = 4700;
	}

	// With 8 sectors, brace i links mass i+1 to mass i+5, the rim point half a turn away (e.g.
	// mass 1 at 0 rad and mass 5 at π). With an odd count the pair is not exactly opposite.
	for (i=0; i<hn; i++) {
	    Spring s = new Spring((Mass) masses.elementAt(i + 1),
				  (Mass) masses.elementAt(((i + hn) % nrSects) + 1));
	    springs.addElement(s);
	    s.forceThreshold = 4700;

	    s.k = k;

	    if (rotMiddle) {
		s.d = this.d;
	    } else {
		s.d = 0.05;
	    }
	}

	addComponents();
    }

    /**
     * Reused by every paint call instead of being allocated per triangle.
     */
    int[] xpoints = new int[3];
    int[] ypoints = new int[3];

    Color c1 = new Color(0.4f, 0.4f, 0.4f), c2 = new Color(0.35f, 0.35f, 0.35f), c3 = new Color(0.3f, 0.3f, 0.3f);

    /**
     * Fills one triangle per sector: the center plus the rim ends of spokes i and (i+1) mod
     * nrSects. Screen coordinates are scale·x − originx and scaley·y − originy.
     */
    public void paint(Graphics g, double scale, double scaley, double originx, double originy) {
	int i;
	for(i=0; i<nrSects; i++) {
	    xpoints[2] = (int) (-originx + scale * middle.x);
	    xpoints[1] = (int) (-originx + scale * ((Spring) springs.elementAt((i+1) % nrSects)).to.x);
	    xpoints[0] = (int) (-originx + scale * ((Spring) springs.elementAt(i)).to.x);

	    ypoints[2] = (int) (scaley * middle.y - originy);
	    ypoints[1] = (int) (scaley * ((Spring) springs.elementAt((i+1) % nrSects)).to.y - originy);
	    ypoints[0] = (int) (-originy + scaley * ((Spring) springs.elementAt(i)).to.y);

	    // Cycles three greys. With 8 sectors the last sector gets c2, so it still differs from
	    // sector 0's c1.
	    if ((i % 3) == 0) {
		g.setColor(c1);
	    } else if ((i % 3) == 1) {
		g.setColor(c2);
	    } else {
		g.setColor(c3);
	    }

	    g.fillPolygon(xpoints, ypoints, 3);
	}

	// Leaves the color black for whatever paints next.
	g.setColor(Color.black);
    }

    /**
     * Key events go to the center, which on a powered wheel is the RotMass that init gave the
     * rotate key codes.
     */
    public void keyPressed(KeyEvent ke) {
	middle.keyPressed(ke);
    }

    public void keyReleased(KeyEvent ke) {
	middle.keyReleased(ke);
    }

    /**
     * Editor defaults that createNewWheel reads and performEditorAction changes.
     */
    public static double newWheelRadius = 30;
    public static double newWheelK = 20;
    public static double newWheelD = 0.3;
    public static double newWheelKW = 400;
    public static double newWheelW = 0.2;
    public static boolean newWheelPower = true;

    public static GUIButton wheelPowerButton;

    public static GUILabel wheelRadiusLabel;
    public static GUILabel wheelKLabel;
    public static GUILabel wheelDLabel;
    public static GUILabel wheelKWLabel;
    public static GUILabel wheelWLabel;

    static public GUIPanel wheelPanel;
    /**
     * Builds the hidden wheel menu: labels show the current defaults, and each button's action
     * string matches a branch of performEditorAction.
     */
    public static void createWheelPanel(GUIPanel parent) {
	wheelPanel = new GUIPanel(20, 50, 0);
	wheelPanel.visible = false;

	wheelRadiusLabel = new GUILabel(60, 30, 0, "Radius: " + newWheelRadius, 10);
	wheelKLabel = new GUILabel(60, 60, 0, "k: " + newWheelK, 10);
	wheelDLabel = new GUILabel(60, 90, 0, "d: " + newWheelD, 10);
	wheelKWLabel = new GUILabel(60, 120, 0, "kw: " + newWheelKW, 10);
	wheelWLabel = new GUILabel(60, 150, 0, "angVel: " + newWheelW, 10);

	wheelPanel.components.addElement(new GUILabel(0, 10, 0, "Wheel menu", 10));
	wheelPanel.components.addElement(wheelRadiusLabel);
	wheelPanel.components.addElement(wheelKLabel);
	wheelPanel.components.addElement(wheelDLabel);
	wheelPanel.components.addElement(wheelKWLabel);
	wheelPanel.components.addElement(wheelWLabel);

	wheelPanel.components.addElement(new GUIButton(0, 15, 0, 20, 20, "pluswheelradius", Simulator.plusImage));
	wheelPanel.components.addElement(new GUIButton(30, 15, 0, 20, 20, "minuswheelradius", Simulator.minusImage));

	wheelPanel.components.addElement(new GUIButton(0, 45, 0, 20, 20, "pluswheelk", Simulator.plusImage));
	wheelPanel.components.addElement(new GUIButton(30, 45, 0, 20, 20, "minuswheelk", Simulator.minusImage));

	wheelPanel.components.addElement(new GUIButton(0, 75, 0, 20, 20, "pluswheeld", Simulator.plusImage));
	wheelPanel.components.addElement(new GUIButton(30, 75, 0, 20, 20, "minuswheeld", Simulator.minusImage));

	wheelPanel.components.addElement(new GUIButton(0, 105, 0, 20, 20, "pluswheelkw", Simulator.plusImage));
	wheelPanel.components.addElement(new GUIButton(30, 105, 0, 20, 20, "minuswheelkw", Simulator.minusImage));

	wheelPanel.components.addElement(new GUIButton(0, 135, 0, 20, 20, "pluswheelw", Simulator.plusImage));
	wheelPanel.components.addElement(new GUIButton(30, 135, 0, 20, 20, "minuswheelw", Simulator.minusImage));

	wheelPowerButton = new GUIButton(30, 165, 0, 20, 20, "powerwheel", Simulator.rotateImage);
	// Starts down to match newWheelPower being true.
	wheelPowerButton.down = true;
	wheelPanel.components.addElement(wheelPowerButton);

	parent.components.addElement(wheelPanel);
    }

    /**
     * The sector count is always 8 here; only the other settings come from the editor.
     */
    public static OldWheel createNewWheel(double x, double y) {
	return new OldWheel(x, y, newWheelRadius, 8, newWheelK, newWheelD, newWheelKW, newWheelW, newWheelPower);
    }

    /**
     * Each branch updates one default and its label. Decrements stop at a floor: radius goes down
     * to 19, so from 30 it takes 11 clicks; k goes down to 5 and kw down to 50.
     */
    public static void performEditorAction(String ca) {
	if (ca.equals("pluswheelradius")) {
	    newWheelRadius += 1;
	    wheelRadiusLabel.text = "Radius: " + newWheelRadius;
	}

	if (ca.equals("minuswheelradius")) {
	    if (newWheelRadius > 19) {
		newWheelRadius -= 1;
		wheelRadiusLabel.text = "Radius: " + newWheelRadius;
	    }
	}

	if (ca.equals("pluswheelk")) {
	    newWheelK += 1;
	    wheelKLabel.text = "k: " + newWheelK;
	}

	if (ca.equals("minuswheelk")) {
	    if (newWheelK > 5) {
		newWheelK -= 1;
		wheelKLabel.text = "k: " + newWheelK;
	    }
	}

	if (ca.equals("pluswheeld")) {
	    // Repeated 0.01 and 0.05 steps accumulate binary floating-point error, so the d and angVel
	    // floors are approximate and the labels can show long decimals.
	    newWheelD += 0.01;
	    wheelDLabel.text = "d: " + newWheelD;
	}

	if (ca.equals("minuswheeld")) {
	    if (newWheelD > 0.05) {
		newWheelD -= 0.01;
		wheelDLabel.text = "d: " + newWheelD;
	    }
	}

	if (ca.equals("pluswheelkw")) {
	    newWheelKW += 10;
	    wheelKWLabel.text = "kw: " + newWheelKW;
	}

	if (ca.equals("minuswheelkw")) {
	    if (newWheelKW > 50) {
		newWheelKW -= 10;
		wheelKWLabel.text = "kw: " + newWheelKW;
	    }
	}

	if (ca.equals("pluswheelw")) {
	    newWheelW += 0.05;
	    wheelWLabel.text = "angVel: " + newWheelW;
	}

	if (ca.equals("minuswheelw")) {
	    if (newWheelW > -0.5) {
		newWheelW -= 0.05;
		wheelWLabel.text = "angVel: " + newWheelW;
	    }
	}

	// Toggles the button state and the flag together, so the pressed look always matches
	// newWheelPower.
	if (ca.equals("powerwheel")) {
	    if (wheelPowerButton.down) {
		wheelPowerButton.down = false;
		newWheelPower = false;
	    } else {
		wheelPowerButton.down = true;
		newWheelPower = true;
	    }
	}
    }
}
