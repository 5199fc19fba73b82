/**
 * Builds road geometry as XML text. The two front methods fill per-segment red, green and blue
 * arrays, either stepping linearly or alternating two colors. createStraightRoad then walks from
 * (x1, y1) to (x2, y2) in equal steps and emits one SolidStructureSegment element per step,
 * optionally wrapped in a SolidStructure element. The color arrays must hold at least
 * numberOfSegments entries, since createStraightRoad reads r[i], g[i] and b[i] for every segment.
 */
public class RoadUtilities {

	//interpolates the colors, but builds no road yet and returns null

	public static String createJumpRightInterpolateColors(double x1, double y1, double x2, double y2, double thickness, int segments, 
			int startR, int startG, int startB, 
			int stopR, int stopG, int stopB,
			int numberOfSegments,
			boolean enclose_in_solid_structure){
		int[] r = new int[numberOfSegments];
		int[] g = new int[numberOfSegments];
		int[] b = new int[numberOfSegments];

		for (int i = 0; i < numberOfSegments; i++){
			// The step is integer division done before multiplying, so it truncates toward zero.
			// For example, startR 0, stopR 100 and 3 segments give a step of 33 and values 0, 33,
			// 66. The last segment gets startR plus (n-1) steps, not stopR.
			r[i] = startR + i*((stopR - startR)/numberOfSegments);
			g[i] = startG + i*((stopG - startG)/numberOfSegments);
			b[i] = startB + i*((stopB - startB)/numberOfSegments);
		}

		return null;
	}
	
	public static String createStraightRoadInterpolateColors(double x1, double y1, double x2, double y2, double startHeight, double stopHeight, double maxThickness,
			int startR, int startG, int startB, 
			int stopR, int stopG, int stopB,
			int numberOfSegments,
			boolean enclose_in_solid_structure){
		// A numberOfSegments of zero gives empty arrays and a loop that never runs, while a
		// negative one throws NegativeArraySizeException here.
		int[] r = new int[numberOfSegments];
		int[] g = new int[numberOfSegments];
		int[] b = new int[numberOfSegments];

		for (int i = 0; i < numberOfSegments; i++){
			r[i] = startR + i*((stopR - startR)/numberOfSegments);
			g[i] = startG + i*((stopG - startG)/numberOfSegments);
			b[i] = startB + i*((stopB - startB)/numberOfSegments);
		}

		return createStraightRoad(x1, y1, x2, y2, startHeight, stopHeight, maxThickness, r, g, b, numberOfSegments, enclose_in_solid_structure);
	}
	
	
	/**
	 * Alternates between two colors all along the road
	 */
	public static String createStraightRoadAlternateColors(double x1, double y1, double x2, double y2, double startHeight, double stopHeight, double maxThickness,
			int startR, int startG, int startB, 
			int stopR, int stopG, int stopB,
			int numberOfSegments,
			boolean enclose_in_solid_structure){
		int[] r = new int[numberOfSegments];
		int[] g = new int[numberOfSegments];
		int[] b = new int[numberOfSegments];
		
		for (int i = 0; i < numberOfSegments; i++){
			// Even indices take the start color and odd ones the stop color. So segment 0 always
			// uses the start color, and the last segment uses the stop color only when
			// numberOfSegments is even.
			if (i%2 == 0){
				r[i] = startR;
				g[i] = startG;
				b[i] = startB;
			}
			else{
				r[i] = stopR;
				g[i] = stopG;
				b[i] = stopB;
			}
		}
		
		return createStraightRoad(x1, y1, x2, y2, startHeight, stopHeight, maxThickness, r, g, b, numberOfSegments, enclose_in_solid_structure);
	}
	

	/**
	 * Creates a straight road of segments whose height goes from startHeight to stopHeight,
	 * with random jitter of up to maxThickness on the inner segment edges.
	 * Red, green and blue vectors must be provided
	 */
	public static String createStraightRoad(double x1, double y1, double x2, double y2, double startHeight, double stopHeight, double maxThickness,
			int[] r, int[] g, int[] b,
			int numberOfSegments,
			boolean enclose_in_solid_structure){

		// Holds the growing output. Each iteration rebuilds it as the previous text plus one new
		// element, so segments appear in walking order after the optional opening tag.
		String solidStructureXML = "";		
		if (enclose_in_solid_structure){
			solidStructureXML = "<SolidStructure relativeDistance=\"1.0\" id=\"straight_road\" >\n";
		}

		double xp1 = x1;
		double yp1 = y1;
		double h1 = startHeight;
		
		// The road's midpoint is written as rotx/roty on every segment, giving all segments one
		// shared pivot.
		double xc = x1 + (x2 - x1)/2.0;
		double yc = y1 + (y2 - y1)/2.0;
		
		// Per-segment steps, for example from (0, 0) to (100, 0) with heights 10 to 20 and 2
		// segments: dx 50, dy 0, dh 5. The road is 10 tall at x 0, 15 at x 50 and 20 at x 100,
		// before jitter.
		double dx = (x2 - x1)/numberOfSegments;
		double dy = (y2 - y1)/numberOfSegments;
		double dh = (stopHeight - startHeight)/numberOfSegments;

		double jitter = maxThickness;
		
		double correction11 = 0;
		double correction21 = 0;
		
		for (int i = 0; i < numberOfSegments; i++){

			// Random offsets in [-maxThickness/2, maxThickness/2) for this segment's far top and
			// bottom corners. They are carried into correction11/correction21 below, so the next
			// segment's near corners meet these exactly and the strip has no gaps.
			double correction12 = jitter*Math.random() - jitter/2.0;
			double correction22 = jitter*Math.random() - jitter/2.0;
			// The last segment's far corners get no offset, and the first segment starts from zero
			// offsets, so both road ends sit exactly on the line at the requested heights.
			if (i == numberOfSegments - 1){
				correction12 = 0;
				correction22 = 0;
			}

			String segment = solidStructureXML
			+ "<SolidStructureSegment "
			+ " x1 = \"" + xp1 + "\" "
			+ " y1 = \"" + (yp1 + correction11 - h1/2.0) + "\" "
			+ " x2 = \"" + (xp1 + dx) + "\" "
			+ " y2 = \"" + (yp1 + correction12 + dy - (h1 + dh)/2.0) + "\" "
			+ " x3 = \"" + (xp1 + dx) + "\" "
			+ " y3 = \"" + (yp1 + correction22 + dy + (h1 + dh)/2.0) + "\" "
			+ " x4 = \"" + xp1 + "\" "
			+ " y4 = \"" + (yp1 + correction21 + h1/2.0) + "\" "
			+ " rotx = \"" + xc + "\" "
			+ " roty = \"" + yc + "\" "
			+ " r = \"" + r[i] + "\" "
			+ " g = \"" + g[i] + "\" "
			+ " b = \"" + b[i] + "\" ";

			solidStructureXML = segment + " />\n";
			correction11 = correction12;
			correction21 = correction22;
			xp1 += dx;
			yp1 += dy;
			h1 += dh;
		}

		
		if (enclose_in_solid_structure){	
			solidStructureXML = solidStructureXML + "</SolidStructure>\n";
		}
		return solidStructureXML;
	}

}
