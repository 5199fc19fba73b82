/*
 * A scripted game action that moves and turns an object in fixed steps. Each execute adds inc_x,
 * inc_y and inc_angle while the matching counter nr_x, nr_y or nr_angle is above zero, and lowers
 * each counter it uses. executing stays true until all three counters are zero.
 */
import java.applet.Applet;

public class MovementAction extends GameAction
{

public PhysicalObject object;
public double inc_x = 0;
public int nr_x = 0;
public double inc_y = 0;
public int nr_y = 0;
public double inc_angle = 0;
public int nr_angle = 0;

public MovementAction()
{
}

public String toXML()
{
return "<MovementAction "+" id=\""+super.id+"\" "+ " object=\""+object.id+"\" "+ " inc_x=\""+inc_x+"\" "+ " nr_x=\""+nr_x+"\" "+ " inc_y=\""+inc_y+"\" "+ " nr_y=\""+nr_y+"\" "+ " inc_angle=\""+inc_angle+"\" "+ " nr_angle=\""+nr_angle+"\" "+ " duration=\""+duration+"\" "+" />\n";
}

public void execute(Simulator sim,Applet app)
{    
    executing = true; 
    if (nr_x > 0)
    {
        object.setPosition(object.getX()+inc_x,object.getY());
        nr_x--;
    }
    if (nr_y > 0)
    {
        object.setPosition(object.getX(),object.getY()+inc_y);
        nr_y--;
    }
    if (nr_angle > 0)
    {
        object.rotate(inc_angle);
        nr_angle--;
    }
    // With nr_x 2 and nr_y 1, the first call moves in both x and y. The second call moves only in
    // x and then clears executing.
    if (nr_x == 0 && nr_y == 0 && nr_angle == 0)
    {
        executing = false; 
    }
}

}
