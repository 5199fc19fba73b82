/*
 * Groups several solid objects into one, forwarding painting, collision, moving, rotating, scaling
 * and mouse handling to the children. The bounding sphere is built around the mean of the child
 * sphere centers and is sized to enclose them, so child geometry changes are followed by
 * calculateBoundingSphere, as rotate and the drag handlers do. rotx/roty act as the group's
 * position and pivot and are mirrored into the center mass. components holds editing buttons
 * placed at the children's minimum x and maximum y.
 */
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ComposedSolidObject extends SolidObject {
  /**
   * Must hold only SolidObject instances, because every loop casts its elements.
   */
  public Vector children = new Vector();
  public Vector components = new Vector();
  
  /**
   * Follows rotx/roty; updated by setPosition and tick and returned by getCenterMass.
   */
  Mass center = new Mass();

  public String toXML() {
  	String result = "<ComposedSolidObject>";
    Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		result += tObj.toXML();
  	}
  	result +="</ComposedSolidObject>\n";
  	return result;
  }

	public void paintDistanced(Graphics g,double xzfac,double yzfac,double xoff,double yoff,int x,int y) {
		Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		tObj.paintDistanced(g,xzfac,yzfac,xoff,yoff,x,y);
  	}
	}

	public void paint(Graphics g, double xzfac, double yzfac, double xoff, double yoff) {
		int index=0;
  	Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		tObj.paint(g,xzfac,yzfac,xoff,yoff);
  		index++;
  	}
	}

	public void paintWired(Graphics g,double xzfac,double yzfac,double xoff,double yoff) {
		int index=0;
  	Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		tObj.paintWired(g,xzfac,yzfac,xoff,yoff);
  		index++;
  	}
	}

	void addComponents() {
	  components.addElement(new GUIButton(-40, 10, 0, 20, 20, "destroy", Simulator.destroyImage));
	}
  
	/**
	 * Gives positive infinity when there are no children; the other three extent methods work the
	 * same way with their own starting infinity.
	 */
	public double getMinX() {
		double minx = Double.POSITIVE_INFINITY;
		for(int i = 0; i < children.size(); i++) {
			double tMinx = ((SolidObject) children.elementAt(i)).getMinX();
			if(tMinx < minx) minx = tMinx;
		}
		return minx;
	}

	public double getMinY() {
		double miny = Double.POSITIVE_INFINITY;
		for(int i = 0; i < children.size(); i++) {
			double tMiny = ((SolidObject) children.elementAt(i)).getMinY();
			if(tMiny < miny) miny = tMiny;
		}
		return miny;
	}

	public double getMaxX() {
		double max = Double.NEGATIVE_INFINITY;
		for(int i = 0; i < children.size(); i++) {
			double tMax = ((SolidObject) children.elementAt(i)).getMaxX();
			if(tMax > max) max = tMax;
		}
		return max;
	}

	public double getMaxY() {
		double max = Double.NEGATIVE_INFINITY;
		for(int i = 0; i < children.size(); i++) {
			double tMax = ((SolidObject) children.elementAt(i)).getMaxY();
			if(tMax > max) max = tMax;
		}
		return max;
	}

	/**
	 * Positions are recomputed on each paint, so the buttons follow the shape as it moves or
	 * resizes.
	 */
	public void paintComponents(Graphics g, double zoomX, double zoomY, double xoff, double yoff) {
	  double minx = getMinX();
	  double maxy = getMaxY();
	  for (int i=0; i<components.size(); i++) {
  	  ((GUIComponent) components.elementAt(i)).paint(g, zoomX, zoomY, xoff, yoff, minx, maxy);
	  }
	}

	public double getX() { return rotx; }
	public double getY() { return roty; }

	/**
	 * The sphere object must exist before calculateBoundingSphere writes into it. Each call adds
	 * another destroy button, and the children take this object's relativeDistance.
	 */
	public void init() {
		super.init();
		boundingSphere = new BoundingSphere();
		calculateBoundingSphere();
		addComponents();
		Enumeration en = children.elements();
 		while(en.hasMoreElements()) {
      ((SolidObject) en.nextElement()).relativeDistance = relativeDistance;
  	}
	}

	/**
	 * Children whose sphere misses s are skipped, so only nearby children test every mass.
	 */
	public void calculateAndUpdateCollisionForce(Vector masses, BoundingSphere s) {
  	Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		if(tObj.getBoundingSphere().within(s)) {
	  	  for(int i = 0; i < masses.size(); i++)
  	  	  tObj.calculateAndUpdateCollisionForce((Mass) masses.elementAt(i));
  	  }
  	}
  }
  
  public void checkAndUpdateWithin(Vector masses, BoundingSphere s) {
  	Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		if(tObj.getBoundingSphere().within(s)) {
	  	  for(int i = 0; i < masses.size(); i++) {
  	  	  tObj.checkAndUpdateWithin((Mass) masses.elementAt(i));
  	  	}
  	  }
  	}
  }

  public void calculateAndUpdateCollisionForce(Mass mass) {
  	Enumeration en = children.elements();
  	while(en.hasMoreElements())
  		((SolidObject) en.nextElement()).calculateAndUpdateCollisionForce(mass);
  }

  public void checkAndUpdateWithin(Mass mass) {
  	Enumeration en = children.elements();
  	while(en.hasMoreElements())
  		((SolidObject) en.nextElement()).checkAndUpdateWithin(mass);
  }

  /**
   * The shift from the old position goes to each child through move, so the children keep their
   * layout around rotx/roty. Example: moving from (10,10) to (15,8) moves each child by (5,-2).
   */
  public void setPosition(double x, double y) {
  	double adjX = x-rotx;
  	double adjY = y-roty;
  	rotx = x;
  	roty = y;

		center.x = rotx;
		center.y = roty;

  	Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		tObj.move(adjX,adjY);
  	}
  	calculateBoundingSphere();
  }

  /**
   * Unlike setPosition, this leaves rotx/roty, the center mass and the bounding sphere unchanged.
   */
  public void move(double movx,double movy) {
  	Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		tObj.move(movx,movy);
  	}
  }

  /**
   * Giving every child the same pivot makes later rotations turn the whole group around one point.
   */
  public void setRotPoint(double x,double y) {
  	rotx = x;
  	roty = y;
  	Enumeration en = children.elements();
  	while(en.hasMoreElements()) {
  		SolidObject tObj = (SolidObject) en.nextElement();
  		tObj.setRotPoint(x,y);
  	}
  }

  public void setAngle(double angle) {
  	for(int i = 0; i < 1; i++) {
  		((SolidObject) children.elementAt(i)).setAngle(angle);
  	}
  	calculateBoundingSphere();
  }

  public void rotate(double incr) {
  	for(int i = 0; i < children.size(); i++) {
  		((SolidObject) children.elementAt(i)).rotate(incr);
  	}
  	calculateBoundingSphere();
  }

  /**
   * The center is the average of the child sphere centers, and the radius is the largest child
   * radius plus that child's distance from the center. Example: children at (0,0) r=1 and (4,0)
   * r=2 give center (2,0) and radius max(1+2, 2+2)=4. With no children the divisions yield NaN.
   */
  public void calculateBoundingSphere() {
		double tx = 0;
		double ty = 0;
		for(int i = 0; i < children.size(); i++) {
			BoundingSphere tSphere = ((SolidObject) children.elementAt(i)).getBoundingSphere();
			tx += tSphere.x;
			ty += tSphere.y;
		}
		boundingSphere.x = tx/children.size();
		boundingSphere.y = ty/children.size();

		double tr = 0;
		for(int i = 0; i < children.size(); i++) {
			BoundingSphere tSphere = ((SolidObject) children.elementAt(i)).getBoundingSphere();
			double sr = tSphere.r+Math.sqrt(((tSphere.x-boundingSphere.x)*(tSphere.x-boundingSphere.x))+((tSphere.y-boundingSphere.y)*(tSphere.y-boundingSphere.y)));
			if(sr > tr) {
				tr = sr;
			}
		}
		boundingSphere.r = tr;
  }

	/**
	 * Recomputes only when the inherited dirty flag is set; otherwise it returns the sphere last
	 * computed.
	 */
	public BoundingSphere getBoundingSphere() {
		if(dirty) calculateBoundingSphere();
		return boundingSphere;
	}

	/**
	 * Resetting posDragged to -1 here is what lets handleClickedAlterRects report a new hit on the
	 * next click.
	 */
	public void handleMouseReleased() {
		super.handleMouseReleased();
	  posDragged = -1;
		for (int i=0; i<children.size(); i++) {
      ((SolidObject) children.elementAt(i)).handleMouseReleased();
  	}
	}

	public void setMouseReal(double realX,double realY) {
	  super.setMouseReal(realX,realY);
		for (int k=0; k<children.size(); k++) {
		  ((SolidObject) children.elementAt(k)).mouseRealX = realX;
  		((SolidObject) children.elementAt(k)).mouseRealY = realY;
		}
	}

	public boolean within(double x, double y) {
		for(int i = 0; i < children.size(); i++) {
			if(((SolidObject) children.elementAt(i)).within(x, y)) return true;
		}
		return false;
	}

	void paintAlterRects(Graphics g, double xz, double yz, double xoff, double yoff) {
	  for (int k=0; k<children.size(); k++) {
  		((SolidObject) children.elementAt(k)).paintAlterRects(g,xz,yz,xoff,yoff);
  	}
	}

	void paintRotateRects(Graphics g, double xz, double yz, double xoff, double yoff) {
	  for (int k=0; k<children.size(); k++) {
  		((SolidObject) children.elementAt(k)).paintRotateRects(g,xz,yz,xoff,yoff);
  	}
	}

	/**
	 * Every component that contains the click fires its action, not just the first one; returns
	 * true if any did.
	 */
	public boolean handleClickedComponents(int cx, int cy) {
		boolean result = false;
	  double minx = getMinX();
	  double maxy = getMaxY();
	  for (int i=0; i<components.size(); i++) {
  	  GUIComponent c = (GUIComponent) components.elementAt(i);
  	  if (c.within(cx, cy, minx, maxy)) {
  	    result = true;
  	    performActionById(c.getActionId());
  	  }
	  }
	  return result;
	}

	/**
	 * Detaches the group from the simulation and from the parent's mouse listeners, then clears
	 * the selection; other ids are ignored.
	 */
	public void performActionById(String id) {
		if (id.equals("destroy")) {
			Simulator.removePhysicalObject(this);
			Simulator.parent.removeMouseListener(this);
			Simulator.parent.removeMouseMotionListener(this);
			Simulator.selectedObject = null;
		}
	}
	
  /**
   * Each child's drag index is reset before it is tested; the first child that reports a handle
   * stops the search and lends its index to the group. If none hits, the group keeps its earlier
   * posDragged.
   */
  boolean handleClickedAlterRects(int x, int y) {
	  for (int i=0; i<children.size(); i++) {
	    SolidObject obj = (SolidObject) children.elementAt(i);
	    obj.posDragged = -1;
		  obj.handleClickedAlterRects(x, y);
		  if (obj.posDragged!=-1) {
		    posDragged = obj.posDragged;
		    break;
		  }
		}
		return posDragged!=-1;
  }

  /**
   * Unlike the alter version, this does not reset the children's drag indices before testing them.
   */
  boolean handleClickedRotateRects(int x, int y) {
	  for (int i=0; i<children.size(); i++) {
	    SolidObject obj = (SolidObject) children.elementAt(i);
		  obj.handleClickedRotateRects(x, y);
		  if (obj.posDragged!=-1) {
		    posDragged = obj.posDragged;
		    break;
		  }
		}
		return posDragged!=-1;
  }

	/**
	 * Every child gets the drag, then the sphere and normals are recomputed so they match the new
	 * shape.
	 */
	void handleDraggedAlterRects(double x, double y) {
	  if (posDragged!=-1) {
		  for (int i=0; i<children.size(); i++) {
		    SolidObject obj = (SolidObject) children.elementAt(i);
		    obj.handleDraggedAlterRects(x, y);
		  }
  		calculateBoundingSphere();
  		calculateNormals();
		}
	}
	
	void calculateNormals() {
	  for (int i=0; i<children.size(); i++) {
	    SolidObject obj = (SolidObject) children.elementAt(i);
	    obj.calculateNormals();
	  }
	}

	/**
	 * The factors come from the first child holding a handle and are applied to all children
	 * around rotx/roty, so they stay in proportion. A factor of 0.1 or below on either axis skips
	 * scaling; for example, 1.5 by 0.05 does nothing.
	 */
	void handleDraggedScaleRects(double x, double y) {
	  if (posDragged!=-1) {
		  for (int i=0; i<children.size(); i++) {
		    SolidObject obj = (SolidObject) children.elementAt(i);
		    if (obj.posDragged!=-1) {
			    double scalex = obj.getScaleX(x, y, rotx, roty);
			    double scaley = obj.getScaleY(x, y, rotx, roty);
		      if (!(scalex<=0.1 || scaley<=0.1)) {
		        for (int j=0; j<children.size(); j++) {
  		        obj = (SolidObject) children.elementAt(j);
  			      obj.scale(scalex, scaley, rotx, roty);
  			    }
		      }
  			  break;
		    }
		  }
		  calculateBoundingSphere();
		  calculateNormals();
		}
	}

	/**
	 * Example: a 50 by 20 box asked to be 100 by 100 gets factors 2 and 5; with keepAspect both
	 * axes use 2, giving 100 by 40.
	 */
	void setSize(double width, double height, boolean keepAspect) {
    double minx = getMinX();
    double maxx = getMaxX();
    double miny = getMinY();
    double maxy = getMaxY();

    double currentw = maxx - minx;
    double currenth = maxy - miny;

    double scalex = width/currentw;
    double scaley = height/currenth;

  	for (int i=0; i<children.size(); i++) {
  	  SolidObject solid = (SolidObject) children.elementAt(i);
  	  if (keepAspect) {
  	    solid.scale(Math.min(scalex, scaley), Math.min(scalex, scaley), rotx, roty);
  	  } else {
    	  solid.scale(scalex, scaley, rotx, roty);
    	}
  	}

    minx = getMinX();
    maxx = getMaxX();
    miny = getMinY();
    maxy = getMaxY();

    // Shifts the children by half the gap between the requested and the resulting size; rotx/roty
    // are not moved.
    move((width/2-(maxx-minx)/2), (height/2-(maxy-miny)/2));
	}

	/**
	 * A child that returns a non-zero angle becomes chosen (the last such child wins), and the
	 * others turn by the same angle so the group rotates together. If none rotated but a child's
	 * pivot moved, every child takes that last pivot so they share one again. Returns the applied
	 * angle, or 0.
	 */
	double handleDraggedRotateRects(double x, double y) {
	  SolidObject chosen = null;
	  double activeAngle = 0;
	  double lastRotx = 0, lastRoty = 0;
		boolean draggedOther = false;
		
		for (int i=0; i<children.size(); i++) {
			SolidObject obj = (SolidObject) children.elementAt(i);
			double oldRotx = obj.rotx;
			double oldRoty = obj.roty;
			double angleRotated = obj.handleDraggedRotateRects(x, y);
			if (oldRotx!=obj.rotx||oldRoty!=obj.roty) {
			  lastRotx = obj.rotx;
			  lastRoty = obj.roty;
			  draggedOther = true;
			}
	    if (Math.abs(angleRotated)>0) {
	      chosen = obj;
	      activeAngle = angleRotated;
	    }
		}
		if (chosen!=null) {
		  for (int i=0; i<children.size(); i++) {
			  SolidObject obj = (SolidObject) children.elementAt(i);
			  if (obj==chosen) continue;
			  obj.rotate(activeAngle);
			}
		} else if (draggedOther) {
  		for (int i=0; i<children.size(); i++) {
  		  SolidObject obj = (SolidObject) children.elementAt(i);
  		  obj.rotx = lastRotx;
  		  obj.roty = lastRoty;
  		}
		}
		calculateBoundingSphere();
		calculateNormals();
		return activeAngle;
	}

	public Mass getCenterMass() {
		return center;
	}

	public void tick(int ticks) {
		center.x = rotx;
		center.y = roty;
	}

	/**
	 * A shift-click merges the current selection into this group: a selected group gives up its
	 * children, while a single solid is added itself. Either one leaves the simulation first. The
	 * composed test comes first because a ComposedSolidObject is also a SolidObject.
	 */
	public void handleMousePressedShift(int x, int y) {
		if(Simulator.selectedObject != this) {
			if(Simulator.selectedObject instanceof ComposedSolidObject) {
				ComposedSolidObject cSolid = (ComposedSolidObject) Simulator.selectedObject;
				Simulator.removePhysicalObject(cSolid);
				for(int i = 0; i < cSolid.children.size(); i++) {
					children.addElement(cSolid.children.elementAt(i));
				}
				Simulator.selectedObject = this;
			} else if(Simulator.selectedObject instanceof SolidObject) {
				Simulator.removePhysicalObject((SolidObject) Simulator.selectedObject);
				children.addElement(Simulator.selectedObject);
				Simulator.selectedObject = this;
			}
			calculateBoundingSphere();
		}
	}

}
