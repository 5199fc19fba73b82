/*
 * Draws a square button showing a small picture of a composed spring object loaded from the given
 * file. The constructor loads the object, pins its rotation point to its minimum corner and
 * derives one zoom factor from its extent. paint draws a black drop shadow and a light gray face
 * that shifts when the button is down, then places the object inside the face and draws it at that
 * zoom.
 */
import java.awt.Color;
import java.awt.Graphics;

class GUIComposedSpringObjectButton
	extends GUIButton
{
	String filename;
	ComposedSpringObject coSpringObject;

	double paintZoom=1.0;

	public GUIComposedSpringObjectButton(
		int relx,int rely,int relId,
		int width,int height,String filename)
	{
		super(relx,rely,relId,width,height,filename,null);
		
		this.filename=filename;
		this.coSpringObject=new ComposedSpringObject();
		this.coSpringObject.filename=filename;
		this.coSpringObject.loadAndCreate();
		this.coSpringObject.setRotPoint(this.coSpringObject.getMinX(),this.coSpringObject.getMinY());

		// Picks the zoom that fits the larger extent into 18 pixels; for example, extents of 36 by
		// 9 give min(0.5, 2) = 0.5, so 36 units draw as 18 pixels.
		paintZoom=Math.min(
			18/(this.coSpringObject.getMaxX()-this.coSpringObject.getMinX()),
			18/(this.coSpringObject.getMaxY()-this.coSpringObject.getMinY()));		
	}

	public void paint(Graphics g,
		double currentZoomX,double currentZoomY,
		double screenX,double screenY,
		double parentRelXById,double parentRelYById)
	{
		if(visible)
		{	
			g.setColor(Color.black);
			g.fillRect((int)(currentZoomX*parentRelXById+relx-screenX)+3,(int)(currentZoomY*parentRelYById+rely-screenY)+3,width,height);
			g.setColor(Color.lightGray);
			if(down)
			{
				g.fillRect((int)(currentZoomX*parentRelXById+relx-screenX+2),(int)(currentZoomY*parentRelYById+rely-screenY+2),width,height);
				// The position is divided by paintZoom because the object's paint multiplies by it
				// again; the object is drawn 1 pixel inside the face, which shifts by 2 when
				// pressed.
				coSpringObject.setPosition((currentZoomX*parentRelXById+relx+3)/paintZoom,
					(currentZoomY*parentRelYById+rely+3)/paintZoom);
			}
			else
			{
				g.fillRect((int)(currentZoomX*parentRelXById+relx-screenX),(int)(currentZoomY*parentRelYById+rely-screenY),width,height);
				coSpringObject.setPosition((currentZoomX*parentRelXById+relx+1)/paintZoom,
					(currentZoomY*parentRelYById+rely+1)/paintZoom);
			}
			
			coSpringObject.paint(g,paintZoom,paintZoom,screenX,screenY);
		}

	}

}
