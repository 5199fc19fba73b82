/*
 * Moves an object by a velocity that grows by (gx, gy) on each execute; reset sets the velocity
 * back to zero.
 */
import java.applet.Applet;

public class GravityMovementAction
	extends GameAction
{
	public PhysicalObject object;

	public String toXML()
	{        
		return "<GravityMovementAction "+
		" id=\""+id+"\" "+
		" object=\""+object.id+"\" "+
		" gx=\""+gx+"\" "+
		" gy=\""+gy+"\" "+
		" />\n";
	}
	public double gx=0;
	public double gy=0;
	public double vx=0;
	public double vy=0;

	public void execute(Simulator sim,Applet ap)
	{
		// Velocity builds up over calls; with gy = 1, successive executions move the object down
		// by 1, 2 and then 3.
		vy+=gy;
		vx+=gx;
		object.setPosition(object.getX()+vx,object.getY()+vy);
	}

	/**
	 * Only the velocity is cleared; the object stays where it was moved.
	 */
	public void reset()
	{
	    vx=0;
	    vy=0;
	}

}
