/*
 * A quadrilateral cell of a structure whose corners, pivot and color come in as public fields, so
 * the XML reader can set them and call init. init builds the quadrangle from them. toXML writes
 * the current vertex positions, pivot and color back. paint adds a white wire frame while the
 * hover flag is set.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 *
 * A special kind of quadangle. It is meant to be a 'part' of a whole structure,
 * the element from which the structure is built.
 *
 */

public class SolidStructureSegment extends SolidQuadangle {
    /**
     * These fields are only inputs to init, and the live vertices are kept in xpos and ypos, so
     * changing them has no effect until init runs again.
     */
    public double x1, x2, x3, x4, y1, y2, y3, y4;
    public int r, g, b; // rgb components...

    public SolidStructureSegment(double x1, double y1,
                                 double x2, double y2,
                                 double x3, double y3,
                                 double x4, double y4,
                                 double rotx, double roty,
                                 Color fillcolor) {
        init(x1, y1, x2, y2, x3, y3, x4, y4, rotx, roty, fillcolor);

    }

    public SolidStructureSegment() {
    }

    /**
     * Writes xpos and ypos rather than x1..y4, so moved vertices survive a save and reload; kf is
     * written only when it is below 1.
     */
    public String toXML() {
        String ss = "<SolidStructureSegment ";
        ss += " x1 = \"" + xpos[0] + "\" ";
        ss += " y1 = \"" + ypos[0] + "\" ";
        ss += " x2 = \"" + xpos[1] + "\" ";
        ss += " y2 = \"" + ypos[1] + "\" ";
        ss += " x3 = \"" + xpos[2] + "\" ";
        ss += " y3 = \"" + ypos[2] + "\" ";
        ss += " x4 = \"" + xpos[3] + "\" ";
        ss += " y4 = \"" + ypos[3] + "\" ";
        ss += " rotx = \"" + rotx + "\" ";
        ss += " roty = \"" + roty + "\" ";
        ss += " r = \"" + fillColor.getRed() + "\" ";
        ss += " g = \"" + fillColor.getGreen() + "\" ";
        ss += " b = \"" + fillColor.getBlue() + "\" ";
        if (kf < 1) {
            ss += " kf = \"" + kf + "\" ";
        }
        ss += " />\n";
        return ss;
    }

    Color inverseColor = new Color(255, 255, 255);
    // when set, the segment highlights itself with a wire frame
    boolean wasOverShiftAlt = false;

    public void paint(Graphics g, double currentZoomX, double currentZoomY, double xoffset, double yoffset) {
        super.paint(g, currentZoomX, currentZoomY, xoffset, yoffset);
        if (wasOverShiftAlt) {
            // draw wired frame
            Color oldcolor = fillColor;
            // fillColor is replaced only around the paintWired call and then restored, so the
            // stored fill is unchanged after paint.
            fillColor = inverseColor;
            paintWired(g, currentZoomX, currentZoomY, xoffset, yoffset);
            fillColor = oldcolor;
        }
    }

    public void init() {
        // r, g and b must each be within 0 to 255, or the Color constructor throws
        // IllegalArgumentException.
        super.init(x1, y1, x2, y2, x3, y3, x4, y4, rotx, roty, new Color(r, g, b));
    }
}
