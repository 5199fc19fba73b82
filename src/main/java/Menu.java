/*
 * Draws a menu panel as a raised box: a face rectangle, bottom and right bevel polygons, the
 * parent's painting, and a centred title with a shadow in the top border. init() stacks the child
 * MenuElements as equal-height rows inside the borders. A mouse press maps screen coordinates back
 * into world coordinates and switches the simulator to the level of any row hit. Every child must
 * be a MenuElement, as toXML, init and mousePressed cast them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class Menu extends ComposedSolidObject{
    public String title;
    public double borderLeftRight=50;
    public double borderTop=150;
    public double borderBottom=30;
    public double betweenRatio=0.2;

    /**
     * Depth of the bottom and right bevels in world units.
     */
    public double downSize=20;
    public double rightSize=20;

    Font font=new Font("SansSerif",Font.BOLD,30);
    Color textColor=new Color(0,200,0);
    Color color=new Color(100,100,100);
    Color downColor=new Color(80,80,80);
    Color rightColor=new Color(130,130,130);

    public String toXML() {
        String res="<Menu  id = \""+id+"\" "+" x = \""+x+"\" "+" y = \""+y+"\" "+" height = \""+height+"\" "+" width = \""+width+"\" "+" title = \""+title+"\" "+">\n";

        // Each child writes its own element inside the Menu element.
        for (int i=0;i<children.size();i++) {
            MenuElement m=(MenuElement)children.elementAt(i);
            res+=m.toXML();
		}
       res+="</Menu>\n";
       return res;
    }
    
    /**
     * Reused for all three polygons on every paint, so each fill must come before the arrays are
     * overwritten.
     */
    int[] xpoints=new int[4];
    int[] ypoints=new int[4];

    public void paint(Graphics g,double currentZoomX,double currentZoomY,double xoffset,double yoffset) {

        // draw a 3d rect
        xpoints[0]=(int)(currentZoomX*x-xoffset);
        xpoints[1]=(int)(currentZoomX*(x+width)-xoffset);
        xpoints[2]=xpoints[1];
        xpoints[3]=xpoints[0];
                
        ypoints[0]=(int)(currentZoomY*y-yoffset);
        ypoints[1]=ypoints[0];
        ypoints[2]=(int)(currentZoomY*(y+height)-yoffset);
        ypoints[3]=ypoints[2];

        g.setColor(color);
        g.fillPolygon(xpoints, ypoints,xpoints.length);
        
        // Bottom bevel: joins the bottom edge to a copy shifted downSize down, whose left end is
        // also shifted downSize right and whose right end reaches rightSize past the right edge.
        xpoints[0]=(int)(currentZoomX*x-xoffset);
        xpoints[1]=(int)(currentZoomX*(x+width)-xoffset);
        xpoints[2]=(int)(currentZoomX*(x+width+rightSize)-xoffset);
        xpoints[3]=(int)(currentZoomX*(x+downSize)-xoffset);
        
        ypoints[0]=(int)(currentZoomY*(y+height)-yoffset);
        ypoints[1]=ypoints[0];
        ypoints[2]=(int)(currentZoomY*(y+height+downSize)-yoffset);
        ypoints[3]=ypoints[2];
        
        g.setColor(downColor);
        g.fillPolygon(xpoints, ypoints,xpoints.length);
        
        
        // Right bevel: joins the right edge to a copy shifted rightSize right and rightSize down.
        xpoints[0]=(int)(currentZoomX*(x+width)-xoffset);
        xpoints[1]=xpoints[0];
        xpoints[2]=(int)(currentZoomX*(x+width+rightSize)-xoffset);
        xpoints[3]=xpoints[2];
                
        ypoints[0]=(int)(currentZoomY*y-yoffset);
        ypoints[1]=(int)(currentZoomY*(y+height)-yoffset);
        ypoints[2]=(int)(currentZoomY*(y+height+rightSize)-yoffset);
        ypoints[3]=(int)(currentZoomY*(y+rightSize)-yoffset);

        g.setColor(rightColor);
        g.fillPolygon(xpoints, ypoints,xpoints.length);
        
        // The bevels are drawn first so the parent's painting lies above them, and the title is
        // drawn last, on top of everything.
        super.paint(g, currentZoomX, currentZoomY, xoffset, yoffset);

        g.setFont(font);
        
        FontMetrics fm=g.getFontMetrics();
        
        // Local width and height are the text size; this.width is the menu's.
        int width=fm.stringWidth(title);
        int height=fm.getHeight();
        
        g.setColor(Color.darkGray);
        // The text is centred on the menu's horizontal middle, with its baseline a third of the
        // text height below the middle of the top border; the dark gray copy 3 pixels right and
        // down is the shadow.
        g.drawString(title,(int)(currentZoomX*(2*x+this.width)/2-width/2.0-xoffset)+3, (int)(currentZoomY*(2*y+borderTop)/2+height/3.0-yoffset)+3);
        g.setColor(textColor);
        g.drawString(title,(int)(currentZoomX*(2*x+this.width)/2-width/2.0-xoffset), (int)(currentZoomY*(2*y+borderTop)/2+height/3.0-yoffset));
        
    }

    public void mousePressed(MouseEvent me) {

        int ex=me.getX();
        int ey=me.getY();

        // Inverse of paint's mapping zoom*x - offset, taking the click into world units.
        double tx=(ex+Simulator.xoffset)/Simulator.currentZoomX;
        double ty=(ey+Simulator.yoffset)/Simulator.currentZoomY;
        

        for (int i=0;i<children.size();i++) {
            MenuElement me2 = (MenuElement)children.elementAt(i);
            // Every element containing the point triggers setLevel; the rows laid out in init do
            // not overlap.
            if (me2.within(tx, ty)) {
                Simulator.currentSimulator.setLevel(me2.level, null, me2.editable,false);
			}
		}
    }

    public void init(){
        super.init();
        double bornx=x+borderLeftRight;
        double borny=y+borderTop;
        double availWidth=width-2*borderLeftRight;
        double availHeight=height-(borderTop+borderBottom);

        int items=children.size();
        // An empty menu skips row layout after the parent's init.
        if (items==0)
            return;
        // Rows of height h with gaps of betweenRatio*h must fill availHeight: height 500 less
        // borders 150 and 30 leaves 320, and 3 rows give h = 320/3.4, about 94.1, with gaps of
        // about 18.8.
        double heightOfOne=availHeight/((1+betweenRatio)*items-betweenRatio);

        for (int i=0;i<children.size();i++) {
            MenuElement me = (MenuElement)children.elementAt(i);
            // Corners go in the order top-left, top-right, bottom-right, bottom-left, and
            // calculateNormals runs only after all four are set.
            me.xpos[0]=bornx;
            me.xpos[1]=bornx+availWidth;
            me.xpos[2]=me.xpos[1];
            me.xpos[3]=me.xpos[0];


            me.ypos[0]=borny+(1+betweenRatio)*heightOfOne*i;
            me.ypos[1]=me.ypos[0];
            me.ypos[2]=borny+heightOfOne+(1+betweenRatio)*heightOfOne*i;
            me.ypos[3]=me.ypos[2];
            me.calculateNormals();
        }
    }
}
