import java.awt.Graphics;

/**
 * By default this draws nothing and is never hit; GUIButton overrides both.
 */
public class GUIComponent {

	// relx and rely here describe the upper left corner of the button
	int relx;
	int rely;
	int relId;
	String theActionId;
	boolean visible = true;

	public GUIComponent(){
	}

	public String getActionId(){
		return theActionId;
	}

	public void paint(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset, double originX, double originY){
	}

	public boolean within(int mousex, int mousey, double originX, double originY){
		return false;
	}

}
