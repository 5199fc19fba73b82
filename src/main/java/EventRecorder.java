import java.util.Vector;

public class EventRecorder extends GameObject {

	Vector events = new Vector();
	int currentPosition = 0;

	int lastKeyCode = -1;
	int lastTime = -1;

	public EventRecorder(){

	}

	public void registerKeyEvent(int time, int keycode, boolean pressed){
		// Only the previous registration is compared: a second event for the same key in the same
		// step is dropped even if pressed differs.
		if(keycode == lastKeyCode && lastTime == time){
			return;
		}
		lastKeyCode = keycode;
		lastTime = time;
			
		events.addElement(new KeyTime(time, keycode, pressed));
	}

	public void rewind(){
		// Clearing lastKeyCode and lastTime keeps the first event recorded after a rewind from
		// being dropped as a duplicate.
		currentPosition = 0;
		lastKeyCode = -1;
		lastTime = -1;
	}

	public void reset(){
		rewind();
		// reset also discards the recorded events; rewind only replays from the start.
		events.removeAllElements();
	}

	public String toXML(){
		String s = "<replay>\n";
		for(int i = 0; i < events.size(); i++){
			s += ((KeyTime) events.elementAt(i)).toXML();
		}
		s += "</replay>\n";
		return s;
	}

	public String toString(){
		String s = "";
		for(int i = 0; i < events.size(); i++){
			s += events.elementAt(i);
		}
		return s;
	}
	
	/* skips the position past all events before the given time step, then returns the first event
	 * at that time step with the given keycode, or null if there is none. */
	public KeyTime getAndUpdateNextEvent(int time, int keyCode){
		// Events must be stored in ascending time. currentPosition only moves past earlier steps,
		// never past events in the current step, so several keys can each be looked up in the same
		// step.
		if(currentPosition >= events.size()){
			return null;
		}

		KeyTime event = (KeyTime) events.elementAt(currentPosition);
		
		/* skip as long as the event is some time in the past */
		while(event.time < time){
			currentPosition++;
			if(currentPosition >= events.size()){
				return null;
			}
			event = (KeyTime) events.elementAt(currentPosition);
		}
		int position = currentPosition;
		
		/* if the event is some time in the present.. */
		if(event.time == time){

			/* we pass all events at the same time step */
			while(event.time == time){
				position++;
				
				/* and match for the keycode, if we find it, return */
				if(event.keyCode == keyCode){
					return event;
				/* else keep on passing events at the same time step */
				}else{
					if(position >= events.size()){
						return null;
					}
					event = (KeyTime) events.elementAt(position);
				}
			}
		}

		/* no matching event at this time step */
		return null;
	}

}
