/*
 * Builds a parabolic ramp from nrSegments SolidQuadangle children spread evenly across [xbegin,
 * xend]. Each segment's top edge joins two points of y = factor*localX² + roty, and its bottom
 * edge sits at y + height. init() builds the colours, the bounding sphere and the segments, in
 * that order, because each segment takes its colour from the colors array. paint draws the
 * segments as a striped band of fixed depth, and dragging a corner pulls the adjacent segments
 * along so the ramp stays joined. The ramp cannot be rotated.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * A ramp on the terrain, composed of a set of quadangles whose top edges
 * follow a parabola.
 */

public class QuadangleRamp extends ComposedSolidObject {
	public double xbegin;
	public double xend;
	public double factor;
	public double height = 600;
	public int nrSegments;
	Color colors[];

	/**
	 * Builds one shade of green per segment, starting at 0.4 and rising by 0.15/nrSegments; with 3
	 * segments the shades are 0.4, 0.45 and 0.5.
	 */
	void setupColors() {
		float inc = 0.15f / nrSegments;

		colors = new Color[nrSegments];
		for (int i = 0; i < nrSegments; i++)
			colors[i] = new Color(0, 0.4f + inc * i, 0);
	}

	/**
	 * Moves the sphere's centre to the middle of the x range, offset by rotx, and to half the
	 * height below roty; the radius set in init() is left unchanged.
	 */
	public BoundingSphere getBoundingSphere() {
		boundingSphere.x = rotx + (xbegin + xend) / 2;
		boundingSphere.y = roty + height / 2;
		return boundingSphere;
	}

	/**
	 * x is relative to the ramp's own origin, not a world coordinate; only the vertical origin
	 * roty is added.
	 */
	double evalFormula(double x) {
		return factor * x * x + roty;
	}

	public void paint(Graphics g, double zoomX, double zoomY,
			double xoffset, double yoffset) {
		super.paint(g, zoomX, zoomY, xoffset, yoffset);

		SolidQuadangle q;
		for (int i = 0; i < children.size(); i++) {
			q = (SolidQuadangle) children.elementAt(i);
			// Colours alternate by index, so the painted band is striped white and red no matter
			// which fill colours the segments hold.
			if (i % 2 == 0)
				g.setColor(Color.white);
			else
				g.setColor(Color.red);
			// The bottom corners are redrawn a fixed 20 units, scaled by zoomY, below the top
			// corners.
			q.ypoints[2] = q.ypoints[1] + (int) (zoomY * 20);
			q.ypoints[3] = q.ypoints[0] + (int) (zoomY * 20);
			g.fillPolygon(q.xpoints, q.ypoints, q.xpoints.length);
		}
	}

	public QuadangleRamp(double x, double y, int segs, double startX,
			double endX, double factor) {
		this.x = x;
		this.y = y;
		this.nrSegments = segs;
		this.xbegin = startX;
		this.xend = endX;
		this.factor = factor;

		// Segments are built at once from the constructor's arguments; the no-arg constructor
		// leaves this to a later init() call.
		init();
	}

	public QuadangleRamp() {
	}

	public void init() {
		rotx = x;
		roty = y;

		double localX = xbegin;
		// Segment width. For example, xbegin 0, xend 100 and 2 segments give dx = 50; with factor
		// 0.01 and y = 0, the tops run 0→25 and 25→100.
		double dx = (xend - xbegin) / nrSegments;

		setupColors();

		// setup bounding sphere
		double width = (this.xend - this.xbegin);
		// Sphere height is the ramp's height less the larger of the two end heights, and the
		// sphere is centred halfway down it; its radius is 1.2 times the ramp's width.
		double maxX = this.roty + this.height;
		double minHeight = Math.max(evalFormula(xbegin), evalFormula(xend));
		maxX = maxX - minHeight;
		this.boundingSphere = new BoundingSphere(this.x + xbegin + width / 2, y
				+ maxX / 2, 1.2 * width);

		for (int i = 0; i < nrSegments; i++) {
			double uLocX = localX + dx;
			double y1 = evalFormula(localX);
			double y2 = evalFormula(uLocX);
			double slope = (y2 - y1) / dx;

			double oldX = localX;
			double nextX = uLocX;

			// Because oldX equals localX, the top corners come out at (x+oldX, y1) and (x+nextX,
			// y2). Corners go top-left, top-right, bottom-right, bottom-left, which is the index
			// order that handleDraggedAlterRects relies on.
			SolidQuadangle quad = new SolidQuadangle(x + oldX, y1 + (oldX
					- localX) * slope, x + nextX, y1 + (nextX - localX)
					* slope, x + nextX, this.y + this.height, x + oldX,
					this.y + this.height, x, y, colors[i % colors.length]);
			if (i != nrSegments - 1) {
			}
			children.addElement(quad);
			localX += dx;
		}
	}

	/**
	 * After the normal drag, a dragged corner copies its x to the corner on the same side, so the
	 * segment's sides stay vertical. The segment that shares that side then takes the same x and
	 * the dragged corner's y, so both edges stay joined. Normals are recomputed for every segment
	 * that changed. The sphere is then refitted from the first segment's top-left corner to the
	 * last segment's top-right corner, with a radius equal to that horizontal span.
	 */
	void handleDraggedAlterRects(double diffX, double diffY) {
		// first drag normally
		super.handleDraggedAlterRects(diffX, diffY);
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

		boundingSphere.x = (beginQuad.xpos[0] + endQuad.xpos[1]) / 2;
		boundingSphere.y = (beginQuad.ypos[0] + endQuad.ypos[1]) / 2;
		boundingSphere.r = endQuad.xpos[1] - beginQuad.xpos[0];
	}

	public boolean canRotate() {
		return false;
	}
}
