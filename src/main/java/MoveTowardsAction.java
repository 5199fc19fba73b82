/*
 * A game action whose execute moves object one step of length speed toward the current position of
 * target_object. toXML refers to both objects by their ids.
 */
import java.applet.Applet;

public class MoveTowardsAction extends GameAction
{

public PhysicalObject object;
public PhysicalObject target_object;
public double speed = 1;

public MoveTowardsAction()
{
}

public String toXML()
{
return "<MoveTowardsAction "+" id=\""+super.id+"\" "+ " object=\""+object.id+"\" "+ " target_object=\""+target_object.id+"\" "+ " speed=\""+speed+"\" "+ " duration=\""+duration+"\" "+" />\n";
}

public void execute(Simulator sim,Applet app)
{    
    executing = true; 
    // With speed 1 and the target straight to the right, the object moves 1 unit right; when
    // closer than speed, it steps past the target.
    double angle = Math.atan2(target_object.getY()-object.getY(),target_object.getX()-object.getX());
    object.setPosition(object.getX() + speed*Math.cos(angle), object.getY() + speed*Math.sin(angle));
}

}
