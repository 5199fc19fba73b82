/*
 * Draws a single line of white bold sans-serif text at the label's position once the parent offset
 * and the screen scroll are applied.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class GUILabel extends GUIComponent
{
	String text;
	Font font;
	
	public GUILabel(int relx,int rely,int relId,String text,int fontSize)
	{
		font=new Font("SansSerif", Font.BOLD, fontSize);
		this.relx=relx;
		this.rely=rely;
		this.relId=relId;
		this.text=text;
	}

	public void paint(Graphics g,
		double currentZoomX,double currentZoomY,
		double screenX,double screenY,
		double parentRelXById,double parentRelYById)
	{
		if(visible)
		{
			g.setFont(font);
			g.setColor(Color.white);
			// drawString treats the y value as the text baseline, so the text sits above rely.
			g.drawString(text,(int)(currentZoomX*parentRelXById+relx-screenX),(int)(currentZoomY*parentRelYById+rely-screenY));
		}

	}
}
