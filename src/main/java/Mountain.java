/*
 * Builds a random mountain outline from seed and paints it as a filled gray polygon scaled for
 * distance. init starts at the base point (x, y) and takes random steps up and to the right until
 * it rises above y minus height, then steps right and down until it reaches y again, storing every
 * point. The same seed gives the same outline. paintDistanced projects the stored points on each
 * call, dividing by relativeDistance and shifting them to the horizon center.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Random;
import java.util.Vector;

public class Mountain  extends PhysicalObject
{

    public long seed =0;
    Random random;

    Vector boundaryPoints = new Vector();
    public double grayScale = 0.5;
    Color col;
    


    int[] pointsX, pointsY;

    public Mountain()
    {
    }

    public String toXML()
    {
        return "<Mountain "+" id=\""+super.id+"\" "+ " seed=\""+seed+"\" "+ " x=\""+x+"\" "+ " y=\""+y+"\" "+ " height=\""+height+"\" "+ " relativeDistance=\""+relativeDistance+"\" "+ " grayScale=\""+grayScale+"\" "+" />\n";
    }


    public void init()
    {
        col = new Color((float)grayScale,
                (float)grayScale,
                (float)grayScale);

        random = new Random(seed);


        // walk up to the peak, then back down to the base line
        double xp = x; 
        double yp = y;
        boundaryPoints.addElement(new Point(xp,yp));
        while (yp > y-height)
        {
            // Each step is angled between 22.5 and 67.5 degrees from the horizontal and is at most
            // height/6 long, so the outline always moves right. The last point can overshoot the
            // peak or the base line.
            double angle = Math.PI/8.0 + Math.PI/4.0*random.nextDouble();
            double length = height/6.0*random.nextDouble();
            xp += length*Math.cos(angle);
            yp -= length*Math.sin(angle);
            boundaryPoints.addElement(new Point(xp,yp)); 
        }
        while (yp < y) 
        {
            double angle = Math.PI/8.0 + Math.PI/4.0*random.nextDouble();
            double length = height/6.0*random.nextDouble();
            xp += length*Math.cos(angle);
            yp += length*Math.sin(angle);
            boundaryPoints.addElement(new Point(xp,yp)); 
        }
        pointsX = new int[boundaryPoints.size()];
        pointsY = new int[boundaryPoints.size()];
    }

    public void paintDistanced(Graphics g,
            double zoomx, double zoomy,
            double xoffset, double yoffset,
            int horizonCenterX, int horizonCenterY)
    {
        g.setColor(col);
        for (int i = 0; i < boundaryPoints.size(); i++)
        {
            Point p = (Point) boundaryPoints.elementAt(i);
            pointsX[i] = (int) (((p.x - xoffset)*zoomx)/relativeDistance + horizonCenterX);
            pointsY[i] = (int) (((p.y - yoffset)*zoomy)/relativeDistance + horizonCenterY);
        }
        g.fillPolygon(pointsX, pointsY, pointsX.length);
    }

}
