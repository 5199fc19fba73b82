/**
 * A fixed point that pulls a mass toward itself with an inverse-square force, which is added to
 * the mass's force accumulators.
 */
public class GravityPoint
	extends AbstractObject
	implements ForceGiver
{
	public double mass=1;

	public void applyForce(Mass aMass)
	{
		double dx=aMass.x-x;
		double dy=aMass.y-y;

		double dist2=dx*dx+dy*dy;
		// For example, mass 2, kg 1 and dx = 2, dy = 0 give dist2 = 4 and f = 0.5.
		double f=aMass.kg*mass/dist2;

		double distince=Math.sqrt(dist2);
		// Subtracts the unit direction times f, so the force points from the mass toward this
		// point; in the example, fx drops by 0.5.
		aMass.fx-=f*dx/distince;
		aMass.fy-=f*dy/distince;
		
	}
	public double x;
	public double y;
	
	public String toXML()
	{        
		return "<GravityPoint "+
		" id=\""+id+"\" "+
		" mass=\""+mass+"\" "+
		" x=\""+x+"\" "+
		" y=\""+y+"\" "+
		" />\n";
	}

}
