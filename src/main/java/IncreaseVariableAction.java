/*
 * Adds a configured amount to an integer variable each time the action executes.
 */
import java.applet.Applet;

public class IncreaseVariableAction
	extends GameAction
{
	public AbstractObject var;

	public String toXML()
	{        
		return "<IncreaseVariableAction "+
		" id=\""+id+"\" "+
		" var=\""+var.id+"\" "+
		" inc_value=\""+inc_value+"\" "+
		" />\n";        
	}

	public String inc_value;
	
	public void execute(Simulator sim,Applet ap)
	{
		// Only IntegerVariable targets change; inc_value is parsed on each call, so a non-numeric
		// value throws NumberFormatException here.
		if(var instanceof IntegerVariable)
		{
			((IntegerVariable)var).value+=Integer.parseInt(inc_value);
		}
	}

}
