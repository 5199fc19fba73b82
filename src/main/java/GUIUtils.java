/*
 * Static drawing helpers for small 6-by-6 markers centred on a point, each in its own colour, and
 * for a status line near the bottom of the simulator's parent window.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public abstract class GUIUtils implements Constants
{
    static Font font=new Font("SansSerif", Font.BOLD, 10);

	static void paintSelectionRect(Graphics g,int x,int y)
	{
        g.setColor(Color.lightGray);
        // Subtracting 3 centres the 6-pixel square on (x, y).
        g.fillRect(x-3,y-3,6,6);		
	}

	static void paintRotationRect(Graphics g,int x,int y)
	{
        g.setColor(Color.black);
        g.fillRect(x-3,y-3,6,6);		
	}

	static void paintShiftOverRect(Graphics g,int x,int y)
	{
        g.setColor(Color.yellow);
        g.fillRect(x-3,y-3,6,6);		
	}

	static void paintStatusBar(Graphics g,String text)
	{
        // Reads the parent's current height on each call, so the status text stays 20 pixels above
        // the bottom after a resize.
        int nh=Simulator.parent.getSize().height;  

		g.setFont(font);
		g.setColor(Color.white);
		g.drawString(text,10,nh-20);
	}
}
