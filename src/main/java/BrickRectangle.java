/*
 * A layered rectangle whose brick colours are replaced, after the parent constructor runs, with
 * four grays that darken from 0.5 to 0.35.
 */
import java.awt.Color;

public class BrickRectangle extends LayeredRectangle {
    Color grays[] = {new Color(0.5f,0.5f,0.5f), new Color(0.45f,0.45f,0.45f),
                     new Color(0.4f,0.4f,0.4f), new Color(0.35f,0.35f,0.35f)};

    public BrickRectangle(double x, double y, double width, 
                          double height, double rotx, 
                          double roty, double angle, int levels) {
        super(x,y, width, height, rotx, roty, angle,
              levels);
        brickColors = grays;
        
    }
}
