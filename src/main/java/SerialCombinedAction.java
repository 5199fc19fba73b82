/*
 * Runs child actions one after another, moving to the next only once the current one stops
 * executing. When all are done it stops executing and, with auto_reset, rewinds so the sequence
 * repeats.
 */
import java.awt.Graphics;
import java.util.Vector;

public class SerialCombinedAction extends GameAction{
    public Vector children;
    public boolean  auto_reset = false;

    public String toXML(){
	String ret = "";
	ret+= "<SerialCombinedAction id=\""+id+"\" auto_reset=\""+auto_reset+"\" >\n";
	for (int i=0; i< children.size();i++){
	    ret+= ((GameAction)children.elementAt(i)).toXML();
	}
	ret+= "</SerialCombinedAction>\n";

	return ret;
    }

    /**
     * Index of the child being run; reaching children.size() marks the sequence done.
     */
    int actionNr=0;

    public void execute(Simulator sim){
	executing=true;
	if (actionNr>=children.size()){
	    executing = false;
	    if (auto_reset){
		reset();
	    }
	    return;
	}

	GameAction action = (GameAction)children.elementAt(actionNr);
	action.execute(sim);
	// A child still executing is called again next time, so one child may span several calls.
	if (!action.isExecuting()){
	    actionNr++;
	}
    }

    public void init(){
	for (int i=0;i<children.size();i++){
	    ((GameAction)children.elementAt(i)).init();
	}
    }

    public void reset(){
	actionNr=0;
	for (int i=0;i<children.size();i++){
	    ((GameAction)children.elementAt(i)).reset();
	}
    }

    public boolean isPaintable(){
	return true;
    }

    public void paint(Graphics g){
	if (actionNr<children.size()){
	    ((GameAction)children.elementAt(actionNr)).paint(g);
	}
    }

}
