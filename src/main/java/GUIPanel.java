/*
 * Groups child components and passes painting and hit tests on to them, adding its own position to
 * the offset each child receives.
 */
import java.awt.Graphics;
import java.util.Vector;

public class GUIPanel extends GUIComponent
{
	/**
	 * Holds the children, each cast to GUIComponent when used.
	 */
	Vector components=new Vector();
	
	public GUIPanel(int relx,int rely,int relId) 
	{ 
		this.relx=relx;
		this.rely=rely;
		this.relId=relId;
	}

	public void paint(Graphics g,
		double currentZoomX,double currentZoomY,
		double screenX,double screenY,
		double parentRelXById,double parentRelYById)
	{
		if(visible)
		{
			for(int i=0;i<components.size();i++)
			{
				GUIComponent tempComponent=(GUIComponent)components.elementAt(i);
				// The panel's offset is divided by the global zoom because children multiply the
				// offset by currentZoomX/Y, which turns it back into pixels.
				tempComponent.paint(g,currentZoomX,currentZoomY,screenX,screenY,
					parentRelXById+relx/Simulator.currentZoomX,
					parentRelYById+rely/Simulator.currentZoomY);
			}
		}

	}

	/**
	 * Tests the children in order; the first one hit decides the panel's action id, and the rest
	 * are not tested.
	 */
	public boolean within(int x,int y,double parentRelXById,double parentRelYById)
	{
		if(visible)
		{
			for(int i=0;i<components.size();i++)
			{
				GUIComponent tempComponent=(GUIComponent)components.elementAt(i);
				if(tempComponent.within(x,y,
					parentRelXById+relx/Simulator.currentZoomX,	
					parentRelYById+rely/Simulator.currentZoomY))
				{
					theActionId=tempComponent.getActionId();
					return true;
				}
			}
			// Clears the action id when the panel is visible but no child was hit.
			theActionId="";
		}
		return false;
	}

}
