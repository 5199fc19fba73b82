/*
 * Draws a rotated rectangle as nrBoardLevels stacked bands, each split into two quadrilaterals
 * coloured from a four-entry palette. paint steps along the height edge, turned by angles[3], and
 * moves the split along the width edge, turned by angles[0]. It hands each set of corners to
 * paintRectangle. brickColors is not assigned here, so it needs at least four colours before paint
 * runs.
 */
import java.awt.Color;
import java.awt.Graphics;

public abstract class LayeredRectangle extends SolidRectangle {

	public int nrBoardLevels;
	Color[] brickColors; 

	public LayeredRectangle(double x, double y, double width, double height, double rotx,
			double roty, double angle, int nrBoardLevels) {
		super(x, y, width, height, rotx, roty , angle, null);
		this.nrBoardLevels = nrBoardLevels;
		
		
		
	}
	
	public LayeredRectangle(){
		
	}
	
	public void init(double x, double y, double width, double height, double rotx,
			double roty, double angle, int nrBoardLevels) {
		super.init(x, y, width, height, rotx, roty, angle, null);
		this.nrBoardLevels = nrBoardLevels;
	}
	/**
	 * Scratch buffers reused on each paint; entry i is the split offset for colour index i.
	 */
	double[] diffxs = new double[4];
	double[] diffys = new double[4];

	public void paint(Graphics g, double scalex, double scaley, double offsetx, double offsety) {
		
		if (doDraw(scalex, scaley, offsetx, offsety) == false) return; 
		
		double dirx = Math.cos(angles[0]);
		double diry = Math.sin(angles[0]);
		// Each colour index moves the split a further 20% of the width: a width of 50 gives
		// offsets of 10, 20, 30 and 40.
		for (int i = 0; i < 4 ; i++) {
			diffxs[i] = width * 0.2 *(i+1) * dirx;
			diffys[i] = width * 0.2 *(i+1) * diry;
		}
		
		// Each band is height/nrBoardLevels long: a height of 40 with 4 levels gives bands 10
		// units tall. With zero levels the loop below draws nothing.
		double realdirx = - height * Math.cos(angles[3]) / this.nrBoardLevels;
		double realdiry = - height * Math.sin(angles[3]) / this.nrBoardLevels;
		
		int colori = 0;
		int colorj = 0;
		
		for (int i = 0 ; i < this.nrBoardLevels ; i++) {
			
			double diffx = diffxs[colori];
			double diffy = diffys[colori];
			
			//left is normal color
			g.setColor(brickColors[colori]);
			paintRectangle(g, scalex, scaley, offsetx, offsety,
					xpos[0] + realdirx * i                  , ypos[0] + realdiry * i,
					xpos[0] + realdirx * i + diffx          , ypos[0] + realdiry * i + diffy,
					xpos[0] + realdirx * (i+1) + diffx      , ypos[0] + realdiry * (i+1) + diffy,
					xpos[0] + realdirx * (i+1)              , ypos[0] + realdiry * (i+1));
			//right is normal color + 1
			g.setColor(brickColors[(colori + 1) % 4]);
			paintRectangle(g, scalex, scaley, offsetx, offsety,
					xpos[0] + realdirx * i + diffx          , ypos[0] + realdiry * i + diffy,
					xpos[1] + realdirx * i                  , ypos[1] + realdiry * i,
					xpos[1] + realdirx * (i+1)              , ypos[1] + realdiry * (i+1),
					xpos[0] + realdirx * (i+1) + diffx      , ypos[0] + realdiry * (i+1) + diffy);
			// Moving to the next split point on each band staggers the joins, and the right piece
			// uses the following colour, so the two halves differ.
			colori = (colori + 1) % 4;
		}
	}
	

	/**
	 * Scales each world corner, subtracts the offset and truncates it to int: x 12.5 at scale 2
	 * with offset 5 becomes pixel 20. It overwrites the shared xpoints and ypoints.
	 */
	void paintRectangle(Graphics g, double xscaling, double yscaling,
			double offsetx, double offsety,
			double x1,double y1,
			double x2,double y2,
			double x3, double y3,
			double x4,double y4) {

		xpoints[0] = (int) (x1 * xscaling - offsetx);
		ypoints[0] = (int) (y1 * yscaling - offsety);
		xpoints[1] = (int) (x2 * xscaling - offsetx);
		ypoints[1] = (int) (y2 * yscaling - offsety);
		xpoints[2] = (int) (x3 * xscaling - offsetx);
		ypoints[2] = (int) (y3 * yscaling - offsety);
		xpoints[3] = (int) (x4 * xscaling - offsetx);
		ypoints[3] = (int) (y4 * yscaling - offsety);

		g.fillPolygon(xpoints, ypoints, xpoints.length);
	}

}
