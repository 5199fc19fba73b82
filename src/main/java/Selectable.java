/*
 * Contract for objects that draw their selected look in a given offset and size.
 */
import java.awt.Graphics;

public interface Selectable{
    public void paintSelected(Graphics g , double xoffset, double yoffset, double width , double height);
}
