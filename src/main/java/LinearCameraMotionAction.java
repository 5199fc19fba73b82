import java.applet.Applet;

public class LinearCameraMotionAction extends GameAction {
    public double start_x = 0;
    public double start_y = 0;
    public double end_x = 0;
    public double end_y = 0;

    public boolean acc =false;

    public int counter;

    public Mass destMass;
    public Mass oldCenter;

    double dx = 0;
    double dy = 0;

    double cam_x = 0;
    double cam_y = 0;

        /**
    * Generates XML that represents this GameAction
    * @return An XML String that represents this GameAction
    */

   @Override
   public String toXML() {
       return "<LinearCameraMotionAction "
                + " id=\"" + id + "\" "
                + " start_x=\"" + start_x + "\" "
                + " start_y=\"" + start_y + "\" "
                + " end_x=\"" + end_x + "\" "
                + " end_y=\"" + end_y + "\" "
                + " duration=\"" + duration + "\" "
                + " />\n";
   }

    @Override
    public void init() {
        destMass = new Mass(start_x, start_y);

        dx = (end_x-start_x)/duration;
        dy = (end_y-start_y)/duration;

        cam_x = start_x;
        cam_y = start_y;

        counter = duration;
    }

    @Override
    public void reset() {
        counter = duration;
        firstTime = true;
    }

    boolean firstTime = true;
    /**
    * Moves the camera center one step towards the end point and
    * restores the previous center once the motion is finished
    * @param sm The Simulator object that requested this
    */

   public void execute(Simulator sm, Applet applet) {

       if (firstTime) {
           oldCenter = Simulator.centers[0];

           Simulator.centers[0] = destMass;
           firstTime = false;
       }

       if (counter > 0) {
            destMass.x+=dx;
            destMass.y+=dy;
            counter--;
            executing = true;
       } else {
           Simulator.centers[0] = oldCenter;
           executing = false;
       }
    }
}
