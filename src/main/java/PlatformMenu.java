/*
 * Level-selection menu drawn as a two-column stack of wooden platforms, with a caption above each
 * platform. init moves the loaded PlatformMenuElement children aside and replaces them with one
 * WoodenRectangle per element before the parent's init runs. paint draws the title and captions
 * and records each caption's screen box. mousePressed compares clicks against those boxes to load
 * the chosen level, so clicks only hit after at least one paint.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class PlatformMenu extends ComposedSolidObject {
    public double platformWidth = 200;
    public double platformHeight = 30;
    public int titleFontSize = 27;
    public int meFontSize = 20;
    public String title;
    Font font;
    Font meFont;
    FontMetrics fm;
    FontMetrics meFm;
    Vector menuElements;
    Color textColor;

    /**
     * Loops over the count of children but reads menuElements; after init, children holds the
     * rectangles that init built, one per element.
     */
    public String toXML() {
        String result = "<PlatformMenu " +
            "x=\"" + x +"\" " +
            "y=\"" + y +"\" " +
            "r=\"" + r +"\" " +
            "g=\"" + g +"\" " +
            "b=\"" + b +"\" " +
            "platformWidth=\"" + platformWidth +"\" " +
            "platformHeight=\"" + platformHeight +"\" " +
            "width=\"" + width +"\" " +
            "height=\"" + height +"\" " +
            "title=\"" + title +"\" " +
            "meFontSize=\"" + meFontSize +"\" " +
            "titleFontSize=\"" + titleFontSize +"\" " +
            "id=\"" + id +"\" >\n";
        for (int i=0; i<children.size(); i++) {
            PlatformMenuElement element = (PlatformMenuElement) menuElements.elementAt(i);
            result += element.toXML();
        }
        result += "</PlatformMenu>\n";
        return result;
    }
    /**
     * Title and caption color components; init turns them into textColor, so later changes show
     * only after init runs again.
     */
    public int r=0, g=200, b=0;

    double toRealCoordX(int x) {
        return (x+Simulator.xoffset)/Simulator.currentZoomX;
    }
    double toRealCoordY(int y) {
        return (y+Simulator.yoffset)/Simulator.currentZoomY;
    }

    public void calculateAndUpdateCollisionForce(Mass mass) {
        super.calculateAndUpdateCollisionForce(mass);
    }
    public void paint(Graphics g1, double zoomX, double zoomY, double xoffset, double yoffset) {
        super.paint(g1, zoomX, zoomY, xoffset, yoffset);
        g1.setFont(font);
        fm = g1.getFontMetrics();
        int titleWidth = fm.stringWidth(title);
        int titleHeight = fm.getHeight();
        g1.setColor(Color.black);
        // The title is centered on the menu's width and drawn twice: first a black copy 3 pixels
        // right and down as a shadow, then in textColor.
        g1.drawString(title, (int) (zoomX*(x+width/2)-titleWidth/2.0-xoffset) + 3 , (int) (zoomY*(y)+titleHeight-yoffset) + 3 );
        g1.setColor(textColor);
        g1.drawString(title, (int) (zoomX*(x+width/2)-titleWidth/2.0-xoffset) , (int) (zoomY*(y)+titleHeight-yoffset) );

        // Captions sit in rows of two. Example: 5 elements give 3 rows; height 300 gives rowHeight
        // 100, and platformHeight 30 gives a caption offset of 35, so element 2 (row 1, left) has
        // its baseline at y + 135.
        int nrRows = (menuElements.size()+1)/2;
        double rowHeight = height/nrRows;
        double rowCaptionOffset = (rowHeight-platformHeight)/2.0;
        g1.setFont(meFont);
        fm = g1.getFontMetrics();
        titleWidth = fm.stringWidth(title);
        titleHeight = fm.getHeight();

        for (int i=0; i<menuElements.size(); i++) {
            PlatformMenuElement element = (PlatformMenuElement) menuElements.elementAt(i);
            int wordWidth = fm.stringWidth(element.caption);
            int currentX, currentY, wordHeight;
            wordHeight = fm.getHeight();
            currentX = 0; currentY = 0;
            if (i%2 == 0) {
                currentX = (int) (zoomX*(x+platformWidth/2.0)-wordWidth/2.0-xoffset);
                currentY = (int) (zoomY*(y+rowCaptionOffset+rowHeight*(i/2))-yoffset);
                g1.drawString(element.caption, currentX, currentY);
            } else {
                currentX = (int) (zoomX*(x+width-platformWidth/2.0)-wordWidth/2.0-xoffset);
                currentY = (int) (zoomY*(y+rowCaptionOffset+rowHeight*((i-1)/2))-yoffset);
                g1.drawString(element.caption, currentX, currentY);
            }
            // Stored in screen pixels, from one font height above the baseline down to the
            // baseline, spanning the caption width.
            element.x1 = currentX;
            element.y1 = currentY-wordHeight;
            element.x2 = currentX+wordWidth;
            element.y2 = currentY;
            element.width = wordWidth;
            element.height = wordHeight;
        }
    }
    /**
     * Replaces the inherited press handling: only caption hits act, tested with strict bounds
     * against the boxes from the last paint, and each hit element calls setLevel.
     */
    public void mousePressed(MouseEvent me) {
        int x = me.getX();
        int y = me.getY();
        for (int i=0; i<menuElements.size(); i++) {
            PlatformMenuElement element = (PlatformMenuElement) menuElements.elementAt(i);
            if (x > element.x1 && x < element.x2 && y > element.y1 && y < element.y2)
            Simulator.currentSimulator.setLevel(element.level, null, element.editable, element.playback);
        }
    }
    public void init() {
        textColor = new Color(r,g,b);
        font = new Font("SansSerif",Font.BOLD,titleFontSize);
        meFont = new Font("SansSerif",Font.BOLD,meFontSize);
        int totalElements = children.size();
        Vector newChildren = new Vector();

        // Same row layout as paint, with each platform placed at the bottom of its row. Example:
        // rowHeight 100 and platformHeight 30 put elements 0 and 1 at y + 70, on the left and
        // right edges.
        int nrRows = (children.size()+1)/2;
        double rowHeight = height/nrRows;

        for (int i=0; i<children.size(); i++) {
            PlatformMenuElement element = (PlatformMenuElement) children.elementAt(i);
            if (i%2 == 0) {
                newChildren.addElement(new WoodenRectangle(x,y+rowHeight*((i+2)/2)-platformHeight, platformWidth, platformHeight, x, y+rowHeight*((i+2)/2)-platformHeight, 0, 3));
            } else {
                newChildren.addElement(new WoodenRectangle(x+width-platformWidth,y+rowHeight*((i+1)/2)-platformHeight, platformWidth, platformHeight, x+width-platformWidth, y+rowHeight*((i+1)/2)-platformHeight, 0, 3));
            }
        }
        // Elements move to menuElements and the rectangles become children before super.init, so
        // the parent initialises only the platforms.
        menuElements = children;
        children = newChildren;
        super.init();
    }
}
