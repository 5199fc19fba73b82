/*
 * Root of the game object types, with an id, empty hooks for painting, init, destroy and commands,
 * and an empty XML form. Because it extends MouseAdapter, any game object can be registered as a
 * mouse listener, and events it does not handle are ignored.
 */
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

public class GameObject extends MouseAdapter implements Initable 
{

	public String id;

	public void performCommand(String c){}

	public void init()
	{
	}

	public void destroy()
	{
	}
     
	public void paintWired(Graphics g,
			    double currentZoomX,double currentZoomY,
			    double parentRelXById,double parentRelYById){}

	public void paint(Graphics g,
			   double currentZoomX,double currentZoomY,
			   double parentRelXById,double parentRelYById){}

	public void paintDistanced(Graphics g,
			    double currentZoomX,double currentZoomY,
			    double parentRelXById,double parentRelYById,
			    int horizonCenterX,int horizonCenterY){}		

	/**
	 * Returns no mass by default.
	 */
	public Mass getCenterMass()
	{
		return null;
	}


	public String toXML()
	{        
		return "";
	}
}
