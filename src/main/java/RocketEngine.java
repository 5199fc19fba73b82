/*
 * Models a rocket engine as one four-mass, six-spring trapezoid that pushes itself while bursting.
 * init creates the corner masses from x, y, upperW, lowerW and height, or reuses masses that
 * extractMasses took by id prefix, then builds seg. toXML, paint, tick and dragging all read seg,
 * so init must run first. Key presses, recorded key events and setBursting all drive the shared
 * bursting flag; tick turns it into force on the upper corners and paint into flame triangles
 * below the lower edge. Static members hold editor settings for the next rocket.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Vector;

public class RocketEngine extends StableCrushableStructure implements ExtraMassesContainer{
	Mass center;
	/**
	 * Default key, used until the parameterized init overwrites its key code with the one passed
	 * in.
	 */
	public KeySpecification burst_key = new KeySpecification(KeyEvent.VK_ENTER);
	/**
	 * force is added to each of the two upper corners per tick, so the engine pushes with twice
	 * this value in total.
	 */
	public double upperW, lowerW, force = 100;
	StableStructureSegment seg;
	public int gray_level = 120;
	ColorWithID color;

	/**
	 * Set only by destroy(). isDestroyed also reports true once the segment itself is destroyed,
	 * and in either case bursting produces no force or flames.
	 */
	boolean destroyed = false;
	

	void addComponents(){
		super.addComponents();
	}

	public RocketEngine(){
		id = "rocket_engine_" + counter;
		counter ++;
	}
	
	/**
	 * Colors and masses exposed through the getters below. init adds one color per call and, when
	 * it creates them, the four corner masses; extractMasses adds each mass it takes.
	 */
	Vector extraColors = new Vector();
	Vector extraMasses = new Vector();

	public Vector getExtraColors() {
		return extraColors;
	}

	public Vector getExtraMasses() {
		return extraMasses;
	}


	/**
	 * Writes the current upper-left mass position as x and y, so a rocket that has moved saves
	 * where it is now. seg must already exist, which means init has run.
	 */
	public String toXML(){
		return "<RocketEngine "
		+ " id=\"" + id + "\" "
		+ " activated=\"" + activated + "\" "
		+ " x=\"" + seg.upperLeft.x + "\" "
		+ " y=\"" + seg.upperLeft.y + "\" "
		+ " force=\"" + force + "\" "
		+ " gray_level=\"" + gray_level + "\" "
		+ " burst_key=\"" + burst_key.getKeyCodeName() + "\" "
		+ " />\n";
	}


	public void performActionById(String id){
		super.performActionById(id);
	}

	/**
	 * Scratch arrays reused every frame for the two flame triangles; only the first three entries
	 * are filled and drawn.
	 */
	double burstCone1X[] = new double[4], burstCone1Y[] = new double[4];
	int burstCone1Xi[] = new int[4], burstCone1Yi[] = new int[4];
	double burstCone2X[] = new double[4], burstCone2Y[] = new double[4];
	int burstCone2Xi[] = new int[4], burstCone2Yi[] = new int[4];

	void paintAlterRects(Graphics g, double factor, double factor_y, double viewX, double viewY){
		if (activated){
			super.paintAlterRects(g, factor, factor_y, viewX, viewY);
			// The rotation handle is drawn at the segment's upper-left corner, the same point that
			// handleDraggedAlterRects rotates around.
			GUIUtils.paintRotationRect(g, (int)(factor * seg.upperLeft.x - viewX), (int)(factor_y * seg.upperLeft.y - viewY));
		}	
	}

	public void paint(Graphics g, double factor, double factor_y, double viewX, double viewY){
		if (activated){
			super.paint(g, factor, factor_y, viewX, viewY);

			if (bursting && !isDestroyed()){
				double x1 = seg.lowerLeft.x;
				double y1 = seg.lowerLeft.y;
				double x2 = seg.lowerRight.x;
				double y2 = seg.lowerRight.y;
				// base is the lower edge's length. It scales both flame triangles, so a wider
				// engine gets a bigger flame.
				double base = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
				
				// atan2 of lowerLeft minus lowerRight gives the direction from the lower-right
				// corner toward the lower-left one. This overwrites the inherited angle, which
				// tick and dragging also reassign before use.
				angle = calculateAngle(x1, y1, x2, y2);
				double angle_cos = Math.cos(angle);
				double angle_sin = Math.sin(angle);
				
				// random flame direction between 7*PI/16 and 9*PI/16
				double dangle = Math.PI/8.0*Math.random() + 7.0*Math.PI/16.0;
				// Turning the edge direction back by about a quarter turn points the apex away
				// from the edge. With lowerRight directly +x of lowerLeft, the edge angle is PI,
				// so angle - dangle falls between 7*PI/16 and 9*PI/16, close to +y.
				double angle_new_cos = Math.cos(angle - dangle);
				double angle_new_sin = Math.sin(angle - dangle);
				
				// The inner triangle's base runs from 30% to 70% along the lower edge, measured
				// from lowerRight, with its apex one base length out from that span's midpoint.
				// The outer triangle below spans 20% to 80% with its apex 1.3 base lengths out.
				burstCone1X[0] = x2 + base * 0.3 * angle_cos;
				burstCone1Y[0] = y2 + base * 0.3 * angle_sin;
				burstCone1X[1] = x2 + base * 0.7 * angle_cos;
				burstCone1Y[1] = y2 + base * 0.7 * angle_sin;
				burstCone1X[2] = (burstCone1X[0] + burstCone1X[1])/2.0 + base * angle_new_cos;
				burstCone1Y[2] = (burstCone1Y[0] + burstCone1Y[1])/2.0 + base * angle_new_sin;
				
				burstCone2X[0] = x2 + base * 0.2 * angle_cos;
				burstCone2Y[0] = y2 + base * 0.2 * angle_sin;
				burstCone2X[1] = x2 + base * 0.8 * angle_cos;
				burstCone2Y[1] = y2 + base * 0.8 * angle_sin;
				burstCone2X[2] = (burstCone2X[0] + burstCone2X[1])/2.0 + base * 1.3 * angle_new_cos;
				burstCone2Y[2] = (burstCone2Y[0] + burstCone2Y[1])/2.0 + base * 1.3 * angle_new_sin;

				int N = 3;
				for (int i = 0; i < N; i++){
					burstCone1Xi[i] = (int)(factor * burstCone1X[i] - viewX);
					burstCone1Yi[i] = (int)(factor_y * burstCone1Y[i] - viewY);
					burstCone2Xi[i] = (int)(factor * burstCone2X[i] - viewX);
					burstCone2Yi[i] = (int)(factor_y * burstCone2Y[i] - viewY);
				}
				
				// The larger red triangle is filled first so the yellow one stays visible on top
				// of it.
				g.setColor(Color.red);
				g.fillPolygon(burstCone2Xi, burstCone2Yi, N);
				g.setColor(Color.yellow);
				g.fillPolygon(burstCone1Xi, burstCone1Yi, N);
			}
		}
	}

	/**
	 * Dragging handle 0 moves all four corners by the drag offset. Any other handle rotates the
	 * whole engine about its upper-left corner, by the angle between the dragged mass's old and
	 * new offsets from that corner.
	 */
	void handleDraggedAlterRects(double xpos, double ypos, Vector springList){
		if (activated){
			if (posDragged != -1){
				if (posDragged == 0){
					seg.upperLeft.x += xpos;
					seg.upperLeft.y += ypos;

					seg.upperRight.x += xpos;
					seg.upperRight.y += ypos;

					seg.lowerLeft.x += xpos;
					seg.lowerLeft.y += ypos;

					seg.lowerRight.x += xpos;
					seg.lowerRight.y += ypos;
				}
				else{
					// posDragged indexes the masses vector, in the order masses were added by init
					// or extractMasses.
					Mass m = (Mass)masses.elementAt(posDragged);
					double c_x = m.x;
					double c_y = m.y;
					double old_x = c_x - seg.upperLeft.x;
					double old_y = c_y - seg.upperLeft.y;
					double new_x = old_x + xpos;
					double new_y = old_y + ypos;
					angle = diffAngle(old_x, old_y, new_x, new_y);
					rotate(angle, seg.upperLeft.x, seg.upperLeft.y);
				}
				seg.upperLeft.resetAllButPosition();
				seg.lowerLeft.resetAllButPosition();
				seg.upperRight.resetAllButPosition();
				seg.lowerRight.resetAllButPosition();

				// Every spring touching a corner gets its rest length set to the current distance,
				// so the moved or rotated shape becomes the new resting shape instead of springing
				// back.
				for (int i = 0; i < springList.size(); i++){
					Spring s = (Spring)springList.elementAt(i);
					if (s.from == seg.upperLeft || s.to == seg.upperLeft||
							s.from == seg.upperRight || s.to == seg.upperRight||
							s.from == seg.lowerLeft || s.to == seg.lowerLeft||
							s.from == seg.lowerRight || s.to == seg.lowerRight){
						s.normalLength = s.calculateLength();
					}
				}
			}
		}
	}

	/**
	 * bursting is shared by key handling, setBursting, playback and tick. was_bursting keeps the
	 * previous tick's value so that recording logs only changes.
	 */
	boolean bursting = false, was_bursting = false;
	
	/**
	 * Shared by all rockets. createRocketPanel creates these labels and performEditorAction
	 * rewrites their text, so that method needs the panel built first.
	 */
	public static GUILabel rocketHeightLabel, rocketUpperWidthLabel, rocketLowerWidthLabel, rocketForceLabel, rocketKeyLabel;
	
	public void keyPressed(KeyEvent k){
		if (activated){
			if (k.getKeyCode() == burst_key.key){
				bursting = true;
			}
		}
	}

	public void keyReleased(KeyEvent k){
		if (activated){
			if (k.getKeyCode() == burst_key.key){
				bursting = false;
			}
		}
	}

	double calculateAngle(double px, double py, double center_x, double center_y){
		return Math.atan2(py - center_y, px - center_x);
	}

	public void tick(int time){
		super.tick(time);

		// During playback the recorder, not the keyboard, decides bursting. A returned event for
		// this key sets it to the event's down state, and a null leaves it unchanged.
		if (Simulator.isPlayingBack){
			KeyTime kt = Simulator.recorder.getAndUpdateNextEvent(time, burst_key.key);
			if (kt != null){
				bursting = kt.down;
			}
		}
		else if (Simulator.isRecording){
			// Only transitions are registered: a press produces one true event and a release one
			// false event, however many ticks the key stays down.
			if (bursting && !was_bursting){
				Simulator.recorder.registerKeyEvent(time, burst_key.key, true);
			}
			if (!bursting && was_bursting){
				Simulator.recorder.registerKeyEvent(time, burst_key.key, false);
			}
			was_bursting = bursting;
		}
		
		if (bursting && !isDestroyed()){
			// The upper-edge direction from upperRight to upperLeft, plus a quarter turn, gives
			// the thrust direction. With upperRight directly +x of upperLeft by w, atan2(0, -w) is
			// PI, and PI/2 more is 3*PI/2. So with force 100, each upper corner gets fy reduced by
			// 100 and fx by about 0.
			angle = calculateAngle(seg.upperLeft.x, seg.upperLeft.y, seg.upperRight.x, seg.upperRight.y) + Math.PI/2.0;
			double fx = force * Math.cos(angle);
			double fy = force * Math.sin(angle);
			seg.upperLeft.fx += fx;
			seg.upperLeft.fy += fy;
			seg.upperRight.fx += fx;
			seg.upperRight.fy += fy;
		}
	}

	public boolean isDestroyed(){
		return seg.isDestroyed() || destroyed;
	}

	public void destroy(){
		destroyed = true;
	}


	/**
	 * Takes float masses whose id starts with this engine's id and "_", then removes them in a
	 * second loop so the first loop's indices do not shift.
	 */
	public void extractMasses(Vector float_masses){
		for (int i = 0; i < float_masses.size(); i++){
			Mass m = (Mass)float_masses.elementAt(i);
			// The trailing underscore keeps rocket_engine_1 from taking the masses of
			// rocket_engine_10, whose ids start with rocket_engine_10_.
			if (m.id.startsWith(id + "_")){
				masses.addElement(m);
				extraMasses.addElement(m);
			}	
		}
		for (int i = 0; i < masses.size(); i++){
			float_masses.removeElement(masses.elementAt(i));
		}
	}

	public void init(){
		// Each call creates a fresh gray of gray_level, replaces the color set by the
		// parameterized init, and appends the new color to extraColors.
		color = new ColorWithID(new Color(gray_level, gray_level, gray_level), "rocket_color");
		extraColors.addElement(color);

		Mass m1 = null;
		Mass m2 = null;
		Mass m3 = null;
		Mass m4 = null;

		// With no extracted masses, the corners are placed as a trapezoid whose lower edge is
		// centred under the upper one. For example, x 0, y 0, upperW 40, lowerW 60 and height 40
		// put masses 1 to 4 at (0,0), (40,0), (-10,40) and (50,40).
		if (masses.size() == 0){
			m1 = new Mass(x, y);
			m1.id = id + "_mass_1";
			m2 = new Mass(x + upperW, y);
			m2.id = id + "_mass_2";
			m3 = new Mass(x - (lowerW - upperW)/2.0, y + height);
			m3.id = id + "_mass_3";
			m4 = new Mass(x - (lowerW - upperW)/2.0 + lowerW, y + height);
			m4.id = id + "_mass_4";
			
			masses.addElement(m1);
			masses.addElement(m2);
			masses.addElement(m4);
			masses.addElement(m3);
			extraMasses.addElement(m1);
			extraMasses.addElement(m2);
			extraMasses.addElement(m3);
			extraMasses.addElement(m4);
		}
		else{
			// Masses restored by extractMasses are matched by exact id. A corner whose id is
			// absent stays null and is passed on as null.
			for (int i = 0; i < masses.size(); i++){
				Mass m = (Mass)masses.elementAt(i);
				if (m.id.equals(id + "_mass_1")) m1 = m;
				if (m.id.equals(id + "_mass_2")) m2 = m;
				if (m.id.equals(id + "_mass_3")) m3 = m;
				if (m.id.equals(id + "_mass_4")) m4 = m;
			}
		}

		thres = 800.0;
		
		center = m1;
		seg = new StableStructureSegment(m1, m2, m3, m4, color);
		// Four edge springs plus the two diagonals. Without the diagonals, the quadrilateral could
		// shear flat with no edge changing length.
		seg.ulur = new Spring(seg.upperLeft, seg.upperRight, thres);
		seg.urlr = new Spring(seg.upperRight, seg.lowerRight, thres);
		seg.lrll = new Spring(seg.lowerRight, seg.lowerLeft, thres);
		seg.llul = new Spring(seg.lowerLeft, seg.upperLeft, thres);

		seg.ullr = new Spring(seg.upperLeft, seg.lowerRight, thres);
		seg.llur = new Spring(seg.lowerLeft, seg.upperRight, thres);

		springs.addElement(seg.ulur);
		springs.addElement(seg.urlr);
		springs.addElement(seg.lrll);
		springs.addElement(seg.llul);

		springs.addElement(seg.ullr);
		springs.addElement(seg.llur);

		segments.addElement(seg);

		// The radius set here is replaced by getBoundingSphere, which recentres on mass 1 and uses
		// a radius of 100.
		boundingSphere = new BoundingSphere(x, y, lowerW + height);
		
		selectionMode = 1;
		
		addComponents();
	}

	/**
	 * This constructor does not run the no-argument one; the parameterized init assigns id and
	 * advances counter instead.
	 */
	public RocketEngine(double x, double y, double upperW, double lowerW, double height, double force, int burst_key, ColorWithID color){
		init(x, y, upperW, lowerW, height, force, burst_key, color);
	}

	public void init(double x, double y, double upperW, double lowerW, double height, double force, int burst_key, ColorWithID color){
		id = "rocket_engine_" + counter;
		counter ++;
		this.x = x;
		this.y = y;
		this.upperW = upperW;
		this.lowerW = lowerW;
		this.height = height;
		this.force = force;
		this.color = color;
		this.burst_key.key = burst_key;

		init();
	}
	
	public BoundingSphere getBoundingSphere(){
		boundingSphere.x = center.x;
		boundingSphere.y = center.y;
		boundingSphere.r = 100;
		return boundingSphere;
	}
	
	/**
	 * Settings for the next rocket that createNewRocket builds, changed by the panel buttons
	 * through performEditorAction.
	 */
	public static double newRocketUpperW = 40, newRocketLowerW = 60, newRocketHeight = 40, newRocketForce = 100;
	public static int newRocketBurstKey = KeyEvent.VK_W;
	
	public static GUIPanel rocketPanel;
	
	public static void createRocketPanel(GUIPanel controlPanel){
		rocketPanel = new GUIPanel(20, 50, 0);
		rocketPanel.visible = false;
		
		
		rocketHeightLabel = new GUILabel(60, 30, 0, "Height: " + newRocketHeight, 10);
		rocketUpperWidthLabel = new GUILabel(60, 60, 0, "Upper width: " + newRocketUpperW, 10);
		rocketLowerWidthLabel = new GUILabel(60, 90, 0, "Lower width: " + newRocketLowerW, 10);
		rocketForceLabel = new GUILabel(60, 120, 0, "Force: " + newRocketForce, 10);
		rocketKeyLabel = new GUILabel(60, 150, 0, "Burst key: W", 10);
		
		rocketPanel.components.addElement(new GUILabel(0, 10, 0, "Rocket menu", 10));
		rocketPanel.components.addElement(rocketHeightLabel);
		rocketPanel.components.addElement(rocketUpperWidthLabel);
		rocketPanel.components.addElement(rocketLowerWidthLabel);
		rocketPanel.components.addElement(rocketForceLabel);
		rocketPanel.components.addElement(rocketKeyLabel);

		rocketPanel.components.addElement(new GUIButton(0, 15, 0, 20, 20, "plusrocketheight", Simulator.plusImage));
		rocketPanel.components.addElement(new GUIButton(30, 15, 0, 20, 20, "minusrocketheight", Simulator.minusImage));
		rocketPanel.components.addElement(new GUIButton(0, 45, 0, 20, 20, "plusrocketupperwidth", Simulator.plusImage));
		rocketPanel.components.addElement(new GUIButton(30, 45, 0, 20, 20, "minusrocketupperwidth", Simulator.minusImage));
		rocketPanel.components.addElement(new GUIButton(0, 75, 0, 20, 20, "plusrocketlowerwidth", Simulator.plusImage));
		rocketPanel.components.addElement(new GUIButton(30, 75, 0, 20, 20, "minusrocketlowerwidth", Simulator.minusImage));
		rocketPanel.components.addElement(new GUIButton(0, 105, 0, 20, 20, "plusrocketforce", Simulator.plusImage));
		rocketPanel.components.addElement(new GUIButton(30, 105, 0, 20, 20, "minusrocketforce", Simulator.minusImage));
		rocketPanel.components.addElement(new GUIButton(0, 135, 0, 20, 20, "plusrocketkey", Simulator.plusImage));
		rocketPanel.components.addElement(new GUIButton(30, 135, 0, 20, 20, "minusrocketkey", Simulator.minusImage));

		controlPanel.components.addElement(rocketPanel);
	}
	
	public static RocketEngine createNewRocket(double x, double y){
		// This gray color is replaced inside init() by one built from gray_level.
		ColorWithID color = new ColorWithID(Color.gray, "rocketcolor");
		return new RocketEngine(x, y,
				newRocketUpperW, newRocketLowerW, newRocketHeight, newRocketForce,
				newRocketBurstKey, color);
	}
	
	public static void performEditorAction(String id){
		if (id.equals("plusrocketforce")){
			newRocketForce += 10.0;
			rocketForceLabel.text = "Force: " + newRocketForce;
		}
		if (id.equals("minusrocketforce")){
			// Minus steps only run above a floor. Force 100 steps down to 0 and no further, since
			// 0 is not above 9; height and widths stop at 20, since 20 is not above 20.
			if (newRocketForce > 9.0){
				newRocketForce -= 10.0;
				rocketForceLabel.text = "Force: " + newRocketForce;
			}
		}
		if (id.equals("plusrocketheight")){
			newRocketHeight += 5.0;
			rocketHeightLabel.text = "Height: " + newRocketHeight;
		}
		if (id.equals("minusrocketheight")){
			if (newRocketHeight > 20.0){
				newRocketHeight -= 5;
				rocketHeightLabel.text = "Height: " + newRocketHeight;
			}
		}
		if (id.equals("plusrocketupperwidth")){
			newRocketUpperW += 5.0;
			rocketUpperWidthLabel.text = "Upper width: " + newRocketUpperW;
		}
		if (id.equals("minusrocketupperwidth")){
			if (newRocketUpperW > 20.0){
				newRocketUpperW -= 5;
				rocketUpperWidthLabel.text = "Upper width: " + newRocketUpperW;
			}
		}
		if (id.equals("plusrocketlowerwidth")){
			newRocketLowerW += 5.0;
			rocketLowerWidthLabel.text = "Lower width: " + newRocketLowerW;
		}
		if (id.equals("minusrocketlowerwidth")){
			if (newRocketLowerW > 20.0){
				newRocketLowerW -= 5;
				rocketLowerWidthLabel.text = "Lower width: " + newRocketLowerW;
			}
		}
		
		if (id.equals("plusrocketkey")){
			try {
				// Picks the public static int KeyEvent constant named VK_ plus one character with
				// the smallest code above the current key, for example from VK_W (87) to VK_X
				// (88). At VK_Z, the highest, the key stays.
				Field[] fields = Class.forName("java.awt.event.KeyEvent").getFields();
				// A candidate must be closer than min_diff, which starts at the number of public
				// KeyEvent fields. key_str starts as the current key's text, so when nothing
				// qualifies the label is rewritten with that text.
				int min_diff = fields.length;
				int min_key = newRocketBurstKey;
				String key_str = KeyEvent.getKeyText(newRocketBurstKey);
				for (int i = 0; i < fields.length; i++){
					Field f = fields[i];
					if (f.getType().getName().equals("int")){
						int diff = f.getInt(null) - newRocketBurstKey;
						if (f.getName().startsWith("VK_") && f.getName().length() == 4){
							if (diff > 0 && diff < min_diff){
								min_diff = diff;
								key_str = f.getName().substring(3);
								min_key = f.getInt(null);
							}
						}
					}
				}
				// Assigned only after the loop finishes, so a reflection failure leaves the key
				// unchanged and just prints the stack trace.
				newRocketBurstKey = min_key;
				rocketKeyLabel.text = "Burst key: " + key_str;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (id.equals("minusrocketkey")){
			try {
				// Works the same way, picking the largest single-character code below the current
				// key. At VK_0, the lowest, the key stays.
				Field[] fields = Class.forName("java.awt.event.KeyEvent").getFields();
				// Mirrors the plus case with negative differences: the closest code below the
				// current key wins.
				int min_diff = -fields.length;
				int min_key = newRocketBurstKey;
				String key_str = KeyEvent.getKeyText(newRocketBurstKey);
				for (int i = 0; i < fields.length; i++){
					Field f = fields[i];
					if (f.getType().getName().equals("int")){
						int diff = f.getInt(null) - newRocketBurstKey;
						if (f.getName().startsWith("VK_") && f.getName().length() == 4){
							if (diff < 0 && diff > min_diff){
								min_diff = diff;
								key_str = f.getName().substring(3);
								min_key = f.getInt(null);
							}
						}
					}
				}
				newRocketBurstKey = min_key;
				rocketKeyLabel.text = "Burst key: " + key_str;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * RocketBurstAction calls this with true when it starts and false when it stops, bypassing the
	 * key check; during playback, tick may override the value.
	 */
	public void setBursting(boolean valve_open){
		this.bursting = valve_open;
	}
}
