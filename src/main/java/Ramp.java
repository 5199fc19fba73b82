/*
 * Builds a terrain ramp from a row of RampSegment children that the user can lengthen or shorten.
 * Each button adds or removes a 200-unit segment at either end. After every change the colours and
 * the bounding sphere are recomputed. init() puts every segment's rotation centre, and the ramp's
 * own position, at the bounding sphere's centre, then adds the on-object buttons. Dragging a
 * corner keeps the neighbouring segments joined, as in the parabolic ramp.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * This class is a terrain assembly that visually resembles a ramp placed on the
 * terrain. It is composed of several quadangle segments.
 */

public class Ramp extends ComposedSolidObject {
	/**
	 * Kept parallel to children: calculateAndSetColors rebuilds it so that index i holds segment
	 * i's fill colour.
	 */
	Vector colors = new Vector(); // Color objects

	/**
	 * Only the id is written on the ramp itself; its shape is rebuilt from each segment's corner
	 * coordinates.
	 */
	public String toXML() {
		String retval = "<Ramp id=\"" + id + "\" >\n";
		RampSegment seg;
		for (int i = 0; i < children.size(); i++) {
			seg = (RampSegment) children.elementAt(i);
			retval += seg.toXML();
		}
		retval += "</Ramp>\n";
		return retval;
	}

	/**
	 * Shades run from a green level of 0.4 up by 0.15/count. With no children the increment is
	 * infinite, but the loop body never runs.
	 */
	void calculateAndSetColors() {
		float inc = 0.15f / children.size();
		Color c;
		colors.removeAllElements();

		for (int i = 0; i < children.size(); i++) {
			c = new Color(0, 0.4f + inc * i, 0);
			colors.addElement(c);
			((SolidQuadangle) children.elementAt(i)).fillColor = c;
		}
	}

	/**
	 * The loop reads boundingSphere, so it must already be set by the time super.init() returns.
	 */
	public void init() {
		super.init();
		SolidQuadangle q;
		for (int i = 0; i < children.size(); i++) {
			q = (SolidQuadangle) children.elementAt(i);
			q.rotx = boundingSphere.x;
			q.roty = boundingSphere.y;
			// Every iteration writes the same sphere centre, so after a non-empty loop the ramp
			// sits at that centre.
			x = q.rotx;
			y = q.roty;
			rotx = q.rotx;
			roty = q.roty;
		}
		calculateAndSetColors();

		// Components
		components.addElement(new GUILabel(-30, 45, 0, "Right:", 10));
		components.addElement(new GUIButton(0, 30, 0, 20, 20, "plusright",
				Simulator.plusImage));
		components.addElement(new GUIButton(30, 30, 0, 20, 20, "minusright",
				Simulator.minusImage));
		components.addElement(new GUILabel(-30, 75, 0, "Left:", 10));
		components.addElement(new GUIButton(0, 60, 0, 20, 20, "plusleft",
				Simulator.plusImage));
		components.addElement(new GUIButton(30, 60, 0, 20, 20, "minusleft",
				Simulator.minusImage));
	}

	void handleDraggedAlterRects(double diffX, double diffY) {
		// first drag normally
		super.handleDraggedAlterRects(diffX, diffY);
		// Segment edges are adjusted only while the ramp reports a dragged position; otherwise
		// only the superclass drag applies.
		if (posDragged != -1) {
			SolidQuadangle q, r;
			for (int i = 0; i < children.size(); i++) {
				q = (SolidQuadangle) children.elementAt(i);
				if (q.posDragged != -1) {

					// drag neighbours to keep contiguously
					if (q.posDragged == 0) {
						q.xpos[3] = q.xpos[0];
					}
					if (q.posDragged == 1) {
						q.xpos[2] = q.xpos[1];
					}
					if (q.posDragged == 2) {
						q.xpos[1] = q.xpos[2];
					}
					if (q.posDragged == 3) {
						q.xpos[0] = q.xpos[3];
					}

					if (i != 0) {
						r = (SolidQuadangle) children.elementAt(i - 1);
						if (q.posDragged == 0) {
							r.xpos[1] = q.xpos[0];
							r.xpos[2] = q.xpos[0];
							r.ypos[1] = q.ypos[0];
						}
						if (q.posDragged == 3) {
							r.xpos[1] = q.xpos[3];
							r.xpos[2] = q.xpos[3];
							r.ypos[2] = q.ypos[3];
						}

						r.calculateNormals();
					}
					if (i != children.size() - 1) {
						r = (SolidQuadangle) children.elementAt(i + 1);
						if (q.posDragged == 1) {
							r.xpos[0] = q.xpos[1];
							r.xpos[3] = q.xpos[1];
							r.ypos[0] = q.ypos[1];
						}
						if (q.posDragged == 2) {
							r.xpos[0] = q.xpos[2];
							r.xpos[3] = q.xpos[2];
							r.ypos[3] = q.ypos[2];
						}
						r.calculateNormals();
					}
					q.calculateNormals();
				}
			}

			SolidQuadangle beginQuad = (SolidQuadangle) children.elementAt(0);
			SolidQuadangle endQuad = (SolidQuadangle) children
					.elementAt(children.size() - 1);

			calculateBoundingSphere();
		}
	}

	// GUI
	public void paintComponents(Graphics g, double zoomX,
			double zoomY, double xoffset, double yoffset) {
		for (int i = 0; i < components.size(); i++) {
			((GUIComponent) components.elementAt(i)).paint(g, zoomX,
					zoomY, xoffset, yoffset, this.rotx, this.roty);
		}
	}

	/**
	 * Every component is tested, not just the first hit, so overlapping buttons each fire their
	 * action. The result is true if any one was hit.
	 */
	public boolean handleClickedComponents(int x, int y) {
		boolean b = false;
		for (int i = 0; i < components.size(); i++) {
			if (((GUIComponent) components.elementAt(i)).within(x, y, this.rotx,
					this.roty)) {
				b = true;
				performActionById(((GUIComponent) components.elementAt(i))
						.getActionId());
			}
		}
		return b;
	}

	/**
	 * plusright adds a flat, 200-wide segment after the last one, taking its top y from corner 1
	 * and its bottom y from corner 2. For example, corners at x=500 with tops at 100 and bottoms
	 * at 300 give (500,100), (700,100), (700,300), (500,300). plusleft mirrors this at index 0.
	 * The minus actions never remove the last remaining segment. The green passed in is
	 * overwritten straight away by calculateAndSetColors.
	 */
	public void performActionById(String id) {
		RampSegment q, p;
		if (id.equals("plusright")) {
			q = (RampSegment) children.elementAt(children.size() - 1);
			p = new RampSegment(q.xpos[1], q.ypos[1], q.xpos[1] + 200,
					q.ypos[1], q.xpos[1] + 200, q.ypos[2], q.xpos[2],
					q.ypos[2], Color.green);
			p.rotx = q.rotx;
			p.roty = q.roty;
			children.addElement(p);
			calculateAndSetColors();
			calculateBoundingSphere();
		}
		if (id.equals("minusright") && children.size() > 1) {
			children.removeElementAt(children.size() - 1);
			calculateAndSetColors();
			calculateBoundingSphere();
		}
		if (id.equals("plusleft")) {
			q = (RampSegment) children.elementAt(0);
			p = new RampSegment(q.xpos[0] - 200, q.ypos[0], q.xpos[0],
					q.ypos[0], q.xpos[3], q.ypos[3], q.xpos[3] - 200,
					q.ypos[3], Color.green);
			p.rotx = q.rotx;
			p.roty = q.roty;
			children.insertElementAt(p, 0);
			calculateAndSetColors();
			calculateBoundingSphere();
		}
		if (id.equals("minusleft") && children.size() > 1) {
			children.removeElementAt(0);
			calculateAndSetColors();
			calculateBoundingSphere();
		}
		if (id.equals("destroy")) {
			Simulator.removePhysicalObject(this);
			Simulator.parent.removeMouseListener(this);
			Simulator.parent.removeMouseMotionListener(this);
			Simulator.selectedObject = null;
		}
	}
}
