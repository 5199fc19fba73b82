/*
 * Base class for game events; it is selectable and listens to mouse motion, with empty handlers
 * and an isTriggered that reports false.
 */
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class GameEvent  extends GameObject implements Selectable, MouseMotionListener
{
    public boolean inherited;
        
	public void paintSelected(Graphics g,
		double currentZoomX,double currentZoomY,
		double parentRelXById,double parentRelYById){}

	/**
	 * By default the event never fires; subclasses override this.
	 */
	boolean isTriggered()
	{
		return false;
	}
        
	public String toXML()
	{        
		return "";
	}
        
//=====================================================
//  mouse motion listener interface
//=====================================================


    
	public void mouseDragged(MouseEvent e){}
    
	public void mouseMoved(MouseEvent e){}

}
