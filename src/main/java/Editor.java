/*
 * Editor palette drawn only while the static active flag is on. That flag is shared by every
 * Editor instance, and activate and deactivate switch it for all of them.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.net.URL;

public class Editor {
	static boolean active = false;
	Palette solidPalette = new Palette(20, 20);

	Applet applet;

	int buttonWidth = 20;
	int buttonHeight = 20;

	public Editor(Applet a){
		applet = a;
		URL codeBase = applet.getCodeBase();

		// The two buttons sit side by side at x 5 and 30, and their images are loaded from the
		// applet's code base.
		solidPalette.addButton(new SpriteButton( 5, 5, buttonWidth, buttonHeight, applet.getImage(codeBase, "triangle.gif"), applet));
		solidPalette.addButton(new SpriteButton(30, 5, buttonWidth, buttonHeight, applet.getImage(codeBase, "rectangle.gif"), applet));
	}

	public void paint(Graphics g){
		if(active){
			solidPalette.paint(g);
		}
	}

	public static void activate(){
		System.out.println("activated");
		active = true;
	}

	public static void deactivate(){
		System.out.println("deactivated");
		active = false;
	}

	public static boolean activated(){
		return active;
	}
}
