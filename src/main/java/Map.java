/*
 * Draws a minimap: a filled box on screen standing for a rectangle of world coordinates, with
 * markers for referenced objects. init must run before painting, since it builds the background
 * color, the scale factors and the lists of references and colors from the parsed children. paint
 * draws each reference as a wireframe or a colored dot. If the object lies outside the world
 * rectangle, it draws an arrow clamped to the box edge instead.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class Map extends AbstractObject {
	public boolean visible = true;
	public int x=20, y=280;
	public int width = 100, height = 100;
	public double real_x = -5000, real_y = -5000;
	public double real_width = 10000, real_height = 10000;
	public int r=100,g=100,b=100;
	public Vector	children		= new Vector();
	public Vector	colors	= new Vector();
	public Vector	objectReferences = new Vector();
	
	public String toXML()
	{
		String xml = "<Map " + " id=\"" + id + "\" " + " x=\"" + x + "\" " + " y=\"" + y + "\" " + " width=\"" + width + "\" "
		+ " height=\"" + height + "\" " + " real_x=\"" + real_x + "\" " + " real_y=\"" + real_y + "\" " + " real_width=\""
		+ real_width + "\" " + " real_height=\"" + real_height + "\" " + " r=\"" + r + "\" " + " g=\"" + g + "\" " + " b=\""
		+ b + "\" " + " use_all_solid=\""+use_all_solid+"\" " + " >\n";
		for (int i = 0; i < children.size(); i++)
			xml += ((GameObject) this.children.elementAt(i)).toXML();
		xml += "</Map>\n";
		return xml;
	}
	public void init() {
		bgColor = new Color(r,g,b);
		// World-to-map scale; with the defaults, 100/10000 gives 0.01 screen pixels per world
		// unit.
		map_zoomx = width/real_width;
		map_zoomy = height/real_height;
		for( int i = 0; i < children.size(); i++ ) {
			// Children are split by type in their original order, so the i-th color pairs with the
			// i-th reference.
			Object child = children.elementAt(i);
			if( child instanceof MapObjectReference )
				objectReferences.addElement(child);
			else if( child instanceof ColorWithID )
				colors.addElement(child);
		}
	}

	public void reset() {
		// nothing to do, yet
	}
	
	// maps need no per-tick updates
	public void tick(int currentTick) {
	}

	public boolean use_all_solid = false;
	public boolean foo = true;
	Color bgColor;
	double map_zoomx = 1.0, map_zoomy = 1.0;
	public void paint(Graphics g, double zoomx, double zoomy, double parentx, double parenty) {
		g.setColor(bgColor);
		g.fillRect(x,y,width,height);
		g.setColor(Color.gray);
		g.drawRect(x,y,width,height);
		// Screen position of the world origin; the defaults give 20 - (int)(-0.5*100) = 70,
		// matching realXtoScreenX(0).
		int offset_x = this.x - (int)((real_x/real_width)*width);
		int offset_y = this.y - (int)((real_y/real_height)*height);
		g.setClip(x,y,width,height);
		// optionally draw every solid object as a wireframe
		if (use_all_solid)
			for (int i=0; i<Simulator.solidObjects.size(); i++)
			{
				((SolidObject)(Simulator.solidObjects.elementAt(i))).paintWired(g, map_zoomx, map_zoomy, -offset_x, -offset_y);
			}
		for( int i = 0; i < objectReferences.size(); i++ ) {
			MapObjectReference objectReference = (MapObjectReference)objectReferences.elementAt(i);
			GameObject object = objectReference.object;
			Mass m = object.getCenterMass();
			if (objectReference.paint_wired)
				object.paintWired(g, map_zoomx, map_zoomy, -offset_x, -offset_y);
			else {
				int centerx = realXtoScreenX(m.x);
				int centery = realYtoScreenY(m.y);
				Color c = Color.red;
				// A reference with no color at its index is drawn red.
				if (colors.size() > i)
					c = ((ColorWithID)colors.elementAt(i)).color;
				g.setColor(c);
				// An out-of-range object gets an arrow pointing from the region's center toward
				// it, with the arrow's midpoint clamped half an arrow length inside the box. For
				// example, an object at world (9000, 0) with the defaults lands at x = min(160,
				// 116) = 116 and y = 330, with angle 0.
				if( m.x < real_x || m.x > real_x + real_width || 
					m.y < real_y || m.y > real_y + real_height )
					paintArrow(g, Math.min(Math.max(this.realXtoScreenX(m.x), this.realXtoScreenX(real_x)+(int)((0.5)*arrow_length)), 
							this.realXtoScreenX(real_x+real_width)-(int)((0.5)*arrow_length)),
								Math.min(Math.max(this.realYtoScreenY(m.y), this.realYtoScreenY(real_y)+(int)((0.5)*arrow_length)), 
										this.realYtoScreenY(real_y+real_height)-(int)((0.5)*arrow_length)), 
										Math.atan2(m.y-(real_y+0.5*real_height),m.x-(real_x+0.5*real_width)));
				else
					g.fillRect((int)(centerx-(objectReference.dot_size)/2.0), 
						(int)(centery-(objectReference.dot_size)/2.0), 
						objectReference.dot_size, objectReference.dot_size);
			}
		}
		// The clip is reset to the whole parent frame so later drawing is not confined to the box.
		g.setClip(0,0,Simulator.parent.getSize().width,Simulator.parent.getSize().height);	
	}
	
	public int arrow_length = 8;
	void paintArrow(Graphics g, int x, int y, double angle)
	{
		// The shaft runs arrow_length pixels centered on (x, y); two barbs leave the tip at 2.2
		// radians to either side of the shaft, each half an arrow_length long.
		int back_x = x - (int)(0.5*arrow_length*Math.cos(angle)),
			back_y = y - (int)(0.5*arrow_length*Math.sin(angle));
		int point_x = x + (int)(0.5*arrow_length*Math.cos(angle)),
			point_y = y + (int)(0.5*arrow_length*Math.sin(angle));
		int left_x = point_x + (int)(0.5*arrow_length*Math.cos(angle+2.2)),
			left_y = point_y + (int)(0.5*arrow_length*Math.sin(angle+2.2));
		int right_x = point_x + (int)(0.5*arrow_length*Math.cos(angle-2.2)),
			right_y = point_y + (int)(0.5*arrow_length*Math.sin(angle-2.2));

		g.drawLine(back_x,back_y,point_x,point_y);
		g.drawLine(point_x,point_y,left_x,left_y);
		g.drawLine(point_x,point_y,right_x,right_y);

	}
	int realXtoScreenX(double realx)
	{
		return (int)((realx-real_x)/real_width*width)+x;	
	}
	int realYtoScreenY(double realy)
	{
		return (int)((realy-real_y)/real_height*height)+y;	
	}	
}
