/*
 * A parameter holding one key, Enter by default, written to XML by the key's VK_ constant name.
 */
import java.awt.event.KeyEvent;

public class KeyParameter extends Parameter {
	
	public KeySpecification value = new KeySpecification(KeyEvent.VK_ENTER);

	public String toXML() {
		return "<KeyParameter "
				+ " id=\"" + id + "\" "
				+ " value=\"" + value.getKeyCodeName() + "\" "
				+ " />\n";
	}
	
	

}
