/*
 * Builds a four-vertex polygon from a corner, width and height, rotated by an angle about the
 * pivot (rotx, roty), and lets the user resize it by dragging edge handles. init places the
 * vertices in the order top-left, top-right, bottom-right, bottom-left, then rotates and derives
 * normals and the bounding sphere. handleClickedAlterRects picks an edge midpoint handle into
 * posDragged and records the pointer in world units. handleDraggedAlterRects then moves that edge,
 * updates width, height and normals, and sets dirty. getBoundingSphere rebuilds the sphere lazily
 * from dirty, and paintAlterRects draws the same four handles that the click test checks.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 *
 * A rectangle is a special kind of polygon.
 *
 */

public class SolidRectangle extends SolidPolygon {
    public SolidRectangle(double x, double y,
                          double width, double height,
                          double rotx, double roty,
                          double angle, Color fillcolor) {
        // The base constructor gets four vertices, and init repeats that base setup so that an
        // object made with the no-argument constructor and then init ends up in the same state.
        super(4, fillcolor);
        init(x, y, width, height, rotx, roty, angle, fillcolor);
    }

    public SolidRectangle() {
    }

    public void init(double x, double y,
                     double width, double height,
                     double rotx, double roty,
                     double angle, Color fillcolor) {
        super.init(4, fillcolor);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotx = rotx;
        this.roty = roty;
        xpos[0] = x;
        ypos[0] = y;
        xpos[1] = x + width;
        ypos[1] = y;
        xpos[2] = x + width;
        ypos[2] = y + height;
        xpos[3] = x;
        ypos[3] = y + height;
        // Edge i runs from vertex i to vertex (i + 1) % nrVertices, so the last edge wraps from
        // vertex 3 back to vertex 0; these angles are taken before rotate is applied.
        for (int i = 0; i < nrVertices; i++) {
            angles[i] = calculateAngle(xpos[i], ypos[i], xpos[(i + 1) % nrVertices], ypos[(i + 1) % nrVertices]);
        }
        this.rotx = rotx;
        this.roty = roty;
        rotate(angle);
        calculateNormals();
        calculateBoundingSphere();
    }

    /**
     * The sphere is recomputed only after a drag has set dirty: it is centred on the pivot with
     * radius width + height, for example 3 + 4 = 7 for a 3 by 4 rectangle.
     */
    public BoundingSphere getBoundingSphere() {
        if (dirty) {
            boundingSphere.x = rotx;
            boundingSphere.y = roty;
            boundingSphere.r = width + height;
            dirty = false;
        }
        return boundingSphere;
    }

    /**
     * Screen handles sit at the edge midpoints projected as zoom * world - offset; handle 0 is the
     * v0-v3 edge, 1 is v1-v2, 2 is v0-v1 and 3 is v2-v3.
     */
    boolean handleClickedAlterRects(int x, int y) {
        // Inverse of the screen projection, e.g. click x 30 with offset 10 and zoom 2 gives world
        // x (30 + 10) / 2 = 20.
        double originalx = (x + Simulator.xoffset) / Simulator.currentZoomX;
        double originaly = (y + Simulator.yoffset) / Simulator.currentZoomY;
        int x1 = (int)((Simulator.currentZoomX * (xpos[0] + xpos[3]) / 2) - Simulator.xoffset);
        int y1 = (int)((Simulator.currentZoomY * (ypos[0] + ypos[3]) / 2) - Simulator.yoffset);
        int x2 = (int)((Simulator.currentZoomX * (xpos[1] + xpos[2]) / 2) - Simulator.xoffset);
        int y2 = (int)((Simulator.currentZoomY * (ypos[1] + ypos[2]) / 2) - Simulator.yoffset);
        int x3 = (int)((Simulator.currentZoomX * (xpos[0] + xpos[1]) / 2) - Simulator.xoffset);
        int y3 = (int)((Simulator.currentZoomY * (ypos[0] + ypos[1]) / 2) - Simulator.yoffset);
        int x4 = (int)((Simulator.currentZoomX * (xpos[2] + xpos[3]) / 2) - Simulator.xoffset);
        int y4 = (int)((Simulator.currentZoomY * (ypos[2] + ypos[3]) / 2) - Simulator.yoffset);

        // A hit needs the click strictly within 3 pixels of the handle on both axes; the tests run
        // in order, so if handles overlap the last matching one wins.
        if (x > x1 - 3 && x < x1 + 3 && y > y1 - 3 && y < y1 + 3) {
            posDragged = 0;
            mouseRealX = originalx;
            mouseRealY = originaly;
        }
        if (x > x2 - 3 && x < x2 + 3 && y > y2 - 3 && y < y2 + 3) {
            posDragged = 1;
            mouseRealX = originalx;
            mouseRealY = originaly;
        }
        if (x > x3 - 3 && x < x3 + 3 && y > y3 - 3 && y < y3 + 3) {
            posDragged = 2;
            mouseRealX = originalx;
            mouseRealY = originaly;
        }
        if (x > x4 - 3 && x < x4 + 3 && y > y4 - 3 && y < y4 + 3) {
            posDragged = 3;
            mouseRealX = originalx;
            mouseRealY = originaly;
        }
        // When no handle matches, posDragged keeps whatever value it held before, so a caller that
        // wants a fresh test sets it to -1 first, as SolidStructure does for its children.
        return posDragged != -1;
    }

    /**
     * xdiff and ydiff are the drag distance in world units; only the part of it along the
     * rectangle's own axes moves an edge, so the shape stays a rectangle even when rotated.
     */
    void handleDraggedAlterRects(double xdiff, double ydiff) {
        double ux = xpos[1] - xpos[0];
        double uy = ypos[1] - ypos[0];
        double vx = xpos[1] - xpos[2];
        double vy = ypos[1] - ypos[2];
        // Projection coefficients of the drag onto u (along the top edge) and v (from v2 up to
        // v1): with u = (10, 0) and a drag of (3, 4), kfrec1 = 30 / 100 = 0.3, so the edge moves
        // by (3, 0); a zero-length edge makes the denominator 0.
        double kfrec1 = (xdiff * ux + ydiff * uy) / (ux * ux + uy * uy);
        double kfrec2 = (xdiff * vx + ydiff * vy) / (vx * vx + vy * vy);
        // Handles 2 and 3 move the top or bottom edge along v, and handles 0 and 1 move the left
        // or right edge along u; the opposite edge stays where it is.
        if (posDragged == 3) {
            xpos[2] += kfrec2 * vx;
            ypos[2] += kfrec2 * vy;
            xpos[3] += kfrec2 * vx;
            ypos[3] += kfrec2 * vy;
        }

        if (posDragged == 2) {
            xpos[0] += kfrec2 * vx;
            ypos[0] += kfrec2 * vy;
            xpos[1] += kfrec2 * vx;
            ypos[1] += kfrec2 * vy;
        }
        if (posDragged == 1) {
            xpos[1] += kfrec1 * ux;
            ypos[1] += kfrec1 * uy;
            xpos[2] += kfrec1 * ux;
            ypos[2] += kfrec1 * uy;
        }
        if (posDragged == 0) {
            xpos[0] += kfrec1 * ux;
            ypos[0] += kfrec1 * uy;
            xpos[3] += kfrec1 * ux;
            ypos[3] += kfrec1 * uy;
        }
        // Width and height are rebuilt as edge lengths because the drag changed the vertices
        // directly, and dirty makes the next getBoundingSphere call refresh the sphere.
        if (posDragged != -1) {
            ux = xpos[1] - xpos[0];
            uy = ypos[1] - ypos[0];
            vx = xpos[1] - xpos[2];
            vy = ypos[1] - ypos[2];

            width = Math.sqrt(ux * ux + uy * uy);
            height = Math.sqrt(vx * vx + vy * vy);
            calculateNormals();
            dirty = true;
        }
    }

    /**
     * Must compute the same midpoints as handleClickedAlterRects, but from the zoom and offset
     * passed in rather than the Simulator fields, so the painted handles line up with the click
     * targets only when the caller passes those same values.
     */
    void paintAlterRects(Graphics g, double currentZoomX, double currentZoomY, double xoffset, double yoffset) {
        int x1 = (int)((currentZoomX * (xpos[0] + xpos[3]) / 2) - xoffset);
        int y1 = (int)((currentZoomY * (ypos[0] + ypos[3]) / 2) - yoffset);
        int x2 = (int)((currentZoomX * (xpos[1] + xpos[2]) / 2) - xoffset);
        int y2 = (int)((currentZoomY * (ypos[1] + ypos[2]) / 2) - yoffset);
        int x3 = (int)((currentZoomX * (xpos[0] + xpos[1]) / 2) - xoffset);
        int y3 = (int)((currentZoomY * (ypos[0] + ypos[1]) / 2) - yoffset);
        int x4 = (int)((currentZoomX * (xpos[3] + xpos[2]) / 2) - xoffset);
        int y4 = (int)((currentZoomY * (ypos[3] + ypos[2]) / 2) - yoffset);

        GUIUtils.paintSelectionRect(g, x1, y1);
        GUIUtils.paintSelectionRect(g, x2, y2);
        GUIUtils.paintSelectionRect(g, x3, y3);
        GUIUtils.paintSelectionRect(g, x4, y4);
    }
}
