/**
 * Half-amplitude sine tone sampled 8000 times a second; counter t carries the phase across calls,
 * and the buffer form adds into buf so tones mix.
 */
public class SinusSound extends Sound{
    int t;
    double dt = 1.0/8000; // sample period for 8000 samples per second

    public SinusSound(double frequency){
	this.frequency = frequency;
    }

    public double getNextData(){
	if (active){
	    return 0.5*Math.sin(2.0*Math.PI*frequency*++t*dt);
	}
	else{
	    return 0.0;
	}
    }

    public void getNextData(double buf[],int size){
	if (active){
	    for (int i=0;i<size;i++){
		buf[i] += 0.5*Math.sin(2.0*Math.PI*frequency*++t*dt);
	    }
	}
    }
}
