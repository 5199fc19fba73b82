/*
 * Draws a square button showing a small solid structure loaded from the given file. The
 * constructor loads the structure, pins its rotation point to its minimum corner and sizes it to
 * 18 by 18. paint draws a shadow and a face that shifts when the button is down, then places the
 * structure in pixel coordinates and draws it unzoomed.
 */
import java.awt.Color;
import java.awt.Graphics;

class GUISolidStructureButton
	extends GUIButton
{
	String filename;
	SolidStructure solidStructure;

	public GUISolidStructureButton(
		int relx,int rely,int relId,
		int width,int height,String filename)
	{
		super(relx,rely,relId,width,height,filename,null);
		
		this.filename=filename;
		this.solidStructure=SolidStructure.createFromFile(filename);
		this.solidStructure.setRotPoint(this.solidStructure.getMinX(),this.solidStructure.getMinY());
		// Sizes the structure to 18 by 18 so it fits inside the 20-pixel button; paint therefore
		// uses a zoom of 1.
		this.solidStructure.setSize(18,18,true);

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
				// The position is given in pixels, since the structure is drawn at zoom 1; the
				// 3-pixel offset keeps it 1 pixel inside the face, which moved by 2.
				solidStructure.setPosition(currentZoomX*parentRelXById+relx+3,
					currentZoomY*parentRelYById+rely+3);
			}
			else
			{
				g.fillRect((int)(currentZoomX*parentRelXById+relx-screenX),(int)(currentZoomY*parentRelYById+rely-screenY),width,height);
				solidStructure.setPosition(currentZoomX*parentRelXById+relx+1,
					currentZoomY*parentRelYById+rely+1);
			}
			
			solidStructure.paint(g,1,1,screenX,screenY);
		}

	}

}
