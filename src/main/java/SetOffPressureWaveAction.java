/*
 * Action that starts a pressure wave once and finishes in the same call; with auto_reset it starts
 * the wave on every execution.
 */
import java.applet.Applet;

public class SetOffPressureWaveAction extends GameAction{
    public AbstractObject wave;
    public boolean auto_reset = false;
    boolean hasExecuted=false;

    public String toXML(){
	return "<SetOffPressureWaveAction  id=\""+id+"\" "+" wave=\""+wave.id+"\" "+" auto_reset=\""+auto_reset+"\" "+" />\n";
    }


    public void execute(Simulator sim, Applet applet){
	if (!hasExecuted){
	    ((PressureWave)wave).start();
	    hasExecuted = true;
	}
	if (auto_reset){
	    hasExecuted=false;
	}
	executing=false;
    }

}
