/**
 * createNiceToInterpolate picks, with equal odds, a pair of grays or a pair of pure greens; the
 * second level is brighter when the first is dark and darker when it is light, by a random gap.
 * createNiceToAlternate returns null.
 */
public class ColorUtilities {
	public static TwoColorInfos createNiceToInterpolate() {
		TwoColorInfos tci = new TwoColorInfos();
		if (Math.random()<0.5) {
			int first = (int) (Math.random() * 150)+50;
			int second = 0;
			if (first>127) {
				second = (int) (first - Math.random() * 20)-40;
			} else {
				second = first + (int) (Math.random() * 20)+40;
			}
			tci.first.r = first;
			tci.first.g = first;
			tci.first.b = first;
			tci.second.r = second;
			tci.second.g = second;
			tci.second.b = second;
		} else {
			int first = (int) (Math.random() * 200)+55;
			int second = 0;
			if (first>150) {
				second = (int) (first - Math.random() * 100);
			} else {
				second = first + (int) (Math.random() * 100);
			}
			tci.first.r = 0;
			tci.first.g = first;
			tci.first.b = 0;
			tci.second.r = 0;
			tci.second.g = second;
			tci.second.b = 0;
		}
		return tci;
	}

	public static TwoColorInfos createNiceToAlternate() {
		return null;
	}
}
