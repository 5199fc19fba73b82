/**
 * Base controller that sends the command strings reset, save, pause and run to the empty methods
 * of the same name; any other string is ignored, and applicable always returns false.
 */
public class Controller extends GameObject {

	public String filename;

	public Controller(){

	}

	public void tick(int t){
	}

	public void performCommand(String commandString){
		if(commandString.equals("reset")){
			reset();
		}else if(commandString.equals("save")){
			save();
		}else if(commandString.equals("pause")){
			pause();
		}else if(commandString.equals("run")){
			run();
		}
	}

	public void reset(){
	}

	public void save(){
	}

	public void pause(){
	}

	public void run(){
	}

	public boolean applicable(){
	    return false;
	}
	
}
