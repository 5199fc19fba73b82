/*
 * A game event that fires while its key, Enter by default, is held down. It scans
 * Simulator.keyDownInfos for an entry with a matching code that is marked down.
 */
import java.awt.event.KeyEvent;

public class KeyPressedEvent extends GameEvent {
	
	boolean firstTime = true;
	public KeySpecification key;
	
	public KeyPressedEvent(){
		key = new KeySpecification(KeyEvent.VK_ENTER);
	}

	@Override
	boolean isTriggered() {
		
		for (int i =0;i<Simulator.keyDownInfos.length;i++){
			if (key.key == Simulator.keyDownInfos[i].keyCode &&  Simulator.keyDownInfos[i].isDown)
				return true;
		}
		// No entry matched; this is also the result when the array is empty.
		return false;
	}


	@Override
	public void init() {
	}
	
	public String toXML() {
		return "<KeyPressedEvent "
				+ " id=\"" + id + "\" "
				+ " key=\"" +key.getKeyCodeName() + "\" "
				+ " />\n";
	}

}
