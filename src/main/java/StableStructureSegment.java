/*
 * Models one quad cell of a built structure: four corner masses joined by four edge springs and
 * two diagonals, with the springs assigned from outside after construction. The owning structure
 * can shift the cell, set speeds on it, or relax the springs around it, and calls tick each step
 * to track whether an edge spring has broken. paint fills the quad while it is intact and draws
 * the six springs once it has broken; toXML writes the corner mass ids and the color id.
 */
import java.awt.Graphics;
import java.util.Vector;

class StableStructureSegment {
	public String id;
	public StableStructureSegment(Mass ulm, Mass urm, Mass llm, Mass lrm, ColorWithID color) {
		this.upperLeft = ulm;
		this.upperRight = urm;
		this.lowerLeft = llm;
		this.lowerRight = lrm;
		this.color = color;
	}
	public void move(double x, double y) {
		upperLeft.x = upperLeft.x + x;
		upperLeft.y = upperLeft.y + y;
		upperRight.x = upperRight.x + x;
		upperRight.y = upperRight.y + y;
		lowerLeft.x = lowerLeft.x + x;
		lowerLeft.y = lowerLeft.y + y;
		lowerRight.x = lowerRight.x + x;
		lowerRight.y = lowerRight.y + y;
	}
	/**
	 * Both the vx/vy and the newvx/newvy fields get the same value on all four corners, so the
	 * corners share one velocity.
	 */
	public void setSpeed(double vx, double vy) {
		upperLeft.vx = vx;
		upperLeft.vy = vy;
		upperRight.vx = vx;
		upperRight.vy = vy;
		lowerLeft.vx = vx;
		lowerLeft.vy = vy;
		lowerRight.vx = vx;
		lowerRight.vy = vy;
		upperLeft.newvx = vx;
		upperLeft.newvy = vy;
		upperRight.newvx = vx;
		upperRight.newvy = vy;
		lowerLeft.newvx = vx;
		lowerLeft.newvy = vy;
		lowerRight.newvx = vx;
		lowerRight.newvy = vy;
	}
	/**
	 * Any spring touching one of the four corners gets its rest length set to its current length,
	 * so the present shape becomes unstressed; other springs are left alone.
	 */
	public void normalizeSpringsConnectedTo(Vector springs) {
		for (int i = 0; i < springs.size(); i++) {
			Spring spring = (Spring) springs.elementAt(i);
			if (spring.from == upperLeft || spring.to == upperLeft ||
				spring.from == upperRight || spring.to == upperRight ||
				spring.from == lowerLeft || spring.to == lowerLeft ||
				spring.from == lowerRight || spring.to == lowerRight) {
				spring.normalLength = spring.calculateLength();
			}
		}
	}
	public void resetAllButPosition() {
		upperLeft.resetAllButPosition();
		upperRight.resetAllButPosition();
		lowerLeft.resetAllButPosition();
		lowerRight.resetAllButPosition();
	}
	void paintAlterRects(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
		GUIUtils.paintSelectionRect(g, (int) (zoomX*upperLeft.x - xoffset),  (int) (zoomY*upperLeft.y - yoffset));
		GUIUtils.paintSelectionRect(g, (int) (zoomX*upperRight.x - xoffset),  (int) (zoomY*upperRight.y - yoffset));
		GUIUtils.paintSelectionRect(g, (int) (zoomX*lowerLeft.x - xoffset),  (int) (zoomY*lowerLeft.y - yoffset));
		GUIUtils.paintSelectionRect(g, (int) (zoomX*lowerRight.x - xoffset),  (int) (zoomY*lowerRight.y - yoffset));
	}
	public void paint(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
		g.setColor(color.color);
		// Once marked destroyed, the cell draws only its springs in the current graphics color.
		if (hasBeenDestroyed) {
			ulur.paint(g, zoomX, zoomY, xoffset, yoffset);
			urlr.paint(g, zoomX, zoomY, xoffset, yoffset);
			lrll.paint(g, zoomX, zoomY, xoffset, yoffset);
			llul.paint(g, zoomX, zoomY, xoffset, yoffset);
			ullr.paint(g, zoomX, zoomY, xoffset, yoffset);
			llur.paint(g, zoomX, zoomY, xoffset, yoffset);
		} else {
			// Corners are stored in outline order UL, UR, LR, LL so the polygon does not cross
			// itself. These arrays are static and shared by all segments, so painting must stay on
			// one thread.
			xpos[0] = (int)upperLeft.x;
			xpos[1] = (int)upperRight.x;
			xpos[2] = (int)lowerRight.x;
			xpos[3] = (int)lowerLeft.x;
			ypos[0] = (int)upperLeft.y;
			ypos[1] = (int)upperRight.y;
			ypos[2] = (int)lowerRight.y;
			ypos[3] = (int)lowerLeft.y;
			for (int i = 0; i < 4; i++) {
				xposi[i] = (int)(zoomX*xpos[i] - xoffset);
				yposi[i] = (int)(zoomY*ypos[i] - yoffset);
			}
			g.fillPolygon(xposi, yposi, 4);
		}
	}
	/**
	 * The hit radius is the perimeter over six, measured from the mass centroid; a 60-unit square
	 * gives 240/6 = 40.
	 */
	boolean within(double x, double y) {
		double w = ulur.length + urlr.length + lrll.length + llul.length;
		w = w/6.0;
		double mx = getMiddleX();
		double my = getMiddleY();
		return (Math.sqrt((x-mx)*(x-mx) + (y-my)*(y-my)) < w);
	}
	/**
	 * Only the four edge springs count; a broken diagonal alone does not mark the cell destroyed.
	 */
	boolean isDestroyed() {
		return ulur.destroyed || urlr.destroyed ||
			   lrll.destroyed || llul.destroyed;
	}
	/**
	 * hasBeenDestroyed latches; newlyDestroyed is true only for the first tick after breaking and
	 * false from the next tick on.
	 */
	public void tick(int timeStep) {
		if (isDestroyed()) {
			if (hasBeenDestroyed) newlyDestroyed = false;
			else {
				hasBeenDestroyed = true;
				newlyDestroyed = true;
			}
		}
	}
	public double getMiddleX() {
		return (upperLeft.x + upperRight.x + lowerLeft.x + lowerRight.x)/4.0;
	}
	public double getMiddleY() {
		return (upperLeft.y + upperRight.y + lowerLeft.y + lowerRight.y)/4.0;
	}
	public String toXML() {
		return "<segment upper_left = \""+upperLeft.id +"\" " +
				"upper_right = \""+upperRight.id + "\" " +
				"lower_left = \""+lowerLeft.id + "\" " +
				"lower_right = \""+lowerRight.id + "\" " +
				"color = \"" + color.id+ "\" " +
				"/>\n";
	}
	static int[] xposi = new int[4];
	static int[] yposi = new int[4];
	static double[] xpos = new double[4];
	static double[] ypos = new double[4];
	boolean newlyDestroyed = false;
	boolean hasBeenDestroyed = false;
	public ColorWithID color;
	public Mass upperLeft, lowerLeft, upperRight, lowerRight;
	public Spring ulur, urlr, lrll, llul, ullr, llur;
}
