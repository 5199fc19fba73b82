/*
 * Draws a group of SpriteButtons on a grey background at a fixed origin. addButton widens the
 * tracked button extents, and paint fills a rectangle sized from them before painting each button
 * offset by the origin.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class Palette {
    Vector buttons = new Vector();
    int x, y, maxx = 0, maxy = 0, minx = 1000, miny = 1000;
    int paddingx = 10, paddingy = 10;

    public Palette(int x, int y) {
	this.x = x;
	this.y = y;
    }

    public void addButton(SpriteButton theButton) {
	if (theButton.x < minx) {
	    minx = theButton.x;
	}

	if (theButton.y < miny) {
	    miny = theButton.y;
	}

	if (theButton.x + theButton.width > maxx) {
	    maxx = theButton.x + theButton.width;
	}

	if (theButton.y + theButton.height > maxy) {
	    maxy = theButton.y + theButton.height;
	}

	buttons.addElement(theButton);
    }

    Color paletteColor = new Color(0.70f, 0.70f, 0.70f);
    
    public void paint(Graphics g) {
	g.setColor(paletteColor);
	// The width is maxx + minx, so the left gap is repeated on the right; buttons spanning x 10 to
	// 90 give a width of 100.
	g.fillRect(x, y, maxx + minx, maxy + miny);
	for (Enumeration e = buttons.elements(); e.hasMoreElements();) {
	    ((SpriteButton) e.nextElement()).paint(g, x, y);
	}
    }
}
