/**
 * Supplies a frequency and an amplitude, both as doubles.
 */
public interface SoundSpecifier {
  double getFrequency();

  double getAmplitude();
}
