/*
 * Pairs an AWT color with a string id; r stays -1 unless set from outside, and init builds color
 * from r, g and b only once r has been set.
 */
import java.awt.Color;

public class ColorWithID implements Initable {
	public Color color;
	public String id;

	public int r = -1;
	public int g;
	public int b;

	public ColorWithID() {

	}

	public ColorWithID(Color c, String id) {
		color = c;
		this.id = id;
	}

	public void init() {
		if (r!=-1) {
			color = new Color(r, g, b);
		}
	}

	/**
	 * The tag shows how the color was made: color while r is -1, ColorWithID once channels were
	 * set.
	 */
	public String toXML() {
		String result="";
		if (r==-1) {
			result+="<color ";
	    result+="r=\""+color.getRed()+"\" ";
  	  result+="g=\""+color.getGreen()+"\" ";
    	result+="b=\""+color.getBlue()+"\" ";
	    result+="id=\""+id+"\" />\n";
		} else {
			result+="<ColorWithID ";
	    result+="r=\""+color.getRed()+"\" ";
  	  result+="g=\""+color.getGreen()+"\" ";
    	result+="b=\""+color.getBlue()+"\" ";
	    result+="id=\""+id+"\" />\n";
		}
		return result;
	}

}
