/*
 * Implements a clickable color palette: a grid whose red value rises with the column, green with
 * the row, and blue is one shared level, with a gray bottom row. fillColors rebuilds every cell
 * and must rerun after a blue change; it leaves selectedColor holding the object picked earlier.
 * paint and checkUpdateClicked place the grid with the same formula (zoomed real position plus
 * relx/rely minus offset), so a click maps to the cell drawn under it.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ColorGrid extends GUIComponent {
  ColorWithID[][] colors;
  ColorWithID selectedColor;

  int nrXSegments;
  int nrYSegments;

  int width;
  int height;

  int currentBlue = 0;

  int selx = 0;
  int sely = 0;

  /**
   * Blue steps through 0, 25, … 250; at 250 the guard fails and the grid is left as it is.
   */
  public void increaseBlue() {
  	if (currentBlue<=225) {
  		currentBlue+=25;
  		fillColors();
  	}
  }

  public void decreaseBlue() {
  	if (currentBlue>=25) {
  		currentBlue-=25;
  		fillColors();
  	}
  }

  ColorWithID getSelectedColor() {
  	return selectedColor;
  }

  public void setSelectedColor(ColorWithID selectedColor) {
    this.selectedColor = selectedColor;
  }

  // The last row holds a gray ramp; the top-left cell stands for "no color".
  void fillColors() {
  	int resultR;
  	int resultG;
  	int resultB;
    for (int i=0; i<nrXSegments; i++) {
    	for (int j=0; j<nrYSegments-1; j++) {
    		// Integer arithmetic: with 10 columns, column 5 gives 255*5/10 = 127 and the last
    		// column 229, so a full 255 never appears.
    		resultR = 255*i/nrXSegments;
    		resultG = 255*j/nrYSegments;
    		resultB = currentBlue;
    		colors[j][i] = new ColorWithID(new Color( resultR, resultG, resultB), "col_"+resultR+"_"+resultG+"_"+resultB);
    	}
    	resultR = 255*i/nrXSegments;
    	colors[nrYSegments-1][i] = new ColorWithID(new Color( resultR, resultR, resultR), "col_"+resultR+"_"+resultR+"_"+resultR);
    }
    colors[0][0] = null;
  }

  public ColorGrid(int relx, int rely, int relId, int width, int height, int nrXSegments, int nrYSegments) {
    this.relx = relx;
    this.rely = rely;
    this.relId = relId;
    
    this.width = width;
    this.height = height;
    
    this.nrXSegments = nrXSegments;
    this.nrYSegments = nrYSegments;

    colors = new ColorWithID[this.nrYSegments][this.nrXSegments];
    
    fillColors();
  }

  public void paint(Graphics g, double xzfac, double yzfac, double xoff, double yoff, final double realx, final double realy) {
    // width/nrXSegments divides as ints before widening, so width 100 over 8 columns gives cells
    // of 12 and a grid only 96 pixels wide.
    double segSizeX = width/nrXSegments;
    double segSizeY = height/nrYSegments;

    for (int i=0; i<nrXSegments; i++) {
      for (int j=0; j<nrYSegments; j++) {
      	if (i==0&&j==0) {
      		g.setColor(Color.black);
      		g.drawRect((int)((realx*xzfac+relx+i*segSizeX)-xoff), (int)((realy*yzfac+rely+j*segSizeY-yoff)), (int)segSizeX, (int)segSizeY);
      		g.drawLine((int)((realx*xzfac+relx)-xoff), (int)((realy*yzfac+rely)-yoff), (int)(realx*xzfac+relx+segSizeX-xoff), (int)(realy*yzfac+rely+segSizeY-yoff));
      		g.drawLine((int)((realx*xzfac+relx)-xoff), (int)((realy*yzfac+rely+segSizeY)-yoff), (int)(realx*xzfac+relx+segSizeX-xoff), (int)(realy*yzfac+rely-yoff));
      	} else {
	        g.setColor(colors[j][i].color);
  	      g.fillRect((int)((realx*xzfac+relx+i*segSizeX)-xoff), (int)((realy*yzfac+rely+j*segSizeY-yoff)), (int)segSizeX, (int)segSizeY);
    	  }
      }
    }
    g.setColor(Color.white);
    // XOR keeps the selection outline visible over any cell color; paint mode is restored before
    // the swatch is drawn.
    g.setXORMode(Color.black);
    
    g.drawRect((int)((realx*xzfac+relx+selx*segSizeX)-xoff), (int)((realy*yzfac+rely+sely*segSizeY-yoff)), (int)segSizeX, (int)segSizeY);
    
    g.setPaintMode();
    
    g.setColor(Color.black);
    // Swatch above the grid for the selected color; it stays unfilled when the null top-left cell
    // is chosen.
    g.drawRect((int)((realx*xzfac+relx)-xoff), (int)((realy*yzfac+rely-14)-yoff), 12, 12);
    if (selectedColor!=null) {
	    g.setColor(selectedColor.color);
  	  g.fillRect((int)((realx*xzfac+relx+1)-xoff), (int)((realy*yzfac+rely-13)-yoff), 11, 11);
    }
  }

  public boolean checkUpdateClicked(int x, int y, double realx, double realy) {
  	int myx = (int) (Simulator.currentZoomX*realx-Simulator.xoffset)+relx;
  	int myy = (int) (Simulator.currentZoomY*realy-Simulator.yoffset)+rely;
  	// Floor division, so an offset between -cellwidth+1 and -1 maps to -1, outside the grid.
  	int segSelx = Math.floorDiv(x-(myx), (width)/nrXSegments);
  	int segSely = Math.floorDiv(y-(myy), (height)/nrYSegments);
  	// Example: with the grid origin at 100 and cells 20 wide, a click at 145 picks column 2;
  	// clicks outside leave the selection unchanged.
  	if ((segSelx>=0)&&(segSelx<nrXSegments)&&(segSely>=0)&&(segSely<nrYSegments)) {
	    selx = segSelx;
	    sely = segSely;
  	  selectedColor = colors[sely][selx];
  	}
    // Tests the click in world units, strictly inside width by height, so a click exactly on an
    // edge returns false.
    double ax = (x+Simulator.xoffset)/(Simulator.currentZoomX);
    double ay = (y+Simulator.yoffset)/(Simulator.currentZoomY);
    return ((ax>realx+relx/Simulator.currentZoomX)&&(ax<realx+relx/Simulator.currentZoomX+width/Simulator.currentZoomX)&&
    				(ay>realy+rely/Simulator.currentZoomY)&&(ay<realy+rely/Simulator.currentZoomY+height/Simulator.currentZoomY));
    				
  }
}
