/**
 * Spring whose rest length oscillates: each tick sets it to origLength +
 * amplitude·sin(step·frequency + phase) until destroyed. origLength captures the length left by
 * the Spring constructor, since field initializers run after super().
 */
public class OscSpring extends Spring {
    double origLength = normalLength;
    double amplitude;
    double phase;
    double frequency;

    public OscSpring(Mass from, Mass to, double amp, double freq, double ph) {
	super(from, to);
	amplitude = amp;
	phase = ph;
	frequency = freq;
    }

    public void tick(int step) {
	if (!destroyed) {
	    normalLength = origLength + amplitude * Math.sin((double) step * frequency + phase);
	}
    }
}
