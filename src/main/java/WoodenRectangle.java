/*
 * Gives a layered rectangle a fixed palette of four brown shades for its bricks and fill, and
 * writes its current shape back out as a WoodenRectangle XML element. Both init methods hand the
 * geometry to the superclass first and then apply the palette. toXML rebuilds width, height and
 * the unturned first corner from the stored corner arrays.
 */
import java.awt.Color;

public class WoodenRectangle extends LayeredRectangle {

    /**
     * Each shade is 0.05 darker in red and green than the one before, and index 1 becomes the
     * fill.
     */
    Color[] browns  = new Color[] {
      new Color(0.8f, 0.4f, 0.0f),
      new Color(0.75f, 0.35f, 0.0f),
      new Color(0.7f, 0.3f, 0.0f),
      new Color(0.65f, 0.25f, 0.0f),
    };
         
    public WoodenRectangle(double x, double y, double width, double height, double rotx,
        double roty, double angle, int nrBoardLevels) {
        init(x, y, width, height, rotx, roty, angle, nrBoardLevels);
    }

    /**
     * Does no setup itself, so the shape exists only once one of the init methods runs.
     */
    public WoodenRectangle() {
    }

    double lengthBetween(double x1, double y1, double x2, double y2) {
        return Math.sqrt(
            (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }
    public String toXML() {
        // Averages each pair of opposite edges so that slightly uneven corners still give one
        // size; edges of 4 and 6 give a width of 5.
        double width = (lengthBetween(xpos[0], ypos[0], xpos[1], ypos[1]) + 
                        lengthBetween(xpos[3], ypos[3], xpos[2], ypos[2])) / 2;
        double height = (lengthBetween(xpos[0], ypos[0], xpos[3], ypos[3]) +
                         lengthBetween(xpos[1], ypos[1], xpos[2], ypos[2])) / 2;
        // The first edge's angle is the turn; the corner is written turned back about (rotx, roty).
        double c = Math.cos(angles[0]), s = Math.sin(angles[0]);

        // Turns the corner by minus the angle: with an angle of π/2 and corner 0 at (rotx,
        // roty+1), x becomes rotx+1 and y becomes roty.
        return
            "<WoodenRectangle " + "id=\"" + id + "\" " +
            "x=\"" + (rotx + (xpos[0] - rotx) * c + (ypos[0] - roty) * s) + "\" " +
            "y=\"" + (roty - (xpos[0] - rotx) * s + (ypos[0] - roty) * c) + "\" " +
            "rotx=\"" + rotx + "\" " +
            "roty=\"" + roty + "\" " +
            "width=\"" + width + "\" " +
            "height=\"" + height + "\" " +
            "angle=\"" + angles[0] + "\" " +
            "nrBoardLevels=\"" + nrBoardLevels + "\" " +
            "/>\n";
    }

    public void init() {
        // Reads the fields' current values, so they must be assigned before this call.
        super.init(x, y, width, height, rotx, roty, angle, nrBoardLevels);
        // Set after super.init so the browns replace any colors it assigned.
        brickColors = browns;
        fillColor = browns[1];
    }

    public void init(double x, double y, double width, double height, double rotx,
        double roty, double angle, int nrBoardLevels) {
        super.init(x, y, width, height, rotx, roty, angle, nrBoardLevels);
        brickColors = browns;
        fillColor = browns[1];
    }
}
