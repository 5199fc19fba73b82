/*
 * Drives the torque of a key-controlled mass: tick ramps the torque field by torqueInc toward
 * +absTorque or -absTorque while the increase or decrease key is held, and pulls it toward zero
 * three times as fast when neither is held. Key state comes from keyPressed and keyReleased, or
 * from Simulator.recorder during playback. While recording, tick logs each change it sees.
 * TorqueSpring reads torque to push the outer mass.
 */
import java.awt.event.KeyEvent;

public class TorqueMass extends Mass {
    
	public double absTorque = 100.0;
    public double torqueInc = 10.0;
	double torque;
    
	public TorqueMass (double x,double y) {
		super(x,y);
	}

	public TorqueMass (double x,double y, double absTorque) {
		super(x,y);
		this.absTorque = absTorque;
	}

	/**
	 * Both codes start at 0 until set, either through the setters or directly by Wheel.init.
	 */
	public int incKeyCode = 0;
	public int decKeyCode = 0;

	void setIncKeyCode(int incKeyCode) {
		this.incKeyCode = incKeyCode;
	}

	void setDecKeyCode(int decKeyCode) {
		this.decKeyCode = decKeyCode;
	}

	boolean increasing = false;
	/**
	 * The was_ flags hold the previous tick's key state, so recording logs only presses and
	 * releases, not held keys.
	 */
	boolean was_increasing = false;
	boolean decreasing = false;
	boolean was_decreasing = false;

	public void tick(int time) {
		super.tick(time);

		if (Simulator.isPlayingBack) {
			// When a result is null, the matching key state is left unchanged.
			KeyTime kt_inc = Simulator.recorder.getAndUpdateNextEvent(time,incKeyCode);
			KeyTime kt_dec = Simulator.recorder.getAndUpdateNextEvent(time,decKeyCode);
			if (kt_inc != null)
				increasing = kt_inc.down; // recorded events override the live key state
			if (kt_dec != null)
				decreasing = kt_dec.down;
		}
		// key changes are only captured once per tick, so a down and an up within the same tick are missed.
		else if (Simulator.isRecording) {
			if (increasing && !was_increasing) {
				Simulator.recorder.registerKeyEvent(time,incKeyCode,true);
			}
			if (!increasing && was_increasing) {
				Simulator.recorder.registerKeyEvent(time,incKeyCode,false);
			}
			if (decreasing && !was_decreasing) {
				Simulator.recorder.registerKeyEvent(time,decKeyCode,true);
			}
			if (!decreasing && was_decreasing) {
				Simulator.recorder.registerKeyEvent(time,decKeyCode,false);
			}
			was_decreasing = decreasing;
			was_increasing = increasing;
		}

		if (!destroyed) {
			if (increasing) {
				// With the defaults 100 and 10, holding the key from 0 reaches 100 after ten
				// ticks.
				if (torque < absTorque) {
					torque += torqueInc;
				}
				else {
					torque = absTorque;
				}
			}
			else if (decreasing){
				if (torque > -absTorque) {
					torque -= torqueInc;
				}
				else {
					torque = -absTorque;
				}
			}
			else { // not going up or down, so add some tq in the way of 0.
				// if stopped, keep still...
				if (torque > 0) {
					// Example: torque 25 with torqueInc 10 drops by 30 to -5 and is clamped to 0,
					// so the decay never crosses zero.
					torque -= 3.0 * torqueInc;
					if (torque < 0) {
						torque = 0;
					}
				}
				if (torque < 0) {
					torque += 3.0 * torqueInc;
					if (torque > 0) {
						torque = 0;
					}
				}
			}
		}
	}
    
	/**
	 * Handle keys pressed. 
	 */
	public void keyPressed(KeyEvent ke) {
		super.keyPressed(ke);
		int keyCode = ke.getKeyCode();
		// If both codes are equal, only increasing is set.
		if (keyCode == incKeyCode) {
			increasing = true;
		} else if (keyCode == decKeyCode) {
			decreasing = true;
		}
	}
    
	public void keyReleased(KeyEvent ke) {
		super.keyReleased(ke);
		int keyCode = ke.getKeyCode();
		if (keyCode == incKeyCode) {
			increasing = false;
		} else if (keyCode == decKeyCode) {
			decreasing = false;
		}
	}
}
