/*
 * Builds a three-vertex polygon from explicit corners and a pivot. It stores the vertices,
 * computes each edge's angle with the last edge wrapping to the first vertex, then sets normals,
 * bounding sphere, kf = 1 and min/max coordinates.
 */
import java.awt.Color;

public class SolidTriangle extends SolidPolygon {
    public SolidTriangle(double x1, double y1, double x2, double y2, double x3, double y3, double rotx, double roty, Color fillcolor) {
        super(3, fillcolor);
        xpos[0] = x1;
        ypos[0] = y1;
        xpos[1] = x2;
        ypos[1] = y2;
        xpos[2] = x3;
        ypos[2] = y3;
        for (int i = 0; i < nrVertices; i++) {
            angles[i] = calculateAngle(xpos[i], ypos[i], xpos[(i + 1) % nrVertices], ypos[(i + 1) % nrVertices]);
        }
        this.rotx = rotx;
        this.roty = roty;
        calculateNormals();
        calculateBoundingSphere();
        kf = 1;
        setMinMaxCoordinates();
    }

}
