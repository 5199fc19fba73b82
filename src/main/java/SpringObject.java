/*
 * A body made of point masses joined by springs, which both the simulator and the editor act on.
 * The simulator runs each physics phase by calling the matching method on every mass or spring it
 * holds. Its bounding box comes only from activated masses and drives where its buttons and rotate
 * handle are drawn. Editor edits such as scaling, rotating, moving and dragging one mass zero the
 * velocities and forces of the moved masses. Where the edit can change spring lengths, it also
 * resets the spring rest lengths, so the new shape starts at rest. Mouse handlers read zoom and
 * offset from Simulator's static fields and write the chosen masses back to them.
 */
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class SpringObject extends PhysicalObject {
	boolean canCollideWithOther = false; 
	boolean otherCanCollideWith = false; 
	/**
	 * Holds Mass elements; every loop casts each entry to Mass, so anything else stored here fails
	 * at run time.
	 */
	Vector masses = new Vector(); 
	Vector springs = new Vector();
	
	
	/**
	 * World position of the rotate handle; reset to the bounding box's max corner while not
	 * rotating, and moved along with the body by rotate().
	 */
	double targetRotx; 
	double targetRoty;
	/**
	 * True from the first rotate drag until mouse release; it stops paintRotateRects from
	 * re-snapping the pivot and handle mid-drag.
	 */
	boolean rotating = false; 
	
	/**
	 * GUIComponent entries drawn and hit-tested relative to the object's min x and max y, so they
	 * follow the body as it moves.
	 */
	Vector components = new Vector();
	
	
	public void clear() {
		masses.clear();
		springs.clear();
		components.clear();
	}
	
	public void init() {
		
	}
	
	public String toSimpleXML() {
		return "";
	}
	
	/**
	 * Adds one button whose action id "destroy" is handled by performActionById.
	 */
	void addComponents() {
		components.addElement(new GUIButton(-40, 10, 0, 20, 20, "destroy", Simulator.destroyImage));
		
	}
	
	/**
	 * With no activated masses the anchor is infinite, since getMinX and getMaxY fall back to
	 * their starting infinities.
	 */
	public void paintComponents(Graphics g, double zoomx, double zoomy, double offsetx, double offsety) {
		double minx = getMinX();
		double maxy = getMaxY();
		
		for (int i = 0; i < components.size(); i++) {
			GUIComponent curComponent = (GUIComponent) components.elementAt(i);
			curComponent.paint(g, zoomx, zoomy, offsetx, offsety, minx, maxy);
		}
	}
	
	/**
	 * Every component under the point fires, not just the first; returns true if at least one did.
	 */
	public boolean handleClickedComponents(int x, int y) {
		boolean clickedAction = false;
		
		double minx = getMinX();
		double maxy = getMaxY();
		
		for (int i = 0; i < components.size(); i++) {
			GUIComponent curComponent = (GUIComponent) components.elementAt(i);
			if (curComponent.within(x, y, minx, maxy)) {
				clickedAction = true;
				performActionById(curComponent.getActionId());
			}
		}
		
		return clickedAction;
	}
	
	/**
	 * Only "destroy" is recognised and other ids do nothing; it removes the object and its mouse
	 * listeners and clears the selection.
	 */
	public void performActionById(String actionID) {
		if (actionID.equals("destroy")) {
			Simulator.removePhysicalObject(this);
			
			Simulator.parent.removeMouseListener(this);
			Simulator.parent.removeMouseMotionListener(this);
			Simulator.selectedObject = null;
		}
	}
	
	/**
	 * Sets each touching spring's rest length to its current length, so a mass moved by hand
	 * produces no spring force.
	 */
	void normalizeSpringsConnectedTo(Mass m) {
		for (int i = 0; i < springs.size(); i++) {
			Spring curs = (Spring) springs.elementAt(i);
			if ((curs.from == m) || (curs.to == m)) {
				curs.normalLength = curs.calculateLength();
			}
		}
	}
	
	/**
	 * Scales all the mass positions by x/y around the given reference point.
	 * Speeds and forces are reset to 0 and spring rest lengths are recalculated.
	 * 
	 * @param x The scaling factor in the x direction.
	 * @param y The scaling factor in the y direction.
	 * @param referencePointX The x-coordinate of the scaling reference point.
	 * @param referencePointY The y-coordinate of the scaling reference point.
	 */
	public void scale(double x, double y, double referencePointX, double referencePointY) {
		dirty = true;
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			// Example: reference x 1, factor 2, mass at x 4 gives diffx 3 and a new x of 1 + 6 =
			// 7.
			double diffx = curm.x - referencePointX; 
			double diffy = curm.y - referencePointY;
			
			curm.x = referencePointX + diffx * x;
			curm.y = referencePointY + diffy * y;
			// Pending position is overwritten to match, so the next step starts from the scaled
			// place.
			curm.newx = curm.x;
			curm.newy = curm.y;
			
			curm.fx = 0;
			curm.fy = 0;
			
			curm.vx = 0;
			curm.vy = 0;
			curm.newvx = 0;
			curm.newvy = 0;
		}
		
		// Every spring takes its scaled length as its new rest length, so scaling leaves the body
		// unstressed.
		for (int i = 0; i < springs.size(); i++) {
			Spring curs = (Spring) springs.elementAt(i);
			curs.normalLength = curs.calculateLength();
		}
	}

	/**
	 * Calculates the miminum x-position of the spring object.
	 *  
	 * @return The minimum x-position of the object.
	 */
	public double getMinX() {
		// Starts at +infinity so the first activated mass wins; masses that are not activated are
		// ignored, and with none activated infinity is returned.
		double minx = Double.POSITIVE_INFINITY;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			if (curm.activated) {
				double curx = curm.x;
				if (curx < minx) {
					minx = curx;
				}
			}
		}

		return minx;
	}

	/**
	 * Calculates the miminum y-position of the spring object.
	 *  
	 * @return The minimum y-position of the object.
	 */
	public double getMinY() {
		double miny = Double.POSITIVE_INFINITY;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			if (curm.activated) {
				double cury = curm.y;
				if (cury < miny) {
					miny = cury;
				}
			}
		}

		return miny;
	}

	/**
	 * Calculates the maximum x-position of the spring object.
	 * 
	 * @return The maximum x-position of the object.
	 */
	public double getMaxX() {
		// Starts at -infinity so any activated mass replaces it; with none activated, -infinity is
		// returned.
		double maxx = Double.NEGATIVE_INFINITY;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			if (curm.activated) {
				double curx = curm.x;
				if (curx > maxx) {
					maxx = curx;
				}
			}
		}

		return maxx;
	}

	/**
	 * Calculates the maximum y-position of the spring object.
	 * 
	 * @return The maximum y-position of the object.
	 */
	public double getMaxY() {
		double maxy = Double.NEGATIVE_INFINITY;
		
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			if (curm.activated) {
				double cury = curm.y;
				if (cury > maxy) {
					maxy = cury;
				}
			}
		}

		return maxy;
	}

	/**
	 * The rotation pivot is the bounding box's min corner, not its centre.
	 */
	public double getRotX() {
		return getMinX();
	}

	public double getRotY() {
		return getMinY();
	}

	/**
	 * Translates every mass so the box's min corner lands on (x, y). Example: min corner (2, 5),
	 * target (10, 10) gives dx 8 and dy 5 for every mass. Pending positions are shifted by the
	 * same delta instead of overwritten.
	 */
	public void setPosition(double x, double y) {
		double dx = x - getMinX();
		double dy = y - getMinY();

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.x += dx;
			curm.y += dy;
			
			curm.newx += dx;
			curm.newy += dy;
			
			//Also reset velocities to 0
			curm.vx = 0;
			curm.vy = 0;
			curm.newvx = 0;
			curm.newvy = 0;
			
			//And forces!
			curm.fx = 0;
			curm.fy = 0;
		}
		
		double minx = getMinX();
		double miny = getMinY();
		
		// Records the new min corner as the object's own position.
		this.x = minx;
		this.y = miny;
	}
	
	/**
	 * Same translation as setPosition, but velocities and forces are kept so a moving body keeps
	 * moving.
	 */
	public void setPositionKeepVelocities(double x, double y) {
		double dx = x - getMinX();
		double dy = y - getMinY();

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.x += dx;
			curm.y += dy;
			
			curm.newx += dx;
			curm.newy += dy;
		}
		
		double minx = getMinX();
		double miny = getMinY();
		
		this.x = minx;
		this.y = miny;
	}

	/**
	 * Only springs are drawn, and nothing at all while the object is deactivated.
	 */
	public void paint(Graphics g, double zoomx, double zoomy, double xoffset,
			double yoffset) {
		if (activated) {
			for (int i = 0; i < springs.size(); i++) {
				Spring curspring = (Spring) springs.elementAt(i);
				
				curspring.paint(g, zoomx, zoomy, xoffset, yoffset);
			}
		}
	}
	
	/**
	 * Draws exactly what paint draws.
	 */
	public void paintWired(Graphics g, double zoomx, double zoomy, double xoffset,
			double yoffset) {
		if (activated) {
			for (int i = 0; i < springs.size(); i++) {
				Spring curspring = (Spring) springs.elementAt(i);
				
				curspring.paint(g, zoomx, zoomy, xoffset, yoffset);
			}
		}
	}
	
	

	public void updateFunctionality() {
		//Do nothing	
	}
	

	public SpringObject() {

	}
	
	/**
	 * Collisions with single masses and other spring objects produce no force here; only solid
	 * objects are handled.
	 */
	public void calculateAndUpdateCollisionForce(Mass m) {
		//Do nothing
	}

	public void calculateAndUpdateCollisionForce(SpringObject o) {
		//Do nothing
	}
	
	public void resetForces() {
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.resetForces();
		}
	}
	
	/**
	 * Sum over springs; 0 when there are none.
	 */
	public double getInternalEnergy() {
		double internalEnergy = 0;
				
		for (int i = 0; i < springs.size(); i++) {
			Spring cursp = (Spring) springs.elementAt(i);
			internalEnergy += cursp.getInternalEnergy();
		}
		
		return internalEnergy; 
	}
	
	public double getInternalForces() {
		double internalForces = 0;
				
		for (int i = 0; i < springs.size(); i++) {
			Spring cursp = (Spring) springs.elementAt(i);
			internalForces += cursp.getInternalForce();
		}
		
		return internalForces; 
	}
	
	public Vector getMasses() {
		return masses;
	}
	
	/**
	 * Returns null.
	 */
	public boolean[] getDestroyedSegments() {
		//Null by default
		return null;
	}
	

	/**
	 * Each physics phase runs on every mass with no extra work at the object level.
	 */
	public void calculateExternalForces(double gravAccel, double kv, Vector forcegivers) {	
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.calculateExternalForces(gravAccel, kv, forcegivers);
		}
	}
	
	public void calculateVelocities() {
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.calculateVelocities();
		}
	}
	
	public void calculateNewPositions() {
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.calculateNewPositions();
		}
	}
	
	public void setNewValues() {
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.setNewValues();
		}
	}
	
	/**
	 * The whole mass list and one bounding sphere go to the solid object, which computes the
	 * forces; a null sphere is printed but still passed on.
	 */
	public void calculateAndUpdateCollisionForce(SolidObject so) {
		if (activated) {
			BoundingSphere bs = getBoundingSphere();
			if (bs == null) { //Debugging
				System.out.println(this);
			}
			so.calculateAndUpdateCollisionForce(masses, bs);
		}
	}
	
	public void checkAndUpdateWithin(SolidObject so) {
		if (activated) {
			// Passes the stored boundingSphere field, not a freshly computed one as the collision
			// method does.
			so.checkAndUpdateWithin(masses, boundingSphere);	
		}
	}
	
	public void calculateSpringForces() {
		for (int i = 0; i < springs.size(); i++) {
			Spring curspring = (Spring) springs.elementAt(i);
			curspring.calculateForces();
		}
	}
	
	/**
	 * Stores the given vectors themselves, so later changes made through them also change this
	 * object.
	 */
	public SpringObject(Vector m, Vector s) {
		masses = m;
		springs = s;
	}

	/**
	 * Copies the array elements into this object's own vectors.
	 */
	public SpringObject(Mass[] m, Spring[] s) {
		for (int i = 0; i < m.length; i++) {
			masses.addElement(m[i]);
		}

		for (int i = 0; i < s.length; i++) {
			springs.addElement(s[i]);
		}
	}

	/**
	 * This method is called for every time step in the simulation. It simulates the behavior
	 * of the spring/mass system.
	 * 
	 * @param dt The time step to take.
	 */
	public void tick(int dt) {
		// All masses tick before any spring does.
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			curm.tick(dt);
		}

		for (int i = 0; i < springs.size(); i++) {
			Spring curs = (Spring) springs.elementAt(i);
			curs.tick(dt);
		}
	}

	void paintAlterRects(Graphics g, double zoomx, double zoomy, double xoffset,
			double yoffset) {

		for (int i = 0; i < masses.size(); i++) {
			Mass mcur = (Mass) masses.elementAt(i);

			// World to screen is zoom * world - offset; example zoom 2, x 10, offset 5 gives pixel
			// 15.
			int mx = (int) (zoomx * mcur.x - xoffset);
			int my = (int) (zoomy * mcur.y - yoffset);

			GUIUtils.paintSelectionRect(g, mx, my);
		}
	}

	void paintRotateRects(Graphics g, double zoomx, double zoomy,
			double xoffset, double yoffset) {
		
		// Only while not dragging are the pivot and handle refreshed from the current bounds;
		// during a drag they stay where rotate() put them.
		if (!rotating) {
			rotx = getRotX();
			roty = getRotY();
		
			targetRotx = getMaxX();
			targetRoty = getMaxY(); 
		}
	

		int mx = (int) (zoomx * targetRotx - xoffset);
		int my = (int) (zoomy * targetRoty - yoffset);

		GUIUtils.paintSelectionRect(g, mx, my);
		
		int rotmx = (int) (zoomx * rotx - xoffset);
		int rotmy = (int) (zoomy * roty - yoffset);
		GUIUtils.paintRotationRect(g, rotmx, rotmy);		
	}

	boolean handleClickedRotateRects(int x, int y) {
		// Inverse of the screen transform, giving the click in world units as the drag start.
		double realx = (x + Simulator.xoffset)/Simulator.currentZoomX; 
		double realy = (y + Simulator.yoffset)/Simulator.currentZoomY;
		
		int mx = (int) (Simulator.currentZoomX * targetRotx - Simulator.xoffset);
		int my = (int) (Simulator.currentZoomY * targetRoty - Simulator.yoffset);

		// The pivot snaps to the current min corner on every click.
		rotx = getRotX();
		roty = getRotY();
		
		// Hit test on a square 3 pixels each way, strict bounds; posDragged 1 marks a handle drag,
		// and any value but -1 lets handleDraggedRotateRects rotate.
		if (x > mx - 3 && x < mx + 3 && y > my - 3 && y < my + 3) {
			posDragged = 1;
			mouseRealX = realx;
			mouseRealY = realy;
			
			return true;
		} else {
			return false;
		}
	}
	
	boolean handleClickedScaleRects(int x, int y) {
		// Scaling reuses the rotate handle's hit test and drag state.
		return handleClickedRotateRects(x, y);
	}
	
	/**
	 * Signed angle between the two vectors from the cross product over the product of lengths,
	 * limited to -pi/2..pi/2. Example: (1,0) and (0,1) give asin(1) = pi/2. A zero-length vector
	 * gives NaN.
	 */
	double diffAngle(double x1, double y1, double x2, double y2) {
		return Math.asin((x1 * y2 - x2 * y1) / (Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2)));
	}
	
	/**
	 * Rotates by the angle between pivot-to-handle and that vector plus the drag delta, and
	 * returns it; returns 0 and leaves the body unchanged when nothing is dragged.
	 */
	double handleDraggedRotateRects(double difx, double dify) {
		double angle = 0.0; 
		if (posDragged != -1) {
			
			//Calculate difference angle
			angle = diffAngle(targetRotx - rotx, targetRoty - roty, (targetRotx - rotx) + difx, (targetRoty - roty) + dify);
			
			rotate(angle);
			rotating = true; 
		}
		
		return angle; 
	}
	
	 		 
	public void mouseReleased(MouseEvent me) {
		super.mouseReleased(me);
		// Clears the flag so the next paint re-snaps the pivot and handle to the bounds.
		rotating = false; 
	}

	/**
	 * The first mass within 3 pixels becomes the source mass and the first centre; later masses
	 * are not checked.
	 */
	public void handleMousePressedAlt(int x, int y) {
		double realx = (x + Simulator.xoffset) / Simulator.currentZoomX;
		double realy = (y + Simulator.yoffset) / Simulator.currentZoomY;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);

			double mx = Simulator.currentZoomX * curm.x - Simulator.xoffset;
			double my = Simulator.currentZoomY * curm.y - Simulator.yoffset;

			if (x > mx - 3 && x < mx + 3 && y > my - 3 && y < my + 3) {
				Simulator.sourceMass = curm;
				Simulator.centers[0] = curm;
				
				return;
			}
		}

	}
	
	/**
	 * The loop does not stop at a hit, so the last mass under the cursor becomes the source.
	 */
	public void handleMouseOverShift(int x, int y) {
		double realx = (x + Simulator.xoffset) / Simulator.currentZoomX;
		double realy = (y + Simulator.yoffset) / Simulator.currentZoomY;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);

			double mx = Simulator.currentZoomX * curm.x - Simulator.xoffset;
			double my = Simulator.currentZoomY * curm.y - Simulator.yoffset;

			if (x > mx - 3 && x < mx + 3 && y > my - 3 && y < my + 3) {
				Simulator.sourceMass = curm;
				Simulator.sourceObject = this;
			}
		}
	}
	
	/**
	 * A hit becomes the destination only if it is not the source mass; the last such hit wins.
	 */
	public void handleMouseDraggedShift(int x, int y) {
		double realx = (x + Simulator.xoffset) / Simulator.currentZoomX;
		double realy = (y + Simulator.yoffset) / Simulator.currentZoomY;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);

			double mx = Simulator.currentZoomX * curm.x - Simulator.xoffset;
			double my = Simulator.currentZoomY * curm.y - Simulator.yoffset;

			if (x > mx - 3 && x < mx + 3 && y > my - 3 && y < my + 3) {
				if(Simulator.sourceMass != curm) {
					Simulator.destinationMass = curm;
					Simulator.destinationObject = this;
				}
			}
		}
	}

	/**
	 * posDragged becomes the index of the first mass hit, and the click's world position is stored
	 * as the drag start.
	 */
	boolean handleClickedAlterRects(int x, int y) {
		double realx = (x + Simulator.xoffset) / Simulator.currentZoomX;
		double realy = (y + Simulator.yoffset) / Simulator.currentZoomY;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);

			double mx = Simulator.currentZoomX * curm.x - Simulator.xoffset;
			double my = Simulator.currentZoomY * curm.y - Simulator.yoffset;

			if (x > mx - 3 && x < mx + 3 && y > my - 3 && y < my + 3) {
				posDragged = i;
				mouseRealX = realx;
				mouseRealY = realy;
				return true;
			}
		}

		return false;
	}

	public boolean within(double x, double y) {
	
		
		// The arguments are treated as world coordinates and mapped to screen space, then matched
		// against each mass's screen position within 3 pixels.
		double realx = Simulator.currentZoomX * x - Simulator.xoffset;
		double realy = Simulator.currentZoomY * y - Simulator.yoffset;

		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);

			double mx = Simulator.currentZoomX * curm.x - Simulator.xoffset;
			double my = Simulator.currentZoomY * curm.y - Simulator.yoffset;

			if (realx > mx - 3 && realx < mx + 3 && realy > my - 3 && realy < my + 3) {
				return true;
			}
		}

		return false;
	}

	/**
	 * After the move, springs in connectors that touch the dragged mass also get their current
	 * length as rest length; these are not in this object's own list.
	 */
	void handleDraggedAlterRects(double x, double y, Vector connectors) {
		handleDraggedAlterRects(x, y);

		if (posDragged != -1) {
			Mass curm = (Mass)masses.elementAt(posDragged);

			for (int i = 0; i < connectors.size(); i++) {
				Spring curspring = (Spring) connectors.elementAt(i);
				if (curspring.from == curm || curspring.to == curm) {
					// This spring links the currently dragged mass to another
					// mass
					// Change normal length of the spring
					curspring.normalLength = curspring.calculateLength();
				}
			}
		}
	}
	

	/**
	 * Standard 2D rotation of each mass about (rotx, roty); example angle pi/2 turns offset (1, 0)
	 * into (0, 1). Lengths are kept, so rest lengths are left alone.
	 */
	public void rotate(double angle, double rotx, double roty) {
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			
			double difx = curm.x - rotx;
			double dify = curm.y - roty;
			
			//Rotate (x + difx, y + dify) with angle angle.
			curm.x = rotx + difx * Math.cos(angle) - dify * Math.sin(angle);
			curm.y = roty + difx * Math.sin(angle) + dify * Math.cos(angle);
			
			curm.newx = curm.x;
			curm.newy = curm.y;
						
			curm.fx = 0;
			curm.fy = 0;
			
			curm.vx = 0;
			curm.vy = 0;
			
			curm.newvx = 0;
			curm.newvy = 0;
		}
		
		// The handle turns with the body so it stays at the same spot on the body.
		double difx = targetRotx - rotx;
		double dify = targetRoty - roty;
		targetRotx = rotx + difx * Math.cos(angle) - dify * Math.sin(angle);
		targetRoty = roty + difx * Math.sin(angle) + dify * Math.cos(angle);
	}
	
	/**
	 * Rotates about the stored pivot.
	 */
	public void rotate(double angle) {
		rotate(angle, rotx, roty);
	}

	/**
	 * Moves the dragged mass by the world delta (x, y), zeroes its motion and resets the rest
	 * lengths of its own springs.
	 */
	void handleDraggedAlterRects(double x, double y) {
		if (posDragged != -1) {
			Mass curm = (Mass) masses.elementAt(posDragged);
			
			curm.x = curm.x + x;
			curm.y = curm.y + y;
			
			curm.newx = curm.x;
			curm.newy = curm.y;
			curm.fx = 0;
			curm.fy = 0;
			
			curm.vx = 0;
			curm.vy = 0;
			
			curm.newvx = 0;
			curm.newvy = 0;		
			
			normalizeSpringsConnectedTo(curm);
		}
	}
	
	/**
	 * Gives every mass the same current and pending velocity.
	 */
	public void setSpeed(double vx, double vy) {
		for (int i = 0; i < masses.size(); i++) {
			Mass m = (Mass) masses.elementAt(i);
			m.vx = vx;
			m.vy = vy;
			m.newvx = vx;
			m.newvy = vy;
		}
	}

	public void print() {
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass) masses.elementAt(i);
			System.out.println(curm.id + ": " + curm.kg);
		}

		for (int i = 0; i < springs.size(); i++) {
			Spring curs = (Spring) springs.elementAt(i);
			System.out.println(curs.id + ": " + curs.k + " " + curs.d + " "
					+ curs.forceThreshold);
		}
	}
	
	
	/**
	 * Each spring is destroyed independently with the given probability; springs already destroyed
	 * stay destroyed.
	 */
	public void randomlySelfDestruct(double probability) {
		for (int i = 0; i < springs.size(); i++) {
			if (Math.random() < probability) {
				Spring curs = (Spring) springs.elementAt(i);
				curs.destroyed = true; 
			}
		}
	}
	
	/**
	 * Adds to the existing counts, so one info object can total several objects.
	 */
	public void gatherSpringsDestroyed(SpringsDestroyedInfo info) {
		for (int i = 0; i < springs.size(); i++) {	
			Spring curs = (Spring) springs.elementAt(i);
			if (curs.destroyed) {
				info.nrSpringsDestroyed++;
			}
			info.totalNrSprings++; 
		}
	}
	
	/**
	 * Mass-weighted mean position; example 1 kg at x 0 and 3 kg at x 4 give 12 / 4 = 3. Zero total
	 * mass gives NaN or infinity.
	 */
	public Vector2d calculateCenterMass() {
		double totalMass = 0; 
		Vector2d centerMass = new Vector2d();		
		
		for (int i = 0; i < masses.size(); i++) {
			Mass curm = (Mass)masses.elementAt(i);
			
			totalMass += curm.kg;
			
			centerMass.x += curm.kg * curm.x;
			centerMass.y += curm.kg * curm.y;
		}
		
		centerMass.x /= totalMass; 
		centerMass.y /= totalMass; 
		
		return centerMass; 
	}
	
	public double getTotalMass() {
		double totalMass = 0;
		for (int i = 0; i < masses.size(); i++) {
			Mass m = (Mass) masses.elementAt(i);
			totalMass += m.kg; 
		}
		
		return totalMass;
	}
}
