/*
 * Builds a four-armed gray star from four triangles meeting at its center, with a bounding sphere
 * of radius max(width, height), and turns it by rotSpeed every tick regardless of the time step.
 */
import java.awt.Color;

public class Star extends ComposedSolidObject {
	public double rotSpeed = 0; 
	public Star(double xpos, double ypos, double width, double height, double rotSpeed) {
		x = xpos;
		y = ypos;
		this.width = width;
		this.height = height;
		this.rotSpeed = rotSpeed;
		init();
	}
	@Override
	public void init() {
		boundingSphere = new BoundingSphere(x,y,Math.max(width, height));
		// Arms point down, right, up and left, and each arm's base spans a tenth of the width on
		// either side of the center.
		children.addElement(new SolidTriangle(
				x+width/10.0,y, 
				x,y+height/2.0, 
				x-width/10.0,y, 
				x, y, 
				new Color(0.3f,0.3f,0.3f)));
		children.addElement(new SolidTriangle(
				x,y-width/10.0, 
				x+width/2.0,y, 
				x, y+width/10.0, 
				x, y, 
				new Color(0.4f,0.4f,0.4f)));
		children.addElement(new SolidTriangle(
				x+width/10.0,y, 
				x-width/10.0,y, 
				x, y-height/2.0, 
				x, y, 
				new Color(0.5f,0.5f,0.5f)));
		children.addElement(new SolidTriangle(
				x,y+width/10.0, 
				x-width/2.0,y, 
				x, y-width/10.0, 
				x, y, 
				new Color(0.6f,0.6f,0.6f)));
	}
	@Override
	public void tick(int timeStep) {
		rotate(rotSpeed);
	}
}
