/*
 * Game event that fires while an object's center mass lies strictly inside an axis-aligned world
 * box, given as lower and upper bounds on x and y. The no-argument constructor keeps bounds of
 * ±1E10, so the event fires nearly everywhere until the bounds are set. toXML writes the watched
 * object's id, and paint outlines the box on screen.
 */
import java.awt.Color;
import java.awt.Graphics;

public class PositionEvent extends GameEvent {
    public PhysicalObject object;
    public double x_greater_than=-1E10;
    public double y_greater_than=-1E10;
    public double x_less_than=1E10;
    public double y_less_than=1E10;
    public PositionEvent(PhysicalObject o, double gx, double gy, double lx, double ly) {
        this.object = o;
        this.x_greater_than = gx;
        this.y_greater_than = gy;
        this.x_less_than = lx;
        this.y_less_than = ly;
    }
    public PositionEvent() {
    }
    public String toXML() {
        return "<PositionEvent " +
                           " id=\"" + id +"\" " +
                           " object=\"" + object.id +"\" " +
                           " x_greater_than=\"" + x_greater_than +"\" " +
                           " y_greater_than=\"" + y_greater_than +"\" " +
                           " x_less_than=\"" + x_less_than +"\" " +
                           " y_less_than=\"" + y_less_than +"\" " +
                           " />\n";
    }
    /**
     * Strict comparisons mean a center exactly on an edge does not trigger. Example: with x bounds
     * 0 to 100, a center at x 100 is outside.
     */
    boolean isTriggered() {
        Mass centerMass = object.getCenterMass();
        return (centerMass.x > x_greater_than &&
                          centerMass.y > y_greater_than &&
                          centerMass.x < x_less_than &&
                          centerMass.y < y_less_than);
    }
    public void paint(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
        g.setColor(Color.black);
        g.drawRect((int) ((x_greater_than*zoomX)-xoffset),
                    (int) ((y_greater_than*zoomY)-yoffset),
                    (int) (zoomX*(x_less_than-x_greater_than)),
                    (int) (zoomY*(y_less_than-y_greater_than)));
    }

}
