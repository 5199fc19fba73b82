/*
 * A Spring whose paint is empty, so it draws nothing; toXML names each end by the id of the
 * attached object's center mass.
 */
import java.awt.Graphics;

public class InvicibleSpring extends Spring {

	public String toXML() {
		return "<InvicibleSpring "
				+ "from=\"" + fromObject.getCenterMass().id + "\" " 
				+ "to=\"" + toObject.getCenterMass().id + "\" " 
				+ "k=\"" + k + "\" " 
				+ "d=\"" + d + "\" " 
				+ "activated=\"" + activated + "\" " 
				+ "forceThreshold=\"" + forceThreshold + "\" "
				+ " />\n";
	}
	
	@Override
	public void paint(Graphics g, double xscaling, double yscaling,
			double offsetx, double offsety) {
	}
	
}
