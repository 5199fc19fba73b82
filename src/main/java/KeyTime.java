/**
 * Records that a key code went down or up at a given time, with a readable toString and an XML
 * form; init does nothing.
 */
class KeyTime implements Initable{
	
	public int keyCode;
	public int time;
	public boolean down;
	
	public String toString(){
		return"" + 
		"t=" + time +
		" key=" + keyCode +
		" down=" + down;
	}
	
	public String toXML(){
		return "<KeyTime "
				+ " time=\"" + time + "\" "
				+ " keyCode=\"" + keyCode + "\" "
				+ " down=\"" + down + "\" "
				+ " />\n";
	}

	@Override
	public void init() {
		
	}
	
	public KeyTime(int time, int keyCode, boolean down){
		this.keyCode = keyCode;
		this.time = time;
		this.down = down;
	}
}
