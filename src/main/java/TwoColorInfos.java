/**
 * A pair of colors, e.g. the two ends of a color interpolation.
 */
class TwoColorInfos {
	ColorInfo first = new ColorInfo();
	ColorInfo second = new ColorInfo();
}
