/*
 * Models a three-part cannon as eight masses joined into back, middle and front quads of springs,
 * and fires bullets from the front quad. init either builds the masses from x, y, length and the
 * two widths, or finds them by id after extractMasses has pulled them from a loaded list. It then
 * gives each segment six springs with the same threshold and stiffness. Key events toggle a firing
 * flag, and tick uses that flag to spawn and advance bullets. The physics stages and the paint
 * call go to the inherited structure first and then to each bullet whose timeLeft is still
 * positive.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class Cannon extends StableCrushableStructure implements ExtraMassesContainer {

	/**
	 * Mass that anchors the bounding sphere; init sets it to the back segment's upper-left mass.
	 */
	Mass center;
		
	/**
	 * Geometry used only when init builds fresh masses: the back quad spans 0.4 × length, the
	 * front quad starts at 0.6 × length, and the front is centred vertically on the back. With 80,
	 * 40 and 20 the back covers x..x+32 and y..y+40, and the front covers x+48..x+80 and
	 * y+10..y+30.
	 */
	public double length = 80;
	public double backWidth = 40;
	public double frontWidth = 20;

	/**
	 * Minimum gap in tick time between shots. tick needs time - lastFireTime to be strictly
	 * greater, so with 100 and a last shot at 200 the next shot can come at 301.
	 */
	public int time_between_fire = 100;
	public double bullet_speed = 200;
	/**
	 * Given to each Bullet as its second size argument, and 1.5 times this value as the first.
	 */
	public double bullet_radius = 20;
	public int bullet_time = 300;
	public KeySpecification fire_key = new KeySpecification(KeyEvent.VK_ENTER);
	/**
	 * Cap on the bullets list: when a new shot pushes the size above this, the bullet at index 0,
	 * the oldest, is dropped.
	 */
	public int max_bullets = 5;

	/**
	 * Bullets fired so far, oldest first. Entries whose timeLeft has run out stay until the cap
	 * pushes them out, and the physics and paint forwarding skip them.
	 */
	Vector bullets = new Vector();

	/**
	 * Stiffness given to all eighteen springs created in init.
	 */
	double cannonK = 50;

	/**
	 * middle has no masses of its own; it reuses back's right edge and front's left edge, so
	 * moving back and front also carries middle along.
	 */
	StableStructureSegment back, middle, front;

	ColorWithID backColor = new ColorWithID(new Color(110, 110, 110), "cannon_color_back");
	ColorWithID middleColor = new ColorWithID(new Color(130, 130, 130), "cannon_color_middle");
	ColorWithID frontColor = new ColorWithID(new Color(160, 160, 160), "cannon_color_front");

	void addComponents(){
		super.addComponents();
	}

	public Cannon(){
		id = "cannon_" + counter;
		counter++;
	}
	
	/**
	 * Masses this cannon contributes, returned by getExtraMasses; filled by init's build branch or
	 * by extractMasses.
	 */
	Vector extraMasses = new Vector();
	
	public Vector getExtraMasses(){
		return extraMasses;
	}
	
	/**
	 * Writes the id, bullet speed, fire interval and the fire key's code name as attributes of a
	 * self-closing Cannon element.
	 */
	public String toXML(){
		return "<Cannon " +
			" id=\"" + id + "\" " +
			" bullet_speed=\"" + bullet_speed + "\" " +
			" time_between_fire=\"" + time_between_fire + "\" " +
			" fire_key=\"" + fire_key.getKeyCodeName() + "\" " +
			" />\n";
	}

	public void performActionById(String id){
		super.performActionById(id);
	}

	/**
	 * Adds a rotation handle at the back upper-left mass, mapped to the screen as factor × world
	 * coordinate minus offset.
	 */
	void paintAlterRects(Graphics g, double factorX, double factorY, double offsetX, double offsetY){
		super.paintAlterRects(g, factorX, factorY, offsetX, offsetY);
		GUIUtils.paintRotationRect(g, (int)(factorX * back.upperLeft.x - offsetX), (int)(factorY * back.upperLeft.y - offsetY));
	}

	/**
	 * Handle index 0 moves the back and front segments by the drag delta. Any other index rotates
	 * the whole structure about the back upper-left mass, by the angle between the dragged mass's
	 * offset before and after the delta.
	 */
	void handleDraggedAlterRects(double deltaX, double deltaY, Vector springList){
		if (posDragged != -1){
			if (posDragged == 0) {
				back.move(deltaX, deltaY);
				front.move(deltaX, deltaY);
			} else{
				Mass orig = (Mass)masses.elementAt(posDragged);
				angle = diffAngle(orig.x - back.upperLeft.x, orig.y - back.upperLeft.y, orig.x - back.upperLeft.x + deltaX, orig.y - back.upperLeft.y + deltaY);
				rotate(angle, back.upperLeft.x, back.upperLeft.y);
			}
			// After either kind of drag, both outer segments are reset and the springs in springList
			// attached to them are renormalised.
			back.resetAllButPosition();
			front.resetAllButPosition();
			back.normalizeSpringsConnectedTo(springList);
			front.normalizeSpringsConnectedTo(springList);
		}
	}

	/**
	 * Set while fire_key is held and cleared on release, so holding the key keeps firing at the
	 * time_between_fire rate.
	 */
	boolean firing = false;

	public void keyPressed(KeyEvent e){
		if (e.getKeyCode() == fire_key.key){
			firing = true;
		}
	}

	public void keyReleased(KeyEvent e){
		if (e.getKeyCode() == fire_key.key){
			firing = false;
		}
	}
	
	/**
	 * Direction in radians from the first point to the second; for (0,0) to (1,1), atan2(1,1)
	 * gives π/4.
	 */
	double calculateAngle(double x_1, double y_1, double x_2, double y_2){
		return Math.atan2(y_2 - y_1, x_2 - x_1);
	}

	/**
	 * Time of the latest shot. Starting at 0, the first shot needs time above time_between_fire.
	 */
	int lastFireTime = 0;

	public void tick(int time){
		super.tick(time);
		// A shot needs the key held, the interval elapsed and none of the three segments
		// destroyed.
		if (firing && time - lastFireTime > time_between_fire && !back.isDestroyed() && !middle.isDestroyed() && !front.isDestroyed()){
			lastFireTime = time;
			// The barrel points along the front's top edge, from upper-left to upper-right. Adding
			// the front upper-left mass's velocity makes the bullet leave moving with the cannon.
			double angle = calculateAngle(front.upperLeft.x, front.upperLeft.y, front.upperRight.x, front.upperRight.y);
			double vx = bullet_speed * Math.cos(angle) + front.upperLeft.vx;
			double vy = bullet_speed * Math.sin(angle) + front.upperLeft.vy;
			// Spawns at the midpoint of the front's right edge, the muzzle end.
			Bullet bullet = new Bullet((front.upperRight.x + front.lowerRight.x)/2, (front.upperRight.y + front.lowerRight.y)/2, bullet_radius * 1.5, bullet_radius, bullet_time, 700);
			bullet.setSpeed(vx, vy);
			bullets.addElement(bullet);
			if (bullets.size() > max_bullets){
				bullets.removeElementAt(0);
			}
		}
		// Each bullet in the list is advanced with the same time value.
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			bullet.tick(time);
		}
	}

	/**
	 * Takes every mass whose id begins with this cannon's id and "_". Removal from allMasses runs in a
	 * second pass so the scan's indices don't shift.
	 */
	public void extractMasses(Vector allMasses){
		for(int i = 0; i < allMasses.size(); i++){
			Mass mass = (Mass)allMasses.elementAt(i);
			// The trailing underscore keeps cannon_1 from claiming the masses of cannon_10, whose
			// ids begin cannon_10_.
			if (mass.id.startsWith(id + "_")){
				masses.addElement(mass);
				extraMasses.addElement(mass);
			}
		}
		for(int i = 0; i < masses.size(); i++){
			allMasses.removeElement(masses.elementAt(i));
		}
	}

	public void init(){
		Mass back_upper_left = null;
		Mass back_upper_right = null;
		Mass back_lower_right = null;
		Mass back_lower_left = null;
		Mass front_upper_left = null;
		Mass front_upper_right = null;
		Mass front_lower_right = null;
		Mass front_lower_left = null;
		// An empty masses list means a fresh cannon, so the eight corners are built from the
		// geometry fields. Otherwise the masses came from extractMasses and are matched by the ids
		// this branch assigns, _mass_1 to _mass_8.
		if (masses.size() == 0){
			back_upper_left = new Mass(x, y);
			back_upper_left.id = id + "_mass_1";
			back_upper_right = new Mass(x + length * 0.4, y);
			back_upper_right.id = id + "_mass_2";
			back_lower_right = new Mass(x + length * 0.4, y + backWidth);
			back_lower_right.id = id + "_mass_3";
			back_lower_left = new Mass(x, y + backWidth);
			back_lower_left.id = id + "_mass_4";
			front_upper_left = new Mass(x + length * 0.6, y + (backWidth - frontWidth) / 2.0);
			front_upper_left.id = id + "_mass_5";
			front_upper_right = new Mass(x + length, y + (backWidth - frontWidth) / 2.0);
			front_upper_right.id = id + "_mass_6";
			front_lower_right = new Mass(x + length, y + (backWidth - frontWidth) / 2.0 + frontWidth);
			front_lower_right.id = id + "_mass_7";
			front_lower_left = new Mass(x + length * 0.6, y + (backWidth - frontWidth) / 2.0 + frontWidth);
			front_lower_left.id = id + "_mass_8";
			masses.addElement(back_upper_left);
			masses.addElement(back_upper_right);
			masses.addElement(back_lower_left);
			masses.addElement(back_lower_right);
			extraMasses.addElement(back_upper_left);
			extraMasses.addElement(back_upper_right);
			extraMasses.addElement(back_lower_right);
			extraMasses.addElement(back_lower_left);
			masses.addElement(front_upper_left);
			masses.addElement(front_upper_right);
			masses.addElement(front_lower_left);
			masses.addElement(front_lower_right);
			extraMasses.addElement(front_upper_left);
			extraMasses.addElement(front_upper_right);
			extraMasses.addElement(front_lower_right);
			extraMasses.addElement(front_lower_left);
		}
		else{
			// The lookup expects all eight ids; any corner not found stays null when the segments
			// are built below.
			for(int i = 0; i < masses.size(); i++){
				Mass mass = (Mass)masses.elementAt(i);
				if (mass.id.equals(id + "_mass_1")){
					back_upper_left = mass;
				}
				if (mass.id.equals(id + "_mass_2")){
					back_upper_right = mass;
				}
				if (mass.id.equals(id + "_mass_3")){
					back_lower_right = mass;
				}
				if (mass.id.equals(id + "_mass_4")){
					back_lower_left = mass;
				}
				if (mass.id.equals(id + "_mass_5")){
					front_upper_left = mass;
				}
				if (mass.id.equals(id + "_mass_6")){
					front_upper_right = mass;
				}
				if (mass.id.equals(id + "_mass_7")){
					front_lower_right = mass;
				}
				if (mass.id.equals(id + "_mass_8")){
					front_lower_left = mass;
				}				
			}
		}
		// inherited stuff
		thres = 800;
		// The thres value of 800 goes to every spring below. center follows the back upper-left
		// mass, so the bounding sphere tracks the cannon as it moves.
		center = back_upper_left;
		// Each segment gets four edge springs plus the two diagonals ul–lr and ll–ur, which keep
		// the quad from shearing flat.
		back = new StableStructureSegment(back_upper_left, back_upper_right, back_lower_left, back_lower_right, backColor);
		back.ulur = new Spring(back.upperLeft, back.upperRight, thres, cannonK);
		back.urlr = new Spring(back.upperRight, back.lowerRight, thres, cannonK);
		back.lrll = new Spring(back.lowerRight, back.lowerLeft, thres, cannonK);
		back.llul = new Spring(back.lowerLeft, back.upperLeft, thres, cannonK);
		back.ullr = new Spring(back.upperLeft, back.lowerRight, thres, cannonK);
		back.llur = new Spring(back.lowerLeft, back.upperRight, thres, cannonK);
		springs.addElement(back.ulur);
		springs.addElement(back.urlr);
		springs.addElement(back.lrll);
		springs.addElement(back.llul);
		springs.addElement(back.ullr);
		springs.addElement(back.llur);
		segments.addElement(back);
		front = new StableStructureSegment(front_upper_left, front_upper_right, front_lower_left, front_lower_right, frontColor);
		front.ulur = new Spring(front.upperLeft, front.upperRight, thres, cannonK);
		front.urlr = new Spring(front.upperRight, front.lowerRight, thres, cannonK);
		front.lrll = new Spring(front.lowerRight, front.lowerLeft, thres, cannonK);
		front.llul = new Spring(front.lowerLeft, front.upperLeft, thres, cannonK);
		front.ullr = new Spring(front.upperLeft, front.lowerRight, thres, cannonK);
		front.llur = new Spring(front.lowerLeft, front.upperRight, thres, cannonK);
		springs.addElement(front.ulur);
		springs.addElement(front.urlr);
		springs.addElement(front.lrll);
		springs.addElement(front.llul);
		springs.addElement(front.ullr);
		springs.addElement(front.llur);
		segments.addElement(front);
		// Joins back's right edge to front's left edge. With the default sizes this is a trapezoid
		// 40 tall at x+32 and 20 tall at x+48.
		middle = new StableStructureSegment(back_upper_right, front_upper_left, back_lower_right, front_lower_left, middleColor);
		middle.ulur = new Spring(middle.upperLeft, middle.upperRight, thres, cannonK);
		middle.urlr = new Spring(middle.upperRight, middle.lowerRight, thres, cannonK);
		middle.lrll = new Spring(middle.lowerRight, middle.lowerLeft, thres, cannonK);
		middle.llul = new Spring(middle.lowerLeft, middle.upperLeft, thres, cannonK);
		middle.ullr = new Spring(middle.upperLeft, middle.lowerRight, thres, cannonK);
		middle.llur = new Spring(middle.lowerLeft, middle.upperRight, thres, cannonK);
		springs.addElement(middle.ulur);
		springs.addElement(middle.urlr);
		springs.addElement(middle.lrll);
		springs.addElement(middle.llul);
		springs.addElement(middle.ullr);
		springs.addElement(middle.llur);
		segments.addElement(middle);		
		// Radius equals length, centred at the starting x, y; getBoundingSphere later moves it
		// onto center.
		boundingSphere = new BoundingSphere(x, y, length);
		selectionMode = 1;
		addComponents();
	}

	/**
	 * Sets the geometry, fire interval, bullet radius and fire key, then builds the masses and
	 * springs through init.
	 */
	public Cannon(double xp, double yp, double backW, double frontW, double L, int deltaT, double bulletRadius, int key){
		init(xp, yp, backW, frontW, L, deltaT, bulletRadius, key);
	}

	/**
	 * Takes a fresh id from the shared counter before init() runs, so the mass ids created there
	 * carry this cannon's id.
	 */
	public void init(double xp, double yp, double backW, double frontW, double L, int deltaT, double bulletRadius, int key){
		id = "cannon_" + counter;
		counter++;
		x = xp;
		y = yp;
		backWidth = backW;
		frontWidth = frontW;
		length = L;
		time_between_fire = deltaT;
		bullet_radius = bulletRadius;
		fire_key.key = key;
		init();
	}

	/**
	 * Moves the stored sphere onto center and returns that same object.
	 */
	public BoundingSphere getBoundingSphere(){
		boundingSphere.x = center.x;
		boundingSphere.y = center.y;
		return boundingSphere;
	}

	/**
	 * Each physics stage runs for the structure first and then for each bullet whose timeLeft is
	 * above zero.
	 */
	public void resetForces(){
		super.resetForces();
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.resetForces();
			}
		}
	}

	public void calculateSpringForces(){
		super.calculateSpringForces();
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.calculateSpringForces();
			}
		}
	}

	public void calculateExternalForces(double g, double kv, Vector objects){
		super.calculateExternalForces(g, kv, objects);
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.calculateExternalForces(g, kv, objects);
			}
		}
	}

	public void calculateVelocities(){
		super.calculateVelocities();
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.calculateVelocities();
			}
		}
	}

	public void calculateNewPositions(){
		super.calculateNewPositions();
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.calculateNewPositions();
			}
		}
	}

	public void setNewValues(){
		super.setNewValues();
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.setNewValues();
			}
		}
	}

	/**
	 * Lets another spring object test itself against the hardPart of each live bullet.
	 */
	public void checkAndUpdateWithin(SpringObject springObject){
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				springObject.checkAndUpdateWithin(bullet.hardPart);
			}
		}
	}

	public void calculateAndUpdateCollisionForce(SpringObject springObject){
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				springObject.calculateAndUpdateCollisionForce(bullet.hardPart);
			}
		}
	}

	/**
	 * Solid-object collisions apply to both the structure and each live bullet.
	 */
	public void calculateAndUpdateCollisionForce(SolidObject solidObject){
		super.calculateAndUpdateCollisionForce(solidObject);
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.calculateAndUpdateCollisionForce(solidObject);
			}
		}
	}

	public void checkAndUpdateWithin(SolidObject solidObject){
		super.checkAndUpdateWithin(solidObject);
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.checkAndUpdateWithin(solidObject);
			}
		}
	}

	/**
	 * Live bullets are painted after the structure, so they appear on top of it.
	 */
	public void paint(Graphics g, double factorX, double factorY, double offsetX, double offsetY){
		super.paint(g, factorX, factorY, offsetX, offsetY);
		for(int i = 0; i < bullets.size(); i++){
			Bullet bullet = (Bullet)bullets.elementAt(i);
			if (bullet.timeLeft > 0){
				bullet.paint(g, factorX, factorY, offsetX, offsetY);
			}
		}
	}
}
