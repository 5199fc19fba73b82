/*
 * A captioned polygon menu entry. paint draws the inherited polygon and then the caption twice,
 * first a dark gray copy shifted 3 pixels right and down as a shadow, then the green text on top.
 * toXML writes caption, level and editable as attributes, and init passes 4 and gray to the
 * polygon init.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class MenuElement extends SolidPolygon
{

    public String caption;
    public String level;
    public boolean editable = false;
    Font font = new Font("SansSerif", Font.BOLD, 27);
    Color textColor = new Color(0,150,0);

    public MenuElement(){
    }

    public void paint(Graphics g,
            double zoomx, double zoomy,
            double xoffset, double yoffset)
    {
        super.paint(g,zoomx,zoomy,xoffset,yoffset);

        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int width = fm.stringWidth(caption);
        int height = fm.getHeight();

        // shadow
        g.setColor(Color.darkGray);
        
        // x is the midpoint of points 0 and 1, and y is the midpoint of points 0 and 3 plus a
        // third of the font height. With xpos 100 and 300, zoom 1 and width 60, the text starts at
        // x 170.
        g.drawString(caption,
                (int)(zoomx*(xpos[0]+xpos[1])/2.0-width/2.0 - xoffset) + 3,
                (int)(zoomy*(ypos[0]+ypos[3])/2.0+height/3.0 - yoffset) + 3);


        g.setColor(textColor);

        g.drawString(caption,
                (int)(zoomx*(xpos[0]+xpos[1])/2.0-width/2.0 - xoffset),
                (int)(zoomy*(ypos[0]+ypos[3])/2.0+height/3.0 - yoffset));


    }

    public String toXML()
    {
        return "<MenuElement " +
            "caption=\"" + caption +"\" " +
            "level=\"" + level +"\" " +
            "editable=\"" + editable +"\" />\n";
    }

    public void init()
    {
        super.init(4, Color.gray);
    }

}
