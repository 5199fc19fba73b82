/*
 * Models a solid polygon for a 2D mass simulation, held as parallel arrays of vertex coordinates
 * with derived edge angles, outward normals and a bounding sphere. Every geometric change (rotate,
 * scale, setAngle, vertex drag) recomputes the normals and the sphere so that collision tests stay
 * in step. Masses are tested in two ways: against edges they cross during a step, and against the
 * interior, which pushes them back out. Editing runs through screen-space handles in either alter
 * mode (move one vertex) or rotate mode (turn about the pivot rotx, roty), plus key flags that
 * tick applies once per step. init must run before any other call, because it allocates every
 * array.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Vector;

public abstract class SolidPolygon extends SolidObject
{
  // Vertices.
  public int nrVertices;
  /**
   * Vertex coordinates in world units, plus one unit normal per edge i running from vertex i to
   * vertex (i+1) mod nrVertices.
   */
  double[] xpos, ypos, xnormals, ynormals;
  double[] angles;
  /**
   * Screen coordinates, rebuilt by doDraw or paintDistanced just before each fillPolygon or
   * drawPolygon call.
   */
  int[] xpoints, ypoints;
  /**
   * Per-edge switch for calculateAndUpdateCollisionForce; init sets every entry to true.
   */
  boolean[] collideInfo;
  
  /**
   * GUI components drawn and clicked by paintComponents and handleClickedComponents; init adds
   * three buttons.
   */
  Vector components = new Vector();
  
  Color fillColor;
  
  public SolidPolygon(int nr, Color fillColor) {
    init(nr, fillColor);
  }
  
  public SolidPolygon() {
  }
  
  public void calculateBoundingSphere()
  {
    // Centre is the plain average of the vertices, not the area centroid; with nrVertices 0 the
    // division yields NaN.
    double xs = 0, ys = 0;
    for (int i = 0; i < nrVertices; i++)
    {
      xs += xpos[i];
      ys += ypos[i];
    }
    boundingSphere.x = xs/nrVertices;
    boundingSphere.y = ys/nrVertices;
    
    // Radius is the distance to the farthest vertex, so every vertex lies inside or on the sphere.
    double maxDist = 0, sdist;
    for (int i = 0; i < nrVertices; i++)
    {
      sdist = Math.sqrt((boundingSphere.x - xpos[i])*(boundingSphere.x - xpos[i]) + 
                        (boundingSphere.y - ypos[i])*(boundingSphere.y - ypos[i]));
      if (sdist > maxDist)
        maxDist = sdist;
    }
    boundingSphere.r = maxDist;
  }
  
  // Dirty an object when a property is changing.
  // Bounding sphere is recalculated every time we want to access it, but
  // only when it's dirty.
  public BoundingSphere getBoundingSphere()
  {
    if (dirty)
      calculateBoundingSphere();
    return boundingSphere;
  }
    
  /**
   * Allocates every per-vertex array, including the scratch arrays testx, testy and dist, but
   * leaves normals and the sphere unset; callers fill xpos and ypos and then call calculateNormals
   * and calculateBoundingSphere.
   */
  public void init(int nr, Color fillColor)
  {
    this.fillColor = fillColor;
    nrVertices = nr;
    xpos = new double[nr];
    ypos = new double[nr];
    xnormals = new double[nr];
    ynormals = new double[nr];
    angles = new double[nr];
    xpoints = new int[nr];
    ypoints = new int[nr];
    testx = new double[nr];
    testy = new double[nr];
    dist = new double[nr];
    collideInfo = new boolean[nr];
    for (int i = 0; i < collideInfo.length; i++)
      collideInfo[i] = true;
    boundingSphere = new BoundingSphere();
    
    alterButton = new GUIButton(0, 10, 0, 20, 20, "alter", Simulator.alterImage);
    // The alter button starts pressed, matching selectionMode 0 in performActionById.
    alterButton.down = true;
    rotateButton = new GUIButton(30, 10, 0, 20, 20, "rotate", Simulator.rotateImage);
    components.addElement(alterButton);
    components.addElement(rotateButton);
    components.addElement(new GUIButton(-40, 10, 0, 20, 20, "destroy", Simulator.destroyImage));
  }
  
  public void rotate(double dtheta)
  {
    dirty = true;
    double dx, dy, c, s;
    for (int i = 0; i < nrVertices; i++)
    {
      // Standard 2D rotation of each vertex about the pivot; for example, vertex (rotx+1, roty)
      // with dtheta = PI/2 ends at (rotx, roty+1).
      dx = xpos[i] - rotx;
      dy = ypos[i] - roty;
      c = Math.cos(dtheta);
      s = Math.sin(dtheta);
      xpos[i] = rotx + dx*c - dy*s;
      ypos[i] = roty + dx*s + dy*c; 
    }
    calculateNormals();
    calculateBoundingSphere();
  }

  public void scale(double sx, double sy, double cx, double cy)
  {
    dirty = true;
    double dx, dy;
    
    for (int i = 0; i < nrVertices; i++)
    {
      dx = xpos[i] - cx;
      dy = ypos[i] - cy;
      xpos[i] = cx + dx*sx;
      ypos[i] = cy + dy*sy;
    }
    calculateNormals();
    calculateBoundingSphere();
  }
  
  public double getScaleX(double mouseDX, double mouseDY)
  {
    return getScaleX(mouseDX, mouseDY, rotx, roty);
  }
  
  /**
   * Ratio of the dragged vertex's new x offset from cx to its old one; for example, xpos = 10, cx
   * = 0 and mouseDX = 5 give 1.5. With no drag active (posDragged -1) it returns 1, and a vertex
   * lying exactly at cx makes the divisor zero.
   */
  public double getScaleX(double mouseDX, double mouseDY, double cx, double cy)
  {
    double res = 1;
    if (posDragged != -1)
      res = (xpos[posDragged] + mouseDX - cx)/
        (xpos[posDragged] - cx);
    return res;
  }
  
  public double getScaleY(double mouseDX, double mouseDY)
  {
    return getScaleY(mouseDX, mouseDY, rotx, roty);
  }

  public double getScaleY(double mouseDX, double mouseDY, double cx, double cy)
  {
    double res = 1;
    if (posDragged != -1)
      res = (ypos[posDragged] + mouseDY - cy)/
        (ypos[posDragged] - cy);
    return res;
  }
  
  public void setAngle(double angle)
  {
    dirty = true;
    double dx, dy, c, s;
    double diff;
    for (int i = 0; i < nrVertices; i++)
    {
      dx = xpos[i] - rotx;
      dy = ypos[i] - roty;
      // Distance from the pivot, kept while only the vertex's polar angle changes; with angles[0]
      // = 0.2 and angle = 0.5, each vertex turns by 0.3.
      diff = Math.sqrt(dx*dx + dy*dy);
      // Every vertex turns about the pivot by the same amount, so the first edge ends up at angle.
      xpos[i] = rotx + diff* Math.cos(Math.atan2(dy, dx) + angle - angles[0]);
      ypos[i] = roty + diff* Math.sin(Math.atan2(dy, dx) + angle - angles[0]); 
    }
    calculateNormals();
    calculateBoundingSphere();
  }
  
  // Edge angles and outward normals, one per edge from vertex i to i+1.
  void calculateNormals()
  {
    double dx, dy;
    for (int i = 0; i < nrVertices; i++)
    {
      dx = xpos[(i+1)%nrVertices] - xpos[i];
      dy = ypos[(i+1)%nrVertices] - ypos[i];
      angles[i] = Math.atan2(dy, dx);
      // Rotating the edge direction by -PI/2 gives the normal, a unit vector because it is built
      // from cos and sin.
      double angle = angles[i] - Math.PI/2;
      xnormals[i] = Math.cos(angle);
      ynormals[i] = Math.sin(angle);
    }
  }
  
  /**
   * Maps world to screen as zoom*pos - offset and fills xpoints and ypoints, which paint and
   * paintWired then draw.
   */
  public boolean doDraw(double currentZoomX, double currentZoomY,
      double xoffset, double yoffset)
  {
    boolean isInsideView = true;
    for (int i = 0; i < nrVertices; i++)
    {
      xpoints[i] = (int) (currentZoomX*xpos[i] - xoffset);
      ypoints[i] = (int) (currentZoomY*ypos[i] - yoffset);
    }
    return isInsideView;
  }

  /**
   * <p>
   * Paints distanced, to give a 3D effect. 
   */
  public void paintDistanced(Graphics g, double zoomX, double zoomY,
      double xoffset, double yoffset,  int horizonCenterX, int horizonCenterY)
  {
    g.setColor(fillColor);
    for (int i = 0; i < nrVertices; i++)
    {
      // Divides by relativeDistance about the horizon centre, so larger values draw the shape
      // smaller and nearer the centre.
      xpoints[i] = (int) (((xpos[i] - xoffset)*zoomX)/relativeDistance + horizonCenterX);
      ypoints[i] = (int) (((ypos[i] - yoffset)*zoomY)/relativeDistance + horizonCenterY);
    }
    g.fillPolygon(xpoints, ypoints, xpoints.length);
  }
  
  public void paint(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset)
  {
    if (doDraw(zoomX, zoomY, xoffset, yoffset))
    {
      g.setColor(fillColor);
      g.fillPolygon(xpoints, ypoints, xpoints.length);
    }
  }
  
  public void paintWired(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset)
  {
    if (doDraw(zoomX, zoomY, xoffset, yoffset))
    {
      g.setColor(fillColor);
      g.drawPolygon(xpoints, ypoints, xpoints.length);
    }
  }
  
  /**
   * All vertices must be moved in order to get them to stay in the
   * same relative position when the mouse is clicked and keeps
   * being dragged. 
   */
  public void move(double dx, double dy)
  {
    for (int i = 0; i < nrVertices; i++)
    {
      xpos[i] += dx;
      ypos[i] += dy;
    }  
    rotx += dx;
    roty += dy;
  }
  
  /**
   * Moves the pivot to (x, y) and shifts each vertex by the same delta; for example, rotx = 5 and
   * x = 8 move every vertex by +3 in x.
   */
  public void setPosition(double x, double y)
  {
    dirty = true;
    double cx = rotx;
    double cy = roty;
    double dx = x - cx;
    double dy = y - cy;
    for (int i = 0; i < nrVertices; i++)
    {
      xpos[i] = xpos[i] + dx;
      ypos[i] = ypos[i] + dy;
    }  
    rotx = rotx + dx;
    roty = roty + dy;
  }
  
  public double getX()
  {
    return rotx;
  }
  
  public double getY()
  {
    return roty;
  }
  
  /**
   * Moves only the pivot, leaving the vertices where they are, so later rotations turn about the
   * new point.
   */
  public void setRotPoint(double x, double y)
  {
    dirty = true;
    rotx = x;
    roty = y;
  }

  double minx = Double.POSITIVE_INFINITY, miny = Double.POSITIVE_INFINITY,
    maxx = Double.NEGATIVE_INFINITY, maxy = Double.NEGATIVE_INFINITY;
  
  /**
   * Only min is reset here; max then starts from min, so the second pass finds the true maximum.
   * With no vertices, min stays at positive infinity.
   */
  public void setMinMaxCoordinates() {
    minx = Double.POSITIVE_INFINITY; miny = Double.POSITIVE_INFINITY;
    for (int i = 0; i < nrVertices; i++)
    {
      if (xpos[i] < minx)
        minx = xpos[i];
      if (ypos[i] < miny)
        miny = ypos[i];
    }
    maxx = minx; maxy = miny;
    for (int i = 0; i < nrVertices; i++)
    {
      if (xpos[i] > maxx)
        maxx = xpos[i];
      if (ypos[i] > maxy)
        maxy = ypos[i];
    }
  }
  
  /**
   * Each getter rescans all vertices, so values are current even after edits that skip
   * setMinMaxCoordinates.
   */
  public double getMinX() { setMinMaxCoordinates(); return minx; }
  public double getMinY() { setMinMaxCoordinates(); return miny; }
  public double getMaxX() { setMinMaxCoordinates(); return maxx; }
  public double getMaxY() { setMinMaxCoordinates(); return maxy; }
  
  // Movement
  int upKeyCode = KeyEvent.VK_8;
  int downKeyCode = KeyEvent.VK_I;
  int leftKeyCode = KeyEvent.VK_U;
  int rightKeyCode = KeyEvent.VK_O;
  int incAngleKeyCode = KeyEvent.VK_1;
  int decAngleKeyCode = KeyEvent.VK_2;
  
  /**
   * Per-tick steps: 1 world unit of movement and 0.01 radian of rotation while a key is held.
   */
  double transIncr = 1.0;
  public double angleInc = 0.01;
  public double angle = 0;
  
  boolean increasing = false, decreasing = false;
  boolean movingUp = false, movingDown = false,
    movingLeft = false, movingRight = false;
  
  /**
   * Scratch buffers sized in init and reused by within and checkAndUpdateWithin to avoid
   * allocating per test.
   */
  double[] testx, testy, dist;
  
  /**
   * Applies every active flag once per call, ignoring t; holding up and left together moves
   * diagonally by transIncr on each axis.
   */
  public void tick(int t)
  {
    // Move about
    if (increasing)
      rotate(angleInc);
    if (decreasing)
      rotate(-angleInc);
    if (movingUp)
      setPosition(rotx, roty - transIncr);
    if (movingDown)
      setPosition(rotx, roty + transIncr);
    if (movingLeft)
      setPosition(rotx - transIncr, roty);
    if (movingRight)
      setPosition(rotx + transIncr, roty);
  }

  public void keyPressed(KeyEvent e) {
    int key = e.getKeyCode();
    if (key == this.upKeyCode)
      movingUp = true;
    else
    if (key == this.downKeyCode)
      movingDown = true;
    else
    if (key == this.leftKeyCode)
      movingLeft = true;
    else
    if (key == this.rightKeyCode)
      movingRight = true;
    
    if (key == this.incAngleKeyCode)
      increasing = true;
    if (key == this.decAngleKeyCode)
      decreasing = true;
  }
  
  public void keyReleased(KeyEvent e) {
    int key = e.getKeyCode();
    if (key == this.incAngleKeyCode)
      increasing = false;
    else
    if (key == this.decAngleKeyCode)
      decreasing = false;

    if (key == this.upKeyCode)
      movingUp = false;
    else
    if (key == this.downKeyCode)
      movingDown = false;
    else
    if (key == this.leftKeyCode)
      movingLeft = false;
    else
    if (key == this.rightKeyCode)
      movingRight = false;
  }


  /**
   * Broad phase: masses are tested edge by edge only when this polygon's bounding sphere,
   * recalculated first if dirty, is within the given sphere.
   */
  public void calculateAndUpdateCollisionForce(Vector masses, BoundingSphere boundingSphere)
  {
    if (getBoundingSphere().within(boundingSphere))
    {
      for (int i = 0; i < masses.size(); i++)
      {
        Mass m = (Mass) masses.elementAt(i);
        calculateAndUpdateCollisionForce(m);
      }
    }
  }
  
  public void checkAndUpdateWithin(Vector masses, BoundingSphere boundingSphere)
  {
    // Uses the stored sphere directly, without the dirty check that getBoundingSphere applies.
    if (this.boundingSphere.within(boundingSphere))
    {
      for (int i = 0; i < masses.size(); i++)
      {
        Mass m = (Mass) masses.elementAt(i);
        checkAndUpdateWithin(m);
      }
    }
  }
  
  public void calculateAndUpdateCollisionForce(Mass m)
  {
    for (int i = 0; i < nrVertices; i++)
    {
      // Tests edge i against the mass's path from (x, y) to (newx, newy) and passes the edge's
      // angle to collide; a path crossing two edges triggers collide twice.
      if (collideInfo[i] == true && MyLine.linesIntersect(
          xpos[i], ypos[i],
          xpos[(i+1)%collideInfo.length], ypos[(i+1)%collideInfo.length],
          m.x, m.y, m.newx, m.newy))
      {
        collide(angles[i], m);
      }
    }
  }
  
  /**
   * Inside test for a convex polygon: the point counts as inside only when it is behind every
   * outward normal, that is, when vertex minus point has a positive dot product with the normal;
   * being exactly on an edge counts as outside.
   */
  public boolean within(double x, double y)
  {
    boolean allInside = true;
    for (int i = 0; i < nrVertices; i++)
    {
      testx[i] = xpos[i] - x;
      testy[i] = ypos[i] - y;
      if (!(testx[i]*xnormals[i] + testy[i]*ynormals[i] > 0))
      {
        allInside = false;
        break;
      }
    }
    return allInside;
  }
  
  public void checkAndUpdateWithin(Mass m)
  {
    if (this.within(m.newx, m.newy))
    {
      double minDist = Double.MAX_VALUE;
      int minDistIndex = 0;
      for (int i = 0; i < nrVertices; i++)
      {
        // Picks the edge with the smallest ptLineDist value to the mass's new position; on ties
        // the lower index wins.
        dist[i] = MyLine.ptLineDist(xpos[i], ypos[i], xpos[(i+1)%nrVertices], ypos[(i+1)%nrVertices], m.newx, m.newy); 
        if (dist[i] < minDist)
        {
          minDist = dist[i];
          minDistIndex = i;
        }
      }
        
      // Push the mass out along the normal of the nearest edge.
      do
      {
        // Steps of 4 units continue until the mass is no longer behind that edge, so a mass 10
        // units inside moves 12 units, in three steps.
        m.newx += 4*xnormals[minDistIndex];
        m.newy += 4*ynormals[minDistIndex];
        
        testx[minDistIndex] = xpos[minDistIndex] - m.newx;
        testy[minDistIndex] = ypos[minDistIndex] - m.newy;
      }
      while (testx[minDistIndex]*xnormals[minDistIndex] + testy[minDistIndex]*ynormals[minDistIndex] > 0);
    }
  }
  
  /**
   * Orders the two points by x before atan2, so the result does not depend on segment direction;
   * for example, (2,0) to (0,0) gives 0 rather than PI.
   */
  double calculateAngle(double x0, double y0, double x1, double y1)
  {
    if (x0 > x1)
      return Math.atan2(y0-y1, x0-x1);
    else
      return Math.atan2(y1-y0, x1-x0);
  }

  boolean handleClickedRotateRects(int x, int y)
  {
    double xoff = Simulator.xoffset;
    double yoff = Simulator.yoffset;
    double currentZoomX = Simulator.currentZoomX;
    double currentZoomY = Simulator.currentZoomY;
    // Screen-to-world inverse of doDraw's mapping, saved as the drag's starting mouse position.
    double _mouseRealX = (x + xoff)/currentZoomX;
    double _mouseRealY = (y + yoff)/currentZoomY;
    
    // The pivot handle is checked before the vertex handles, so it wins when both overlap; strict
    // comparisons make each hit box 5 by 5 pixels.
    int rx = (int) (currentZoomX*(rotx) - xoff);
    int ry = (int) (currentZoomY*(roty) - yoff);
    if (x > rx - 3 && x < rx + 3 && y > ry - 3 && y < ry + 3)
    {
      // posDragged equal to nrVertices marks the pivot handle rather than a vertex.
      posDragged = this.nrVertices;
      mouseRealX = _mouseRealX;
      mouseRealY = _mouseRealY;
      return true;
    }
    
    for (int i = 0; i < nrVertices; i++)
    {
      rx = (int) (currentZoomX*(xpos[i]) - xoff);
      ry = (int) (currentZoomY*(ypos[i]) - yoff);
      if (x > rx - 3 && x < rx + 3 && y > ry - 3 && y < ry + 3)
      {
        posDragged = i;
        mouseRealX = _mouseRealX;
        mouseRealY = _mouseRealY;
        return true;
      }
    }
    return false;
  }
  
  // Signed angle between two vectors, from their cross product.
  double diffAngle(double x0_norm, double y0_norm, double x1_norm, double y1_norm) 
  {
    // The asin form limits results to the range -PI/2 to PI/2; for example, (1,0) to (1,1) gives
    // asin(1/sqrt(2)) = PI/4. A zero-length vector makes the division yield NaN.
    return Math.asin( (x0_norm*y1_norm - x1_norm*y0_norm)/
        (Math.sqrt(x0_norm*x0_norm + y0_norm*y0_norm)*Math.sqrt(x1_norm*x1_norm + y1_norm*y1_norm)));
  }
  
  double handleDraggedRotateRects(double mouseDX, double mouseDY)
  {
    double angle = 0; // 0 = no rotation
    if (posDragged != -1)
    {
      if (posDragged == this.nrVertices) // === rotation rect
      {
        // Dragging the pivot only moves it and returns angle 0.
        rotx += mouseDX;
        roty += mouseDY;
      }
      else {
        // Angle between the vertex's offset from the pivot before and after adding the mouse
        // delta; the whole polygon then turns by it.
        angle = diffAngle(
            xpos[posDragged] - rotx,
            ypos[posDragged] - roty,
            xpos[posDragged] - rotx + mouseDX,
            ypos[posDragged] - roty + mouseDY);

        this.rotate(angle);
      }
    }
    return angle;
  }
  
  boolean handleClickedAlterRects(int x, int y)
  {
    double xoff = Simulator.xoffset;
    double yoff = Simulator.yoffset;
    double currentZoomX = Simulator.currentZoomX;
    double currentZoomY = Simulator.currentZoomY;
    double _mouseRealX = (x + xoff)/currentZoomX;
    double _mouseRealY = (y + yoff)/currentZoomY;
    
    for (int i = 0; i < nrVertices; i++)
    {
      int rx = (int) (currentZoomX*(xpos[i]) - xoff);
      int ry = (int) (currentZoomY*(ypos[i]) - yoff);
      if (x > rx - 3 && x < rx + 3 && y > ry - 3 && y < ry + 3)
      {
        posDragged = i;
        mouseRealX = _mouseRealX;
        mouseRealY = _mouseRealY;
        return true;
      }
    }
    return false;
  }

  /**
   * Moves a single vertex, reshaping the polygon, then refreshes the normals and the sphere so the
   * collision tests match the new shape.
   */
  void handleDraggedAlterRects(double mouseDX, double mouseDY)
  {
    if (posDragged != -1)
    {
      xpos[posDragged] += mouseDX;
      ypos[posDragged] += mouseDY;
      
      this.calculateNormals();
      this.calculateBoundingSphere();
    }
  }

  void paintAlterRects(Graphics g, double currentZoomX, double currentZoomY,
      double xoffset, double yoffset)
  {
    for (int i = 0; i < nrVertices; i++)
    {
      int rx = (int) (currentZoomX*(xpos[i]) - xoffset);
      int ry = (int) (currentZoomY*(ypos[i]) - yoffset);
      GUIUtils.paintSelectionRect(g, rx, ry);
    }
  }

  void paintRotateRects(Graphics g, double currentZoomX, double currentZoomY,
      double xoffset, double yoffset)
  {
    for (int i = 0; i < nrVertices; i++)
    {
      int rx = (int) (currentZoomX*(xpos[i]) - xoffset);
      int ry = (int) (currentZoomY*(ypos[i]) - yoffset);
      GUIUtils.paintSelectionRect(g, rx, ry);
    }

    // The pivot marker is painted last, over the vertex markers.
    int rx = (int) (currentZoomX*(rotx) - xoffset);
    int ry = (int) (currentZoomY*(roty) - yoffset);
    GUIUtils.paintRotationRect(g, rx, ry);
  }
  
  public void paintComponents(Graphics g,
      double currentZoomX, double currentZoomY,
      double xoffset, double yoffset)
  {
    // Refreshes minx, miny and maxy, which also anchor the hit tests in handleClickedComponents;
    // that method reads the values from the latest paint.
    setMinMaxCoordinates();
    
    for (int i = 0; i < components.size(); i++)
    {
      GUIComponent gc = (GUIComponent) components.elementAt(i);
      // relId 0 anchors at the bottom-left corner (minx, maxy) and relId 1 at the top-left (minx,
      // miny); components with other relId values are neither painted nor clickable.
      if (gc.relId == 0)
        gc.paint(g, currentZoomX, currentZoomY, xoffset, yoffset, minx, maxy);
      else
        if (gc.relId == 1)
          gc.paint(g, currentZoomX, currentZoomY, xoffset, yoffset, minx, miny);
    }
  }

  GUIButton alterButton, rotateButton;

  public boolean handleClickedComponents(int x, int y)
  {
    boolean handled = false;
    // Every component under the click fires, not only the first one found.
    for (int i = 0; i < components.size(); i++)
    {
      GUIComponent gc = (GUIComponent) components.elementAt(i);
      if (gc.relId == 0)
      {
        if (gc.within(x, y, minx, maxy))
        {
          handled = true;
          performActionById(gc.getActionId());
        }
      }
      else 
        if (gc.relId == 1)
        {
          if (gc.within(x, y, minx, miny))
          {
            handled = true;
            performActionById(gc.getActionId());
          }
        }
    }
    return handled;
  }
  
  public void performActionById(String actionId)
  {
    if (actionId.equals("alter"))
    {
      alterButton.down = true;
      rotateButton.down = false;
      // selectionMode 0 is alter (vertex handles) and 1 is rotate (pivot plus vertex handles); the
      // two buttons act as a radio pair.
      selectionMode = 0;
    }
    if (actionId.equals("rotate"))
    {
      alterButton.down = false;
      rotateButton.down = true;
      selectionMode = 1;
    }
    if (actionId.equals("destroy"))
    {
      // Removes the object from the simulation and stops it from receiving mouse events, then
      // clears the selection.
      Simulator.removePhysicalObject(this);
      Simulator.parent.removeMouseListener(this);
      Simulator.parent.removeMouseMotionListener(this);
      Simulator.selectedObject = null;
    }
  }
}
