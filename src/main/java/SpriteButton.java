/*
 * Draws an image button with a black shadow rectangle shifted shadowInc pixels down and right.
 * While pressed, the image is drawn over the shadow, so the button looks pushed in.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * A class that represents a button.
 */
public class SpriteButton {
	Image sprite;

	int x, y, width, height;
	
	ImageObserver observer;

	boolean pressed = false;

	int shadowInc = 2;

	public SpriteButton(int x, int y, int width, int height, Image sprite, ImageObserver observer) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.observer = observer;
	}
	
	/**
	 * offx and offy move the whole button, shadow included; the shadow is filled first so the
	 * image always covers it.
	 */
	public void paint(Graphics g, int offx, int offy) {
		g.setColor(Color.black);
		g.fillRect(x + shadowInc + offx, y + shadowInc + offy, width, height);

		if (pressed) {
			g.drawImage(sprite, x + shadowInc + offx, y + shadowInc + offy, width, height, observer);
		} else {
			g.drawImage(sprite, x + offx, y + offy, width, height, observer);		
		}
	}

}
