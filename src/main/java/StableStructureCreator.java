/*
 * Provides an in-world editor for drawing grid-based structures: a gray rectangle whose inner
 * area, inset by a fixed border, is a grid of cells that the user paints with colors chosen from a
 * ColorGrid. Clicks reach performActionById through handleClickedComponents, where buttons resize
 * the grid, change the threshold or structure type, and create or destroy objects. Clicks and
 * drags inside the grid go to updateClickedGrid, which either paints a cell or samples its color.
 * The info and colors arrays are parallel per cell and must keep the nrYSegments by nrXSegments
 * shape; every resize replaces both together.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class StableStructureCreator extends SolidRectangle {
	/**
	 * Margin in world units between the rectangle's edge and the grid; drags that start in this
	 * band go to the superclass instead of painting.
	 */
	static final double BORDER_WIDTH = 50;
	/**
	 * Per-cell fill flag, indexed [row][column]: 1 when the cell holds a color, 0 when empty.
	 */
	int[][] info;
	/**
	 * Color of each cell in the same layout as info; null where info is 0.
	 */
	ColorWithID[][] colors;
	int nrXSegments, nrYSegments;
	/**
	 * GUI components painted and hit-tested in insertion order; each is placed relative to the
	 * corner picked by its relId.
	 */
	Vector components = new Vector();
	/**
	 * Object last built by the create action, kept so a later create or destroy can remove it.
	 */
	PhysicalObject prototype;
	ColorGrid colorGrid;
	/**
	 * While true, the next grid click copies a cell's color into the ColorGrid instead of
	 * painting.
	 */
	boolean pickingColor = false;
	boolean creatingBlood = false;
	GUIButton setColorButton, pickColorButton, 
	bloodButton, noBloodButton, solidButton, solidStructureButton;
	GUILabel thresLabel;
	/**
	 * Value handed to the built structure; the buttons change it in steps of 50 and never lower it
	 * below 50.
	 */
	double threshold = 700;
	/**
	 * 0 crushable, 1 bloody, 2 stable solid, 3 plain solid; set by the four mutually exclusive
	 * type buttons.
	 */
	int structureType = 0;
	public StableStructureCreator(double x, double y, double width, double height, int nrXSegments,
			int nrYSegments) {
		super(x, y, width, height, x, y, 0, Color.gray);
		this.nrXSegments = nrXSegments;
		this.nrYSegments = nrYSegments;
		info = new int[nrYSegments][nrXSegments];
		colors = new ColorWithID[nrYSegments][nrXSegments];
		// Components with relId 1 are laid out from corner 1 and those with relId 0 from corner 0;
		// negative offsets put the create, destroy and color controls outside the rectangle.
		components.addElement(new GUIButton(10, 0, 1, 20, 20, "plusx", Simulator.plusXImage));
		components.addElement(new GUIButton(40, 0, 1, 20, 20, "minusx", Simulator.minusXImage));
		components.addElement(new GUIButton(10, 30, 1, 20, 20, "plusy", Simulator.plusYImage));
		components.addElement(new GUIButton(40, 30, 1, 20, 20, "minusy", Simulator.minusYImage));
		bloodButton = new GUIButton(10, 60, 1, 20, 20, "blood", Simulator.bloodImage);
		noBloodButton = new GUIButton(40, 60, 1, 20, 20, "noblood", Simulator.noBloodImage);
		solidStructureButton = new GUIButton(70, 60, 1, 20, 20, "solidstructure", Simulator.solidStructureImage);
		solidButton = new GUIButton(100, 60, 1, 20, 20, "solid", Simulator.solidImage);
		// No-blood starts pressed, matching the initial structureType 0.
		noBloodButton.down = true;
		components.addElement(bloodButton);
		components.addElement(noBloodButton);
		components.addElement(solidButton);
		components.addElement(solidStructureButton);
		components.addElement(new GUIButton(10, 90, 1, 20, 20, "plusthreshold", Simulator.plusImage));
		components.addElement(new GUIButton(40, 90, 1, 20, 20, "minusthreshold", Simulator.minusImage));
		thresLabel = new GUILabel(70,105,1,"Threshold: " + threshold,10);
		components.addElement(thresLabel);
		components.addElement(new GUIButton(-20, -30, 1, 20, 20, "create", Simulator.createImage));
		colorGrid = new ColorGrid(-110, 0, 0, 100, 100, 20, 20);
		components.addElement(colorGrid);
		components.addElement(new GUIButton(-110, 110, 0, 20, 20, "plusblue", Simulator.plusBlueImage));
		components.addElement(new GUIButton(-80, 110, 0, 20, 20, "minusblue", Simulator.minusBlueImage));
		pickColorButton = new GUIButton(-110, 140, 0, 20, 20, "pickcolor", Simulator.pickColorImage);
		setColorButton = new GUIButton(-80, 140, 0, 20, 20, "setcolor", Simulator.setColorImage);
		// Starts in set mode, matching pickingColor being false.
		setColorButton.down = true;
		components.addElement(pickColorButton);
		components.addElement(setColorButton);
		components.addElement(new GUIButton(0, -30, 0, 20, 20, "destroy", Simulator.destroyImage));
	}
	public void mouseDragged(MouseEvent evt) {
		double dragX = (evt.getX() + Simulator.xoffset)/Simulator.currentZoomX;
		double dragY = (evt.getY()+Simulator.yoffset)/Simulator.currentZoomY;
		// Inside the border band the drag goes to SolidRectangle; cells are painted only in the
		// inner grid area, and only while this editor is selected.
		if (mouseRealX < xpos[0] + BORDER_WIDTH ||
			mouseRealX > xpos[1] - BORDER_WIDTH ||
			mouseRealY < ypos[0] + BORDER_WIDTH ||
			mouseRealY > ypos[2] - BORDER_WIDTH)
			super.mouseDragged(evt);
		else if (Simulator.selectedObject == this) {
			updateClickedGrid(dragX, dragY);
		}
	}
	public void paintComponents(Graphics g, double mapCurrentZoomX, double mapCurrentZoomY,
			double mapXoffset, double mapYoffset) {
		for (int i = 0; i < components.size(); i++) {
			GUIComponent comp = ((GUIComponent) components.elementAt(i));
			// Each component draws at an offset from the rectangle corner named by its relId, so
			// the controls follow the rectangle.
			comp.paint(g, mapCurrentZoomX, mapCurrentZoomY, mapXoffset, mapYoffset, xpos[comp.relId], ypos[comp.relId]);
		}
	}
	public void paint(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
		super.paint(g, zoomX, zoomY, xoffset, yoffset);
		// The grid is drawn over the filled rectangle, inset by BORDER_WIDTH on every side.
		paintGrid(g,zoomX,zoomY,xoffset,yoffset,
				xpos[0]+BORDER_WIDTH,ypos[0]+BORDER_WIDTH,width-2*BORDER_WIDTH,height-2*BORDER_WIDTH);
	}
	public void performActionById(String id) {
		if (id.equals("plusblue")) {
			colorGrid.increaseBlue();
		}
		if (id.equals("minusblue")) {
			colorGrid.decreaseBlue();
		}
		if (id.equals("plusthreshold")) {
			// For example, 700 becomes 750.
			threshold += 50;
			thresLabel.text = "Threshold: " + threshold;
		}
		if (id.equals("minusthreshold")) {
			// Steps down only from above 50, so 100 goes to 50 and 50 stays at 50.
			if (threshold > 50) {
				threshold -= 50;
				thresLabel.text = "Threshold: " + threshold;				
			}
		}
		if (id.equals("plusx")) {
			// Adds an empty column on the right: old cells keep their indices, and the new column
			// starts as 0 and null.
			int[][] newInfo = new int[nrYSegments][nrXSegments+1];
			ColorWithID[][] newColors = new ColorWithID[nrYSegments][nrXSegments+1];
			for (int i = 0; i < nrYSegments; i++) {
				for (int j = 0; j < nrXSegments; j++) {
					newInfo[i][j]  = info[i][j];
					newColors[i][j]  = colors[i][j];
				}
			}
			info = newInfo;
			colors = newColors;
			nrXSegments++;
		}
		if (id.equals("minusx")) {
			// Keeps at least one column; the rightmost column and its cells are dropped.
			if (nrXSegments > 1) {
				int[][] newInfo = new int[nrYSegments][nrXSegments-1];
				ColorWithID[][] newColors = new ColorWithID[nrYSegments][nrXSegments-1];
				for (int i = 0; i < nrYSegments; i++) {
					for (int j = 0; j < nrXSegments-1; j++) {
						newInfo[i][j]  = info[i][j];
						newColors[i][j]  = colors[i][j];
					}
				}
				info = newInfo;
				colors = newColors;
				nrXSegments--;
			}
		}
		if (id.equals("minusy")) {
			// Keeps at least one row; the bottom row is dropped.
			if (nrYSegments > 1) {
				int[][] newInfo = new int[nrYSegments-1][nrXSegments];
				ColorWithID[][] newColors = new ColorWithID[nrYSegments-1][nrXSegments];
				for (int i = 0; i < nrYSegments-1; i++) {
					for (int j = 0; j < nrXSegments; j++) {
						newInfo[i][j]  = info[i][j];
						newColors[i][j]  = colors[i][j];
					}
				}
				info = newInfo;
				colors = newColors;
				nrYSegments--;
			}
		}
		if (id.equals("plusy")) {
			// Adds an empty row at the bottom.
			int[][] newInfo = new int[nrYSegments+1][nrXSegments];
			ColorWithID[][] newColors = new ColorWithID[nrYSegments+1][nrXSegments];
			for (int i = 0; i < nrYSegments; i++) {
				for (int j = 0; j < nrXSegments; j++) {
					newInfo[i][j]  = info[i][j];
					newColors[i][j]  = colors[i][j];
				}
			}
			info = newInfo;
			colors = newColors;
			nrYSegments++;
		}
		if (id.equals("pickcolor")) {
			// Pick and set are exclusive modes; the buttons' down flags mirror pickingColor.
			setColorButton.down = false;
			pickColorButton.down = true;
			pickingColor = true;
		}
		if (id.equals("setcolor")) {
			setColorButton.down = true;
			pickColorButton.down = false;
			pickingColor = false;
		}		
		if (id.equals("blood")) {
			bloodButton.down = true;
			noBloodButton.down = false;
			solidButton.down = false;
			solidStructureButton.down = false;
			structureType = 1;
		}
		if (id.equals("noblood")) {
			bloodButton.down = false;
			noBloodButton.down = true;
			solidButton.down = false;
			solidStructureButton.down = false;
			structureType = 0;
		}
		if (id.equals("solidstructure")) {
			bloodButton.down = false;
			noBloodButton.down = false;
			solidStructureButton.down = true;
			solidButton.down = false;
			structureType = 2;
		}
		if (id.equals("solid")) {
			bloodButton.down = false;
			noBloodButton.down = false;
			solidStructureButton.down = false;
			solidButton.down = true;
			structureType = 3;
		}
		// Replaces any earlier prototype with a new object built from the current grid.
		if (id.equals("create")) {
			if (prototype != null) {
				// The earlier prototype is unregistered here only when it is a SpringObject.
				if (prototype instanceof SpringObject) {
					Simulator.removePhysicalObject(prototype);
					Simulator.parent.removeMouseListener(prototype);
					Simulator.parent.removeMouseMotionListener(prototype);
				}
			}
			// Collects each distinct color id once. isNew stays true only when no listed color has
			// the same id.
			Vector colorList = new Vector();
			for (int i = 0; i < colors.length; i++) {
				// colors[0] always exists because the row count never drops below one.
				for (int j = 0; j < colors[0].length; j++) {
					if (colors[i][j] != null) {
						boolean isNew = true;
						for(int k = 0; k < colorList.size(); k++) {
							if (((ColorWithID)colorList.elementAt(k)).id.equals(colors[i][j].id)) {
								isNew = false;
							}
						}
						if (isNew) {
							colorList.addElement(colors[i][j]);
						}
					}
				}
			}
			// The three spring-based types wrap a StableStructure and the distinct color list in a
			// ComposedSpringObject, while type 3 builds a SolidStructure from colors alone,
			// without info or threshold. Each is sized to the inner grid area and placed 30 units
			// below corner 3.
			StableStructure s = null;
			switch(structureType) {
			case 0: 
				s = new StableCrushableStructure(xpos[3], ypos[3]+30, width-2*BORDER_WIDTH,  height-2*BORDER_WIDTH, info, colors, 100, threshold);
				prototype = new ComposedSpringObject(s, colorList);
				break;
			case 1:
				s = new StableBloodyStructure(xpos[3], ypos[3]+30, width-2*BORDER_WIDTH,  height-2*BORDER_WIDTH, info, colors, 100, threshold);
				prototype = new ComposedSpringObject(s, colorList);
				break; 
			case 2:
				s = new StableSolidStructure(xpos[3], ypos[3]+30, width-2*BORDER_WIDTH,  height-2*BORDER_WIDTH, info, colors, 100, threshold);
				prototype = new ComposedSpringObject(s, colorList);
				break;
			case 3:
				prototype = new SolidStructure(xpos[3], ypos[3]+30, width-2*BORDER_WIDTH,  height-2*BORDER_WIDTH, colors);
			}
			// The new object receives key, mouse and motion events from the simulator's parent
			// component and is tagged with the id prototype.
			Simulator.parent.addKeyListener(prototype);
			Simulator.parent.addMouseListener(prototype);
			Simulator.parent.addMouseMotionListener(prototype);
			prototype.id = "prototype";
			Simulator.addPhysicalObject(prototype);
		}
		if (id.equals("destroy")) {
			if (prototype != null) {
				if (prototype instanceof SpringObject) {
					
					Simulator.removePhysicalObject(prototype);
					Simulator.parent.removeMouseListener(prototype);
					Simulator.parent.removeMouseMotionListener(prototype);
					Simulator.parent.removeKeyListener(prototype);
				}
			}
			
			// Removes this editor and its listeners and clears the selection, so no later click is
			// routed to it.
			Simulator.removePhysicalObject(this);
			Simulator.parent.removeMouseListener(this);
			Simulator.parent.removeMouseMotionListener(this);
			Simulator.selectedObject = null;
		}
	}
	/**
	 * Tests every component against the screen point, and each one hit fires its action, so
	 * overlapping controls would all fire. Returns true if any component was hit.
	 */
	boolean checkClickedComponents(int x, int y) {
		boolean clicked = false;
		for (int i = 0; i < components.size(); i++) {
			GUIComponent comp = ((GUIComponent) components.elementAt(i));
			if (comp.within(x, y, xpos[comp.relId], ypos[comp.relId])) {
				clicked = true;
				performActionById(comp.getActionId());
			}
		}
		return clicked;
	}
	public boolean handleClickedComponents(int x, int y) {
		boolean clicked = false;
		// Controls respond only while this editor is selected; the color grid gets the click only
		// if no button took it, with corner 0 as its origin.
		if (Simulator.selectedObject == this) {
			clicked = checkClickedComponents(x, y);
			if (!clicked) {
				clicked = colorGrid.checkUpdateClicked(x, y, xpos[0], ypos[0]);
			}
		}
		// The grid is updated on every click, also when this object is not selected
		updateClickedGrid(
			(x + Simulator.xoffset)/Simulator.currentZoomX, 
			(y + Simulator.yoffset)/Simulator.currentZoomY);
		return clicked;
	}
	/**
	 * Finds the cell under a world-space point and paints or samples it. Cell j covers the open
	 * interval from the origin plus j units to the origin plus j+1 units, so a point exactly on a
	 * cell edge hits nothing. For example, width 300 with 4 columns gives (300-100)/4 = 50 per
	 * column, and a point 120 past the grid's left edge lies in column 2, between 100 and 150.
	 */
	void updateClickedGrid(double mouseRealX, double mouseRealY) {
		double nrHorSegments = nrXSegments;
		double nrVerSegments = nrYSegments;
		double sxoffset = BORDER_WIDTH;
		double syoffset = BORDER_WIDTH;
		double unitSizeX = (width - 2*BORDER_WIDTH)/nrHorSegments;
		double unitSizeY = (height - 2*BORDER_WIDTH)/nrVerSegments;
		// Zoom is fixed at 1 because the point is already in world units.
		double zoomx = 1;
		double zoomy = 1;
		double sx =zoomx*(xpos[0]+sxoffset);
		double sy =zoomy*(ypos[0]+syoffset);
		ColorWithID selectedColor = colorGrid.getSelectedColor();
		for (int i = 0; i < nrYSegments; i++) {
			for (int j = 0; j < nrXSegments; j++) {
				if (mouseRealX > sx+j*unitSizeX &&
					mouseRealX < sx+(j+1)*unitSizeX &&
					mouseRealY > sy+i*unitSizeY &&
					mouseRealY < sy+(i+1)*unitSizeY ) {
					// Sampling copies the cell's color, which may be null, and returns to set mode
					// after one pick.
					if (pickingColor) {
						colorGrid.setSelectedColor(colors[i][j]);
						setColorButton.down = true;
						pickColorButton.down = false;
						pickingColor = false;
					} else {
						// A null selection erases the cell; any other color fills it.
						if (selectedColor == null) {
							info[i][j] = 0;
						} else {
							info[i][j] = 1;
						}
						colors[i][j] = selectedColor;
					}
				}
			}
		}
	}

	/**
	 * Draws the cells inside the given world rectangle, mapping each point to screen space as zoom
	 * times world coordinate minus offset. Filled cells are solid rectangles widened by one pixel
	 * to hide gaps left by truncation; empty cells get a black outline with both diagonals.
	 */
	void paintGrid(
		Graphics g, 
		double zoomx, double zoomy, 
		double gxoffset, double gyoffset,
		double x, double y, double w, double h) {
		double nrHorSegments = nrXSegments;
		double nrVerSegments = nrYSegments;
		// These locals shadow the fields of the same names, so the rest of the method uses the
		// passed rectangle.
		double xpos = x;
		double ypos = y;
		double width = w;
		double height = h;
		double unitSizeX = width/nrHorSegments;
		double unitSizeY = height/nrVerSegments;
		for(int i  = 0; i < nrYSegments; i++) {
			for(int j  = 0; j < nrXSegments; j++) {
				// Relies on a non-null color wherever info is positive, which updateClickedGrid
				// keeps by setting both together.
				if (info[i][j] > 0) {
					g.setColor(colors[i][j].color);
					g.fillRect(
							(int)(zoomx*(xpos + j*unitSizeX)-gxoffset),
							(int)(zoomy*(ypos + (i)*unitSizeY)-gyoffset),
							(int)(zoomx*(unitSizeX))+1,
							(int)(zoomy*(unitSizeY))+1);
				} else {
					g.setColor(Color.black);
						g.drawLine( (int)(zoomx*(xpos+(j)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i)*unitSizeY)-gyoffset),
								(int)(zoomx*(xpos+(j+1)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i)*unitSizeY)-gyoffset));
						g.drawLine( (int)(zoomx*(xpos+(j+1)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i)*unitSizeY)-gyoffset),
								(int)(zoomx*(xpos+(j+1)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i+1)*unitSizeY)-gyoffset));
						g.drawLine( (int)(zoomx*(xpos+(j+1)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i+1)*unitSizeY)-gyoffset),
								(int)(zoomx*(xpos+(j)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i+1)*unitSizeY)-gyoffset));
						g.drawLine( (int)(zoomx*(xpos+(j)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i+1)*unitSizeY)-gyoffset),
								(int)(zoomx*(xpos+(j)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i)*unitSizeY)-gyoffset));
						g.drawLine( (int)(zoomx*(xpos+(j)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i)*unitSizeY)-gyoffset),
								(int)(zoomx*(xpos+(j+1)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i+1)*unitSizeY)-gyoffset));
						g.drawLine( (int)(zoomx*(xpos+(j+1)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i)*unitSizeY)-gyoffset),
								(int)(zoomx*(xpos+(j)*unitSizeX)-gxoffset), (int)(zoomy*(ypos+(i+1)*unitSizeY)-gyoffset));
				}
			}
		}
	}
	public String toXML() {
		return "";
	}
}
