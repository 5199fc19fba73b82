/*
 * Force source shaped as an expanding ring: start() arms it at radius zero and each tick grows the
 * radius. applyForce pushes masses that lie within range outside the current radius.
 */
import java.awt.Color;
import java.awt.Graphics;

public class PressureWave extends AbstractObject implements ForceGiver {
    public double x,y;
    public int duration=1000;
    public double range=40;  // of affect outward from current radius of wave
    public double speed=100;  // increment of radius
    public double force=2000;  // strength of force along wave shell
    public boolean activated=false;
    double currentDistance=0;
    int currentTime=0;
    /**
     * Compares squared distances to avoid a square root. The push is force·d/|d|², pointing
     * outward with magnitude force/|d|. Example: radius 20, range 40 and a mass 50 away give 400 <
     * 2500 < 3600, so the mass gets 40 units.
     */
    public void applyForce(Mass m) {
        if (activated) {
            double distanceX = m.x - x;
            double distanceY = m.y - y;
            double squaredDistance=((distanceX)*(distanceX)) + ((distanceY)*(distanceY));
            // only applies if inside current shell
            if (squaredDistance > currentDistance*currentDistance &&
                squaredDistance < (currentDistance+range)*(currentDistance+range)) {
                m.fx = m.fx + (force*distanceX/(squaredDistance));
                m.fy = m.fy + (force*distanceY/(squaredDistance));
            }

        }
    }
    public void start() {
        currentTime = duration;
        activated = true;
        currentDistance = 0;
    }
    public void init() {
        currentTime = duration;
    }
    public void paint(Graphics g, double zoom, double zoomy, double xoffset, double yoffset) {
        g.setColor(Color.red);

        g.drawOval((int) (zoom*(x-currentDistance)-xoffset), (int) (zoomy*(y-currentDistance)-yoffset), (int) (2*zoom*currentDistance), (int) (2*zoomy*currentDistance));
    }
    /**
     * The radius grows by timeFactor·speed per tick and the countdown drops by one per tick
     * whatever millisPassed is, so duration counts ticks.
     */
    public void tick(int millisPassed) {
        if (activated) {
            currentDistance += (Simulator.timeFactor*speed);
            currentTime--;
            if (currentTime < 1) {
                activated = false;
            }
        }
    }
    public String toXML() {
        String result = "<PressureWave " +
                           " id=\"" + id +"\" " +
                           " x=\"" + x +"\" " +
                           " y=\"" + y +"\" " +
                           " range=\"" + range +"\" " +
                           " force=\"" + force +"\" " +
                           " speed=\"" + speed +"\" " +
                           " duration=\"" + duration +"\" " +
                           " />\n";
        return result;
    }
}
