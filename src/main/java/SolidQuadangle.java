/*
 * Builds a four-vertex SolidPolygon from the given corner points and pivot, and computes its
 * normals and bounding sphere before it is used.
 */
import java.awt.Color;

public class SolidQuadangle extends SolidPolygon
{
  public SolidQuadangle(
      double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3,
      double rotx, double roty, Color fillColor)
  {
    init(x0, y0, x1, y1, x2, y2, x3, y3, rotx, roty, fillColor);
  }
  
  public SolidQuadangle()
  {
  }
  
  public void init(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3,
                   double rotx, double roty, Color fillColor)
  {
    // The colour is passed through the field here and replaced at the end with the argument.
    super.init(4, this.fillColor);
    xpos[0] = x0; ypos[0] = y0;
    xpos[1] = x1; ypos[1] = y1;
    xpos[2] = x2; ypos[2] = y2;
    xpos[3] = x3; ypos[3] = y3;
    
    // calculateNormals recomputes these angles from vertex order, so the ordering that
    // calculateAngle applies does not persist.
    angles[0] = calculateAngle(xpos[0], ypos[0], xpos[1], ypos[1]);
    angles[1] = calculateAngle(xpos[1], ypos[1], xpos[2], ypos[2]);
    angles[2] = calculateAngle(xpos[2], ypos[2], xpos[3], ypos[3]);
    angles[3] = calculateAngle(xpos[3], ypos[3], xpos[0], ypos[0]);
    
    calculateNormals();

    calculateBoundingSphere();
    // The pivot is set after calculateBoundingSphere, which uses only the vertices.
    this.rotx = rotx;
    this.roty = roty;
    
    this.fillColor = fillColor;
  }
}
