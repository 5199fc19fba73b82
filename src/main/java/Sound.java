/**
 * Base sound source whose sample methods produce silence: zero, or a buffer left unchanged.
 */
public class Sound {
    double frequency;
    boolean active = true;
    boolean continuous = false;

    public Sound() {
    }

    public double getNextData() {
        return (0);
    }

    public void getNextData(double[] data, int index) {
    }

}
