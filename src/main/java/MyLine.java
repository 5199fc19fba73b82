/**
 * Gives the code Line2D's static line tests under this name.
 */
public class MyLine extends java.awt.geom.Line2D.Double {
}
