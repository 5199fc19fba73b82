/*
 * Action that sets a boolean variable to true when new_value is exactly "true", else false; other
 * variable types are left unchanged.
 */
import java.applet.Applet;

public class SetVariableAction extends GameAction{
    public AbstractObject variable;
    public String new_value;

    public String toXML(){
	return "<SetVariableAction  id=\""+id+"\" "+" variable=\""+variable.id+"\" "+" new_value=\""+new_value+"\" "+" />\n";
    }

    public void execute(Simulator sim, Applet applet){
	if (variable instanceof BooleanVariable){
	    ((BooleanVariable)variable).value = new_value.equals("true");
	}
    }
}
