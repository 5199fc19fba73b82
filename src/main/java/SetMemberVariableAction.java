/*
 * Action that uses reflection to set one public field, named by var_name, on a target to the text
 * in value. Only one target is used, by priority object, then action, then event, both when
 * serialising and when executing.
 */
import java.applet.Applet;
import java.lang.reflect.Field;

public class SetMemberVariableAction extends GameAction{
    public PhysicalObject object;
    public GameEvent event;
    public GameAction action;
    public String var_name;
    public String value;

    public String toXML(){
	String ret="<SetMemberVariableAction  id=\""+id+"\" ";
	if (object!=null){
	    ret += " object=\""+object.id+"\" ";
	}
	else if (action!=null){
	    ret += " action=\""+action.id+"\" ";
	}
	else if (event!=null){
	    ret += " event=\""+event.id+"\" ";
	}
	ret += " var_name=\""+var_name+"\" ";
	ret += " value=\""+value+"\" ";
	ret+= " />\n";
	return ret;
    }

    void setVarValue(Object o){
	try{
	    Class c = o.getClass();
	    System.out.println("hej !!!! ----- "+c.getName());
	    // getField finds public fields only, inherited ones included; an unknown name throws, is
	    // printed, and leaves the target unchanged.
	    Field f = c.getField(var_name);
	    Class tdecl=f.getType();
	    if (tdecl.isPrimitive()){
		String tname = tdecl.getName();
		if (tname.equals("double")){
		    // A value that does not parse throws here and is caught below, so the field keeps its
		    // old value.
		    f.setDouble(o,Double.valueOf(value).doubleValue());
		}
		else if (tname.equals("int")){
		    f.setInt(o,Integer.parseInt(value));
		}
		else if (tname.equals("long")){
		    f.setLong(o,Long.parseLong(value));
		}
		else if (tname.equals("boolean")){
		    // Any text other than exactly "true" sets false.
		    boolean b = value.equals("true");
		    f.setBoolean(o,b);
		}
	    }
	    else{
		String tname = tdecl.getName();
		if (tname.equals("java.lang.String")){
		    f.set(o,value);
		}
		else{
		    System.out.println("setmembervariableaction does not support "+tname+" yet");
		}
	    }
	} 
	catch (Exception e){
	    e.printStackTrace();
	}

    }

    public void execute(Simulator sim, Applet applet){
	if (object!=null){
	    setVarValue(object);
	}
	else if (action!= null){
	    setVarValue(action);
	    
	}
	else if (event!=null){
	    setVarValue(event);
	}
    }
}
