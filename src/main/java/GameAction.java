/*
 * Base class for game actions, whose default methods do nothing or report not paintable, not
 * continuous and not executing; subclasses override execute and the rest as needed.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class GameAction  extends GameObject
{
	public int duration;
	public double double_var;
	boolean executing=false;

	public String toXML()
	{        
		return "";
	}

	boolean isPaintable()
	{        
		return false;
	}
	
	boolean isContinouos()
	{
		return false;
	}

	public void execute(Simulator simulator)
	{
		// The one-argument form passes a null applet, so subclasses that override only the
		// two-argument form also handle this call.
		execute(simulator, null);
	}

	public void execute(Simulator simulator, Applet applet)
	{
	}

	public boolean isExecuting()
	{
		return executing;
	}

	public void stop(){}

	public void paint(Graphics g){}

	/**
	 * Keeps the configured duration as initial_duration.
	 */
	public void init()
	{
		initial_duration=duration;
	}
        
	public void reset()
	{
	}

	public boolean inherited;
	int initial_duration;

}
