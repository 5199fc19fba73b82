/**
 * Holds nrSegments red, green and blue values; interpolate steps them from the minimum color with
 * a step truncated by integer division, so when the two ends differ the last entry never reaches
 * the maximum.
 */
class ColorSet {
	public int[] rArr;
	public int[] gArr;
	public int[] bArr;
	public int nrSegments;

	public ColorSet(int nrSegments) {
		rArr = new int[nrSegments];
		gArr = new int[nrSegments];
		bArr = new int[nrSegments];
		this.nrSegments = nrSegments;
	}

	public void interpolate(int minRed, int minGreen, int minBlue, int maxRed, int maxGreen, int maxBlue) {
		for(int x = 0; x < nrSegments; x++) {
			rArr[x] = minRed + (x*((maxRed-minRed)/nrSegments));
			gArr[x] = minGreen + (x*((maxGreen-minGreen)/nrSegments));
			bArr[x] = minBlue + (x*((maxBlue-minBlue)/nrSegments));
		}
	}
}
