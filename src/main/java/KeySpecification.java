/*
 * Wraps a key code and maps it back to the name of the matching KeyEvent VK_ constant, by
 * reflecting over KeyEvent's public int fields.
 */
import java.lang.reflect.Field;

public class KeySpecification {
	
	public int key;
	public KeySpecification(){
	}

	public KeySpecification(int key){
		this.key = key;
	}

	/*
	 * Looks up the name of the KeyEvent VK_ constant matching this key code.
	 */
	public String getKeyCodeName() {
		try {
			Class keyEventClass = Class.forName("java.awt.event.KeyEvent");
			Field[] fields = keyEventClass.getFields();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				if (f.getType().getName().equals("int") && f.getName().startsWith("VK_")) {
					int value = f.getInt(null);
					if (value == key) {
						return f.getName();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is returned both when no constant matches and when reflection throws, so an unknown
		// code is written as VK_A.
		return "VK_A";
	}

}
