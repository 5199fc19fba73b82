/*
 * Image button for the in-simulation GUI. It is drawn relative to an origin in world coordinates,
 * scaled by zoom and shifted by the scroll offset, and within checks whether a mouse point falls
 * inside the same rectangle.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class GUIButton extends GUIComponent {


	int width;
	int height;
	Image image;

	boolean down = false;

	public GUIButton(int xi, int yi, int idi, int wi, int hi, String actionIdi, Image imgi){
		relx = xi;
		rely = yi;
		relId = idi;
		width = wi;
		height = hi;
		theActionId = actionIdi;
		image = imgi;
	}

	public void paint(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset, double originX, double originY){
		if(visible){
			/* drop shadow */
			g.setColor(Color.black);
			// The screen position is relx+originX*zoomX-xoffset. For example, relx 20, originX 50,
			// zoomX 2 and xoffset 10 give x 110, and the shadow is drawn 3 pixels further right
			// and down.
			g.fillRect((int) (relx + originX * zoomX - xoffset) + 3, (int) (rely + originY * zoomY - yoffset) + 3, width, height);
			// A pressed button is drawn 2 pixels right and down, toward its shadow.
			if(down){
				g.drawImage(image, (int) (relx + originX * zoomX - xoffset + 2), (int) (rely + originY * zoomY - yoffset + 2), width, height, Simulator.parent);
			}else{
				g.drawImage(image, (int) (relx + originX * zoomX - xoffset), (int) (rely + originY * zoomY - yoffset), width, height, Simulator.parent);
			}
		}
	}

	public boolean within(int mousex, int mousey, double originX, double originY){
		if(visible){
			// The mouse point is turned into world coordinates by adding the offset and dividing
			// by the zoom, which is the inverse of the paint mapping.
			double actionx = (mousex + Simulator.xoffset) / Simulator.currentZoomX;
			double actiony = (mousey + Simulator.yoffset) / Simulator.currentZoomY;
					
			// The bounds are strict, so the edge pixels do not count. With the numbers above and
			// width 40, a mouse x between 110 and 150, exclusive, is inside.
			if(actionx > (originX + relx/Simulator.currentZoomX) && 
			   actionx < (originX + relx/Simulator.currentZoomX) + (width/Simulator.currentZoomX) && 
			   actiony > (originY + rely/Simulator.currentZoomY) && 
			   actiony < (originY + rely/Simulator.currentZoomY) + (height/Simulator.currentZoomY) ){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

}
