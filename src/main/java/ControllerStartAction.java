/**
 * Action that runs its controller when started and pauses it when stopped, takes its applicability
 * from that controller, and writes its parallel flag and controller id to XML.
 */
public class ControllerStartAction extends ControllerAction {

	Controller controller;

	public ControllerStartAction(Controller controller){
		super();
		this.controller = controller;
	}

	public String toXML(){
		return "<controller_start parallel=\"" + parallel +"\" controller_id = \"" + controller.id + "\" />\n";
	}


	public void startExecution(){
		controller.run();
	}
	
	public void stopExecution(){
		controller.pause();
	}

	public boolean applicable(){
		return controller.applicable();
	}

	public String toString(){
		return "controllerstartaction(" + controller.id + ")";
	}

}
