/**
 * Reports the absolute value of the wrapped feature; init must cast it before getValue is used.
 */
public class AbsFeature extends DoubleFeature {
    public Feature feature;
    public DoubleFeature _feature;

    public void init() {
	_feature = (DoubleFeature)feature;
    }

    public double getValue() {
	return Math.abs(_feature.getValue());
    }

    public void tick(int t) {
    }

}
