/**
 * Action that moves object to (new_x, new_y), choosing setPositionKeepVelocities or setPosition by
 * keep_velocities. toXML needs object set, because it writes object.id.
 */
public class TeleportAction extends GameAction
{
	public PhysicalObject object;
	public double new_x = 0;
	public double new_y = 0;
	public boolean keep_velocities = false;
	
	public String toXML()
	{	return "<TeleportAction "+
		" id=\""+id+"\" "+
		" object=\""+object.id+"\" "+
		" new_x=\""+new_x+"\" "+
		" new_y=\""+new_y+"\" "+
		" keep_velocities=\""+keep_velocities+"\" "+
		" />\n";
	}

	public void execute(Simulator simulator)
	{	if (keep_velocities) object.setPositionKeepVelocities(new_x,new_y);
		else object.setPosition(new_x,new_y);
	
		// Cleared right after the move, so one execute call completes the action.
		executing = false;
	}
}
