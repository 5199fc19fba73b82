/*
 * A clickable menu box whose body is built by the inherited structure init from a 5 by 5 cell
 * pattern and a matching grid of gray shades, with a green text label drawn over its middle. The
 * constructor stores position, size and text and then calls init, which sets up the structure, the
 * font, the bounding sphere and the smasher rectangle. Each tick copies four corner points of the
 * structure into smasher, so collisions with other objects and mouse hit tests follow the box's
 * current shape. With the no-argument constructor, init must be called before tick, paint or
 * mousePressed, because smasher and font are created there.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class MenuBox extends StableStructure
{

    /**
     * Cell pattern passed to the superclass init together with colors; both grids are 5 by 5 and
     * are passed side by side.
     */
    static int boxStructure[][] =
            {
                {8,1,1,1,8},
                {1,1,1,1,1},
                {1,1,8,1,1},
                {1,1,1,1,1},
                {8,1,1,1,8},
            };

    /**
     * Four shared gray shades that darken from 0.5 to 0.35; c4 is also the fill color of smasher.
     */
    static ColorWithID c1 = new ColorWithID(new Color(0.5f,0.5f,0.5f),"col_1"); 
    static ColorWithID c2 = new ColorWithID(new Color(0.45f,0.45f,0.45f),"col_2"); 
    static ColorWithID c3 = new ColorWithID(new Color(0.4f,0.4f,0.4f),"col_3");
    static ColorWithID c4 = new ColorWithID(new Color(0.35f,0.35f,0.35f),"col_4");


    static ColorWithID colors[][] = 
            {
                {c1, c1, c1, c2, c2,},
                {c1, c1, c2, c2, c2,},
                {c1, c2, c2, c3, c3,},
                {c2, c2, c3, c4, c4,},
                {c3, c3, c4, c4, c4,}
            };

    /**
     * Polygon used for collisions and click tests; tick rewrites its corners on every call.
     */
    SolidRectangle smasher;

    double zoomx, zoomy;
    double xoffset, yoffset;
    public String text;
    double textx;


    Font font;

    /**
     * Moves the inherited sphere onto the middle of massInfo[2] on each call, so it follows the
     * box; the radius set in init is kept.
     */
    public BoundingSphere getBoundingSphere() {
        boundingSphere.x = massInfo[2].getMiddleX();
        boundingSphere.y = massInfo[2].getMiddleY();
        return boundingSphere;
    }

    public void paint(Graphics g,
            double zoomx, double zoomy,
            double xoffset, double yoffset)
    {
        super.paint(g,zoomx,zoomy,xoffset,yoffset);
        double middleOfBox_x = massInfo[2].getMiddleX();
        double middleOfBox_y = massInfo[2].getMiddleY();

        g.setFont(font);
        g.setColor(Color.green);
        FontMetrics fm = g.getFontMetrics();
        int width = fm.stringWidth(text);
        int height = fm.getHeight();

        // The text is centered horizontally on the middle of massInfo[2]: with middle x 200, zoom
        // 1, text width 80 and offset 0 it starts at x 160. The baseline sits on the middle y, so
        // the text rises above it.
        g.drawString(
                text,
                (int)(zoomx*middleOfBox_x - width/2.0  - xoffset),
                (int)(zoomy*middleOfBox_y - yoffset));
    }

    public void paintWired(Graphics g,
            double zoomx, double zoomy,
            double xoffset, double yoffset)
    {
        super.paintWired(g,zoomx,zoomy,xoffset,yoffset);
    }

    public MenuBox(double x, double y, double width, double height, String text)
    {
        this.x = x;
        this.y = y;

        this.width = width;
        this.height = height;
        this.text = text;
        init();
    }

    public MenuBox()
    {
    }


    public void init()
    {
        super.init(x,
                y,
                width,height,
                boxStructure,
                colors,
                50.0,
                1700.0);

        font = new Font("SansSerif", Font.BOLD ,17);

        text = text;

        // The radius is width times the square root of 2, divided by 1.5; a width of 150 gives
        // about 141.4.
        boundingSphere = new BoundingSphere(x,y, 
                width*Math.sqrt(2)/1.5); 

        smasher = new SolidRectangle(x,y,
                width,height,
                x,y,
                0, 
                c4.color);
    }

    int lastTime = 0;
    public void tick(int lastTime)
    {

        this.lastTime = lastTime;

        double angle = Math.atan2(
                massInfo[0].upperLeft.y - 
                massInfo[1].upperLeft.y,
                massInfo[0].upperLeft.x - 
                massInfo[1].upperLeft.x
        );

        // keep the collision rectangle on the outer corners of the box
        smasher.rotx = massInfo[0].upperLeft.x;
        smasher.roty = massInfo[0].upperLeft.y;

        // Corners are filled in the order upper left, upper right, lower right, lower left, taken
        // from massInfo entries 0, 1, 4 and 3.
        smasher.xpos[0] = massInfo[0].upperLeft.x;
        smasher.ypos[0] = massInfo[0].upperLeft.y;

        smasher.xpos[1] = massInfo[1].upperRight.x;
        smasher.ypos[1] = massInfo[1].upperRight.y;

        smasher.xpos[2] = massInfo[4].lowerRight.x;
        smasher.ypos[2] = massInfo[4].lowerRight.y;

        smasher.xpos[3] = massInfo[3].lowerLeft.x;
        smasher.ypos[3] = massInfo[3].lowerLeft.y;

        // Normals are recomputed only after all four corners have been set.
        smasher.calculateNormals();
    }

    public void calculateAndUpdateCollisionForce(SpringObject obj)
    {
        // Collision is resolved on the other object against smasher; this method applies no force
        // to the box's own masses.
        obj.calculateAndUpdateCollisionForce(smasher);
        obj.checkAndUpdateWithin(smasher);
    }

    public void mousePressed(MouseEvent me)
    {
        // Screen coordinates become world coordinates by adding the global offset and then
        // dividing by the zoom: x 100, offset 50 and zoom 2 give 75. wasClicked is only ever set
        // here, never cleared.
        if (smasher.within((me.getX()+Simulator.xoffset)
                /Simulator.currentZoomX ,
                (me.getY()+Simulator.yoffset)
                /Simulator.currentZoomY)) 
        {
            wasClicked = true;
        }
    }


}
