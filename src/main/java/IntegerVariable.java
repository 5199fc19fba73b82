/*
 * Shows an integer value as a label to one player and writes it out as an XML element. init
 * records the starting value and builds the font, so it must run before paint. toXML saves that
 * starting value, not the current one.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class IntegerVariable extends AbstractObject {
	
	public int value;
	int origValue;
	
	public String text = "Value: ";
	
	public int x, y;
	
	public boolean visible = true;
	
	public int font_size = 20;
	
	public int for_player = 0;
	
	Font font;
	
	public String toXML(){
		return "<IntegerVariable " +
				" id=\"" + id + "\" " +
				" value=\"" + origValue + "\" " +
				" text=\"" + text + "\" " +
				" x=\"" + x + "\" " +
				" y=\"" + y + "\" " +
				" for_player=\"" + for_player + "\" " +
				" font_size=\"" + font_size + "\" " +
				" visible=\"" + visible + "\" " +
				
				" />\n";

	}	
	
	
	public void paint(Graphics g, double xscaling, double yscaling, double offsetx, double offsety) {
		
		if (for_player == Simulator.currentPlayer && visible){
			g.setFont(font);
			g.setColor(Color.black);
			
			// The black copy is offset by 3 pixels and drawn first, so the green text drawn over
			// it gets a drop shadow.
			g.drawString(text + " " + value, x+3 ,y+3);
			
			g.setColor(Color.green);
			g.drawString(text + " " + value, x ,y);
		}
	}


	@Override
	public void init() {
		origValue = value;
		font =  new Font("SansSerif", Font.BOLD, font_size);

	}
 
}
