/**
 * Builds XML text for solid structures. A SolidStructure start tag and end tag wrap any number of
 * SolidStructureSegment elements, and each segment is a four-corner shape with a rotation point
 * and an RGB colour. A segment can be given by absolute corners, or by offsets along and across a
 * direction from a base point. createCurve generates a strip of quads that follows a cubic Bezier
 * curve from one edge's midpoint to another's, widening or narrowing linearly between the two edge
 * lengths. The two colour helpers fill per-segment colour arrays and delegate to createCurve,
 * which can wrap its output in its own start and end tags.
 */
public class StructureUtilities
{
	/**
	 * Numbers use Java's default double formatting, so 1 is written "1.0" and 0.0001 is written
	 * "1.0E-4". The tag is left open; close it later with createSolidStructureEndXML.
	 */
	public static String createSolidStructureStartXML(double relative_distance, String id)
	{	return "<SolidStructure " +
			"relativeDistance=\""+relative_distance+"\" "+
			"id=\""+id+"\" >\n";
	}

	public static String createSolidStructureEndXML()
	{	return "</SolidStructure>\n";
	}

	/**
	 * Writes the corners and the rotation point exactly as passed and in the order given, with
	 * each colour channel as a plain int.
	 */
	public static String createSolidStructureSegmentXML(double x1,double y1,double x2,double y2,double x3,double y3,double x4,double y4,double rot_x,double rot_y,int r,int g,int b)
	{
		String xml = ""+
		"<SolidStructureSegment "+
		" x1 = \""+x1+"\" "+
		" y1 = \""+y1+"\" "+
		" x2 = \""+x2+"\" "+
		" y2 = \""+y2+"\" "+
		" x3 = \""+x3+"\" "+
		" y3 = \""+y3+"\" "+
		" x4 = \""+x4+"\" "+
		" y4 = \""+y4+"\" "+
		" rotx = \""+rot_x+"\" "+
		" roty = \""+rot_y+"\" "+
		" r = \""+r+"\" "+
		" g = \""+g+"\" "+
		" b = \""+b+"\" "+
		" />\n";

		return xml;
	
	}

	/**
	 * Places corner N at (x,y) + per*dxN_per + forw*dxN, so offsets are measured along and across
	 * direction. Example: if forw is (1,0) and per is (0,1), then x=10, y=5, dx1=2 and dx1_per=3
	 * put the first corner at (12,8). The rotation point (x+rotx, y+roty) is a world-axis offset
	 * and is not turned by direction.
	 */
	public static String createAlignedRelativeSolidStructureSegmentXML(Vec2D direction,double x,double y,double dx1_per,double dx1,double dx2_per,double dx2,double dx3_per,double dx3,double dx4_per,double dx4,double rotx,double roty,int r,int g,int b)
	{	
		Vec2D per = direction.perpendicular().normalize();
		Vec2D forw = direction.normalize();

		String xml = ""+
		"<SolidStructureSegment "+
		" x1 = \""+(x+per.x*dx1_per+forw.x*dx1)+"\" "+
		" y1 = \""+(y+forw.y*dx1+per.y*dx1_per)+"\" "+
		" x2 = \""+(x+per.x*dx2_per+forw.x*dx2)+"\" "+
		" y2 = \""+(y+forw.y*dx2+per.y*dx2_per)+"\" "+
		" x3 = \""+(x+per.x*dx3_per+forw.x*dx3)+"\" "+
		" y3 = \""+(y+forw.y*dx3+per.y*dx3_per)+"\" "+
		" x4 = \""+(x+per.x*dx4_per+forw.x*dx4)+"\" "+
		" y4 = \""+(y+forw.y*dx4+per.y*dx4_per)+"\" "+
		" rotx = \""+(x+rotx)+"\" "+
		" roty = \""+(y+roty)+"\" "+
		" r = \""+r+"\" "+
		" g = \""+g+"\" "+
		" b = \""+b+"\" "+
		" />\n";

		return xml;
	
	}
	/**
	 * Corners (x1,y1)-(x2,y2) form the first edge and (x3,y3)-(x4,y4) the last. r, g and b need at
	 * least segments entries, indexed by segment. With segments 0 the loop is skipped and only the
	 * optional tags are returned.
	 */
	public static String createCurve(double x1,double y1,double x2,double y2,double x3,double y3,double x4,double y4,int[] r,int[]g,int[]b,int segments,boolean add_start_and_end_tags)
	{	
		String xml;
		if (add_start_and_end_tags)
			xml = "<SolidStructure relativeDistance=\"1.0\" " + "id=\"curve\" >\n";
				else	xml = "";

		double jitter_factor = 0.0;
		double jitter_x = 0.0;
		double jitter_y = 0.0;

		// These edge lengths set the strip's width at its two ends.
		double segment_width_1 = Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
		double segment_width_2 = Math.sqrt((x4-x3)*(x4-x3)+(y4-y3)*(y4-y3));

		double dx1 = x2 - x1;
		double dy1 = y2 - y1;
		double dx2 = x4 - x3;
		double dy2 = y4 - y3;

		// Measured between the second corners of the two edges, not the midpoints; it sets how far
		// the control points sit from the edges.
		double chord_len =  Math.sqrt((x2-x4)*(x2-x4)+(y2-y4)*(y2-y4));

		double len1 = Math.sqrt(dx1*dx1+dy1*dy1);
		double len2 = Math.sqrt(dx2*dx2+dy2*dy2);

		// A zero-length edge makes len 0 here, so the unit direction and every later coordinate
		// become NaN.
		dx1 /= len1; dy1 /= len1;
		dx2 /= len2; dy2 /= len2;

		// Each edge direction turned by a right angle gives its normal, along which the curve
		// leaves or enters that edge.
		double perx1 = -dy1;
		double pery1 = dx1;

		double perx2 = -dy2;
		double pery2 = dx2;

		// Width changes linearly per segment: edges of length 10 and 6 with segments 4 give an
		// increment of -1 and start widths 10, 9, 8 and 7.
		double width = segment_width_1;
		double width_increment = (segment_width_2-segment_width_1)/segments;
		double k_inc = 1.0/segments;
		double k = 0;

		// The curve's endpoints are the midpoints of the two edges.
		double apoint1x = x1+(x2-x1)/2.0;
		double apoint1y = y1+(y2-y1)/2.0;

		double apoint2x = x3+(x4-x3)/2.0;
		double apoint2y = y3+(y4-y3)/2.0;

		double cp1x,cp1y;

		// first control point: on the normal through the first edge's midpoint, on the side nearer the second edge
		{
			double a1x,a2x,a1y,a2y;

			a1x = apoint1x + perx1*(chord_len/2.0);
			a2x = apoint1x - perx1*(chord_len/2.0);

			a1y = apoint1y + pery1*(chord_len/2.0);
			a2y = apoint1y - pery1*(chord_len/2.0);

			// Squared distances are enough to compare the two candidates; on a tie the minus-side
			// candidate is taken.
			double dist1 = (a1x-apoint2x)*(a1x-apoint2x)+(a1y-apoint2y)*(a1y-apoint2y);
			double dist2 = (a2x-apoint2x)*(a2x-apoint2x)+(a2y-apoint2y)*(a2y-apoint2y);

			cp1x  = 0;
			cp1y  = 0;

			if (dist1<dist2)
			{	cp1x = a1x;
				cp1y = a1y;
			}	else
			{	cp1x = a2x;
				cp1y = a2y;
			}
		}

		double cp2x,cp2y;

		// second control point: on the normal through the second edge's midpoint, on the side nearer the first edge
		{
			double b1x,b2x,b1y,b2y;

			b1x = apoint2x + perx2*(chord_len/2.0);
			b2x = apoint2x - perx2*(chord_len/2.0);

			b1y = apoint2y + pery2*(chord_len/2.0);
			b2y = apoint2y - pery2*(chord_len/2.0);

			double dist1 = (b1x-apoint1x)*(b1x-apoint1x)+(b1y-apoint1y)*(b1y-apoint1y);
			double dist2 = (b2x-apoint1x)*(b2x-apoint1x)+(b2y-apoint1y)*(b2y-apoint1y);

			cp2x  = 0;
			cp2y  = 0;

			if (dist1<dist2)
			{	cp2x = b1x;
				cp2y = b1y;
			}	else
			{	cp2x = b2x;
				cp2y = b2y;
			}
		}


		// Each pass emits one quad between parameters t and t+1/segments; with segments 4 these
		// are [0,0.25], [0.25,0.5] and so on.
		for (int m=0;m<segments;m++)
		{
			double jitter_x2 = jitter_factor*Math.random() - jitter_factor/2;
			double jitter_y2 = jitter_factor*Math.random() - jitter_factor/2;

			if (m==segments-1)
			{	jitter_x2 = 0;
				jitter_y2 = 0;
			}

			double t = k;
			double t_end = k+k_inc;

			// Cubic Bernstein weights give the curve point, and their derivatives give the tangent
			// used for the sides.
			double a_b0 = (1-t)*(1-t)*(1-t);
			double a_b1 = 3*t*(1-t)*(1-t);
			double a_b2 = 3*t*t*(1-t);
			double a_b3 = t*t*t;

			double a_b0_d = -3*(1-t)*(1-t);
			double a_b1_d = 3*(1-t)*(1-t) - 6*t*(1-t);
			double a_b2_d = 6*t*(1-t) - 3*t*t;
			double a_b3_d = 3*t*t;

			double px = a_b0*apoint1x +
						a_b1*cp1x + 
						a_b2*cp2x +
						a_b3*apoint2x; 

			double py = a_b0*apoint1y +
						a_b1*cp1y + 
						a_b2*cp2y +
						a_b3*apoint2y;

			double px_dt = a_b0_d*apoint1x +
						a_b1_d*cp1x + 
						a_b2_d*cp2x +
						a_b3_d*apoint2x; 

			double py_dt = a_b0_d*apoint1y +
						a_b1_d*cp1y + 
						a_b2_d*cp2y +
						a_b3_d*apoint2y;


			// (py_dt, -px_dt) is the tangent turned by a right angle and scaled to unit length; a
			// zero tangent would make it NaN.
			double len3 = Math.sqrt(px_dt*px_dt+py_dt*py_dt);
			double per3x = py_dt/len3;
			double per3y = -px_dt/len3;

			// The same evaluation at t_end yields exactly the values the next pass computes for
			// its start, so neighbouring quads share an edge and leave no gap.
			double b_b0 = (1-t_end)*(1-t_end)*(1-t_end);
			double b_b1 = 3*t_end*(1-t_end)*(1-t_end);
			double b_b2 = 3*t_end*t_end*(1-t_end);
			double b_b3 = t_end*t_end*t_end;

			double b_b0_d = -3*(1-t_end)*(1-t_end);
			double b_b1_d = 3*(1-t_end)*(1-t_end) - 6*t_end*(1-t_end);
			double b_b2_d = 6*t_end*(1-t_end) - 3*t_end*t_end;
			double b_b3_d = 3*t_end*t_end;

			double px_end = 	b_b0*apoint1x +
							b_b1*cp1x + 
							b_b2*cp2x +
							b_b3*apoint2x; 

			double py_end = 	b_b0*apoint1y +
							b_b1*cp1y + 
							b_b2*cp2y +
							b_b3*apoint2y;

			double px_end_dt = b_b0_d*apoint1x +
							b_b1_d*cp1x + 
							b_b2_d*cp2x +
							b_b3_d*apoint2x; 

			double py_end_dt = b_b0_d*apoint1y +
							b_b1_d*cp1y + 
							b_b2_d*cp2y +
							b_b3_d*apoint2y;

			double len_end = Math.sqrt(px_end_dt*px_end_dt+py_end_dt*py_end_dt);
			double per_end_x = py_end_dt/len_end;
			double per_end_y = -px_end_dt/len_end;

			// Half widths offset both sides of the centre line; in the example above, the first
			// quad spans 5 each side at its start and 4.5 at its end.
			double w1 = width/2.0;
			double w2 = (width+width_increment)/2.0;

			// Corners run start+side, end+side, end-side, start-side, going around the quad's
			// outline; every segment uses the first edge's midpoint as its rotation point.
			xml += "<SolidStructureSegment "+
						" x1 = \""+(px+w1*per3x)+"\" "+
						" y1 = \""+(py+w1*per3y)+"\" "+
						" x2 = \""+(px_end+w2*per_end_x)+"\" "+
						" y2 = \""+(py_end+w2*per_end_y)+"\" "+
						" x3 = \""+(px_end-w2*per_end_x)+"\" "+
						" y3 = \""+(py_end-w2*per_end_y)+"\" "+
						" x4 = \""+(px-w1*per3x)+"\" "+
						" y4 = \""+(py-w1*per3y)+"\" "+
						" rotx = \""+apoint1x+"\" "+
						" roty = \""+apoint1y+"\" "+
						" r = \""+r[m]+"\" "+
						" g = \""+g[m]+"\" "+
						" b = \""+b[m]+"\" "+
						" />\n";

			jitter_x = jitter_x2;
			jitter_y = jitter_y2;

			// k accumulates k_inc, so the last t_end is about 1 but can differ slightly through
			// rounding.
			k+=k_inc;
			width+=width_increment;
		}

		// The closing tag is added only when this call opened one; pass false to nest the segments
		// inside a structure the caller opens.
		if (add_start_and_end_tags) xml += "</SolidStructure>\n";

		return xml;
	}	





	/**
	 * Each channel starts at its first value and steps by (c2-c1)/segments in integer division, so
	 * the last segment does not reach the second colour. Example: r1 0, r2 255 and segments 4 give
	 * a step of 63 and reds 0, 63, 126 and 189.
	 */
	public static String createCurveInterpolateColors(double x1,double y1,double x2,double y2,double x3,double y3,double x4,double y4,int r1,int g1,int b1,int r2,int g2,int b2,int segments,boolean add_start_and_end_tags)
	{	int[] r = new int[segments];
		int[] g = new int[segments];
		int[] b = new int[segments];

		for (int k=0;k<segments;k++)
		{	r[k] = r1+k*((r2-r1)/segments);
			g[k] = g1+k*((g2-g1)/segments);
			b[k] = b1+k*((b2-b1)/segments);
		}

		return createCurve(x1,y1,x2,y2,x3,y3,x4,y4,r,g,b,segments,add_start_and_end_tags);
	}
	
	/**
	 * Even-indexed segments, starting with segment 0, get the first colour and odd ones the
	 * second.
	 */
	public static String createCurveAlternateColors(double x1,double y1,double x2,double y2,double x3,double y3,double x4,double y4,int r1,int g1,int b1,int r2,int g2,int b2,int segments,boolean add_start_and_end_tags)
	{	int[] r = new int[segments];
		int[] g = new int[segments];
		int[] b = new int[segments];

		for (int k=0;k<segments;k++)
		{	
			if (k%2==0)
			{	
				r[k] = r1;
				g[k] = g1;
				b[k] = b1;
			} else
			{	r[k] = r2;
				g[k] = g2;
				b[k] = b2;			
			}		
		}

		return createCurve(x1,y1,x2,y2,x3,y3,x4,y4,r,g,b,segments,add_start_and_end_tags);
	}
	
}
