/*
 * Generates the XML for a race level in which a spring object is steered along a randomly bending
 * track. createRocketTrackLevel measures the object from its file, asks createRandomVertexList for
 * a centreline that avoids its own earlier segments, and passes that line to createTrack.
 * createTrack writes the two border walls and fills a caller-supplied list with one direction
 * vector per vertex. The level builder then uses those vectors to place random obstacles, and
 * wires up start gates, finish events, timers and win messages. Nothing is shared between calls,
 * but createTrack must run before obstacles are placed because it fills that direction list.
 */
import java.util.Vector;

public class RocketTrackUtilities {

	/**
	 * Returns wall segments along both sides of the polyline in vertexList and appends one vector
	 * per vertex to normalList. Each wall lies between distance w and w+s from the centreline, so
	 * s is its thickness. With editorValues the segments are wrapped in a SolidStructure with id
	 * "track", and the negated flag is passed on to every curve call.
	 */
	public static String createTrack (Vector vertexList, Vector normalList, double w, double s,
									  boolean editorValues) {
		
		String xml = "";
		if(editorValues)
			xml += "<SolidStructure relativeDistance=\"1.0\" id=\"track\" >\n";
		

		// The first vertex is read before the loop, so an empty list throws here. A single vertex
		// runs no iterations and adds nothing to normalList.
		Vec2D prevP = (Vec2D)vertexList.elementAt(0);
		Vec2D nextP;
		
		// Null marks the first segment, whose start has no earlier segment to average with.
		Vec2D prevNorm = null;
		Vec2D nextNorm = null;
		
		// One pass per segment p1→p2. Each pass draws the wall piece from prevP/prevNorm to
		// nextP/nextNorm on both sides.
		for(int i = 0; i < vertexList.size()-1; i++) {
			Vec2D p1 = (Vec2D)vertexList.elementAt(i);
			Vec2D p2 = (Vec2D)vertexList.elementAt(i+1);

			Vec2D segmentDir = (p2.minus(p1)).normalize();
			
			Vec2D p3 = null;
			Vec2D v1 = null;
			// Normal at the next vertex bisects the incoming and outgoing directions
			if(i < vertexList.size()-2) {
				p3 = (Vec2D)vertexList.elementAt(i+2);
				// Adding two unit directions gives their bisector. For example, (0,-1) followed by
				// (1,0) sums to (1,-1). Its perpendicular is then the shared offset direction at
				// the corner vertex p2, so the walls of the two segments meet there.
				v1 = segmentDir.plus
					((p3.minus(p2)).normalize());
				nextNorm = v1.perpendicular().normalize();
			}
			
			// On the first segment, the start normal is just the segment's perpendicular. The
			// extra entry added here is the one for vertex 0.
			if(prevNorm == null) {
				prevNorm = segmentDir.perpendicular().normalize();
				normalList.addElement(prevNorm.perpendicular().mult(-1.0));
			}

			// The last segment has no following segment to bisect with, so its end uses its own
			// perpendicular. When only two vertices are given, this is the only place nextNorm is
			// set.
			if(i == vertexList.size()-2) {
				nextNorm = segmentDir.perpendicular().normalize();	
			}
			
			// The first pass adds two entries and every later pass adds one, so normalList gains
			// exactly vertexList.size() entries, index-aligned with the vertices.
			normalList.addElement(nextNorm.perpendicular().mult(-1.0));			
			
			nextP = p2;

			// Corner points for the two wall pieces. cp0–cp3 are offset along +normal and cp4–cp7
			// along −normal, with outer edges at w+s and inner edges at w. Example: prevP=(0,0),
			// prevNorm=(1,0), w=10, s=100 gives cp0=(110,0), cp1=(10,0), cp4=(-110,0),
			// cp5=(-10,0).
			double cpx0 = prevP.x+prevNorm.x*(w+s);
			double cpy0 = prevP.y+prevNorm.y*(w+s);
			double cpx1 = prevP.x+prevNorm.x*w;
			double cpy1 = prevP.y+prevNorm.y*w;
			double cpx2 = nextP.x+nextNorm.x*(w+s);
			double cpy2 = nextP.y+nextNorm.y*(w+s);
			double cpx3 = nextP.x+nextNorm.x*w;
			double cpy3 = nextP.y+nextNorm.y*w;	
			double cpx4 = prevP.x-prevNorm.x*(w+s);
			double cpy4 = prevP.y-prevNorm.y*(w+s);
			double cpx5 = prevP.x-prevNorm.x*w;
			double cpy5 = prevP.y-prevNorm.y*w;
			double cpx6 = nextP.x-nextNorm.x*(w+s);
			double cpy6 = nextP.y-nextNorm.y*(w+s);
			double cpx7 = nextP.x-nextNorm.x*w;
			double cpy7 = nextP.y-nextNorm.y*w;

			// Normals at the two ends that are nearly parallel (|cos| above 0.9, under about 25.8°
			// apart) mean a gentle piece, which gets grey interpolated colours. Sharper turns get
			// alternating white and red.
			if(Math.abs(prevNorm.dot(nextNorm)) > 0.9) {
				xml += StructureUtilities.createCurveInterpolateColors(cpx0, cpy0, cpx1, cpy1, cpx2, cpy2, cpx3, cpy3,
																	   100, 100, 100, 200, 200, 200, 3, !editorValues);
				xml += StructureUtilities.createCurveInterpolateColors(cpx4, cpy4, cpx5, cpy5, cpx6, cpy6, cpx7, cpy7,
																	   100, 100, 100, 200, 200, 200, 3, !editorValues);
			} else {
				xml += StructureUtilities.createCurveAlternateColors(cpx0, cpy0, cpx1, cpy1, cpx2, cpy2, cpx3, cpy3, 
																	 230, 230, 230, 200, 0, 0, 4, !editorValues);
				xml += StructureUtilities.createCurveAlternateColors(cpx4, cpy4, cpx5, cpy5, cpx6, cpy6, cpx7, cpy7, 
																	 230, 230, 230, 200, 0, 0, 4, !editorValues);
			}
			
			// The next piece starts from this piece's end point and end normal, so neighbouring
			// wall pieces share their corner points.
			prevP = nextP;
			prevNorm = nextNorm;
		}
		
		if(editorValues)
			xml += "</SolidStructure>";

		return xml;
	}	

	
	
	
	/**
	 * Builds a random polyline: three collinear points along startAngle spaced segmentLen apart,
	 * then nrSteps random steps. Each step's length is drawn from [minPathLen, maxPathLen) and
	 * each turn from [minAngleInc, maxAngleInc), and turns add up to the running heading. A new
	 * point is rejected if it falls inside a circle kept for any earlier random step. The result
	 * holds 3 + nrSteps Vec2D points.
	 */
	public static Vector createRandomVertexList(double xStart, double yStart, 
												double startAngle,
												double segmentLen, double minPathLen,
												double maxPathLen, double minAngleInc,
												double maxAngleInc, int nrSteps) {

		// One circle per accepted random step. The straight lead-in segments get no circle, so
		// points there are never rejected.
		Vector bsList = new Vector();
		Vector vList = new Vector();
		boolean gridFail = true;
		
		// Start over from scratch whenever a new point keeps landing inside earlier segments
		while(gridFail) {
			
			// Every attempt starts again from the given start point and heading.
			gridFail = false;
			double x = xStart;
			double y = yStart;
			double angle = startAngle;
			
			// The three lead-in points form two straight segments that follow startAngle exactly.
			vList.addElement(new Vec2D(x, y));
			x = x + segmentLen*Math.cos(startAngle);
			y = y + segmentLen*Math.sin(startAngle);
			vList.addElement(new Vec2D(x, y));	
			x = x + segmentLen*Math.cos(startAngle);
			y = y + segmentLen*Math.sin(startAngle);
			vList.addElement(new Vec2D(x, y));
			
			double newAngleInc = 0;
			double newAngle = 0;
			Vec2D newPoint = null;
			
			int failTimes = 0;
			// Counts rejections within one step. Reaching 10 abandons the whole path rather than
			// backtracking.
			int MAX_FAILS = 10;
			for(int i = 0; i < nrSteps; i++) {
				boolean pathFail = true;
				
				while(pathFail) {
					pathFail = false;
					// Math.random() is in [0,1), so each value lies in [min, max). With turns of
					// ±π/4, each step bends by at most 45°.
					double pathLen = minPathLen+(maxPathLen-minPathLen)*Math.random();
					newAngleInc = minAngleInc+(maxAngleInc-minAngleInc)*Math.random();
					newAngle = angle + newAngleInc;
					Vec2D newVel = new Vec2D
						(pathLen*Math.cos(newAngle),
						 pathLen*Math.sin(newAngle));
				
					newPoint = new Vec2D(x, y).plus(newVel);
					for(int j = 0; j < bsList.size(); j++) {
						BoundingSphere bs = (BoundingSphere)bsList.elementAt(j);
						if(bs.within(newPoint.x, newPoint.y)) {
							pathFail = true;
							failTimes++;
							break;
						}
					}
					
					// Checked after every try, so the tenth rejection of a step ends the retry
					// loop at once.
					if(failTimes >= MAX_FAILS) {
						gridFail = true;
						break;
					}
				}
				
				// Both lists are emptied so the next attempt rebuilds them from scratch. The outer
				// loop only ends once all nrSteps steps succeed in one attempt.
				if(gridFail) {
					vList.removeAllElements();
					bsList.removeAllElements();
					break;

				}
				// The rejection count is reset per step, so the limit applies to a single step,
				// not to the whole path.
				failTimes = 0;
				// The circle is centred on the step's midpoint and its radius is the full step
				// length, so it reaches past both ends of the step.
				Vec2D midPoint = (new Vec2D(x, y).mult(0.5)).plus
					(newPoint.mult(0.5));
				Vec2D v = newPoint.minus(new Vec2D(x, y));
				bsList.addElement
					(new BoundingSphere(midPoint.x, midPoint.y, v.length()));
				
				vList.addElement(newPoint);
				x = newPoint.x;
				y = newPoint.y;
				angle = newAngle;
			}
			
			
		}
		

		return vList;
	}

	
	
	/**
	 * Returns a complete level XML string: abstract objects, track and obstacles, start gates, the
	 * spring object or objects, then events, actions and the pairs linking them. With multi, a
	 * second object, end event, win flag and message list are added. nrVertices is the number of
	 * random steps after the three lead-in points.
	 */
	public static String createRocketTrackLevel(String objectFile,
									boolean multi, int nrVertices) {

		String xml = "<level multiplayer=\"" + multi + 
			"\" record_events=\"true\" parent=\"menu.xml\" zoom=\"0.12\" id=\"generated_track\" g=\"0\" kv=\"0.01\" bg_r=\"20\" "
			+ " bg_g=\"20\" bg_b=\"20\">\n";

		xml += "<abstract_objects>\n";
		xml += "<GameTimer id=\"timer\" text=\"Timer:\" visible=\"true\" start_time=\"0\" font_size=\"17\" stop_time=\"-1\" count_down=\"false\" x=\"20\" y=\"380\" />\n";
		// Message list index 0 is for player 1 and index 1 for player 2. The won flags are read by
		// the conditional actions further down.
		xml += LevelUtilities.createMessageList("message_list", 0);
		xml += "<BooleanVariable id=\"player_1_won\" value=\"false\" />\n";
		xml += LevelUtilities.createMessageList("message_list_2", 1);	
		xml += "<BooleanVariable id=\"player_2_won\" value=\"false\" />\n";
		xml += "</abstract_objects>\n";

		
		// The object file is loaded only to measure its extent. objW and objH scale the track
		// width, step lengths and spawn positions.
		ComposedSpringObject obj = new ComposedSpringObject();
		obj.filename = objectFile;
		obj.init();
		double objW = (obj.getMaxX()-obj.getMinX());
		double objH = (obj.getMaxY()-obj.getMinY());
		
		// Half-width of the open lane, passed to createTrack as w, so the lane is 3.4 object
		// widths across.
		double innerW = objW*1.7;
		
		Vec2D startP = new Vec2D(0, 0);
		
		// The path heads along −π/2, with lead-in steps of 2·objH, random steps of 3 to 7·objH,
		// and turns of up to ±45°.
		Vector vertexList = createRandomVertexList(startP.x, startP.y,
												   -Math.PI/2,
												   objH*2, objH*3,
												   objH*7,
												   -Math.PI/4,
												   Math.PI/4, nrVertices);
		Vec2D endP = (Vec2D)vertexList.elementAt(vertexList.size()-1);
		
		// Obstacles
		Vector obstacleList = new Vector();
		Vector borderList = new Vector();
		
		// Each eligible vertex gets an obstacle with this probability.
		double chance = 0.2;
		
		
		xml += "<solid_objects>\n";

		double s = 100.0;	
		
		// createTrack fills borderList with one vector per vertex, which the obstacle loop below
		// reads by the same index.
		xml += createTrack(vertexList, borderList, innerW, s, false);
		
		int i;
		for(i = 0; i < vertexList.size(); i++) {
			// Indices 0 to 2 are the straight lead-in, so no obstacle is placed near the start.
			if(Math.random() < chance && i > 2) {
				Vec2D v = (Vec2D)vertexList.elementAt(i);
				Vec2D n = (Vec2D)borderList.elementAt(i);
				
				// A single draw picks one of four obstacle kinds, each with probability 0.25.
				double d = Math.random();
				Vec2D side = n.perpendicular();
				
				// Single long bar at the vertex, 1.2·innerW wide, spinning at a speed in [0.003,
				// 0.01).
				if(d < 0.25) {
				 	RotatingObstacle ro = new RotatingObstacle();
					ro.direction = n;
					ro.position = new Vec2D(v.x, v.y);
					ro.width = innerW*1.2;
					ro.height = innerW/8;	
					ro.rotationSpeed = 0.007*Math.random()+0.003;
					// Counter-clockwise bars store a negated speed, and that signed value becomes
					// inc_angle in the MovementAction.
					if(Math.random() < 0.5) {
						ro.clockwise = true;
					}
					if(!ro.clockwise) {
						ro.rotationSpeed *= -1;
					}
					obstacleList.addElement(ro);		
				} else if(d < 0.5) {
					// Two facing pushers placed innerW to either side of the vertex. They share
					// amplitude innerW/2 and one frequency in [0.005, 0.015).
					double freq = 0.01*Math.random()+0.005;
					
					SinusodialPushingObstacle spo = new SinusodialPushingObstacle();
					spo.direction = side;
					spo.position = new Vec2D(v.x, v.y);
					spo.position.x += side.x*innerW;
					spo.position.y += side.y*innerW;
					
					spo.width = innerW;
					spo.height = innerW;
					spo.amplitude = innerW/2.0;
					spo.frequency = freq;
					
					// Its mirror uses the opposite direction and offset.
					SinusodialPushingObstacle spo2 = new SinusodialPushingObstacle();
					spo2.direction = side.mult(-1);
					spo2.position = new Vec2D(v.x, v.y);
					spo2.position.x -= side.x*innerW;
					spo2.position.y -= side.y*innerW;
					
					spo2.width = innerW;
					spo2.height = innerW;
					spo2.amplitude = innerW/2.0;
					spo2.frequency = freq;
					
					obstacleList.addElement(spo);
					obstacleList.addElement(spo2);
				} else if(d < 0.75) {
					// Two short bars. Each is offset by innerW minus half its width, so with
					// innerW=100 they are 50 wide and centred 75 each side of the vertex.
					RotatingObstacle ro = new RotatingObstacle();
					ro.direction = n;
					ro.width = innerW/2.0;
					ro.height = innerW/20;
					ro.position = new Vec2D(v.x, v.y);
					ro.position.x += side.x*(innerW-ro.width/2.0); 
					ro.position.y += side.y*(innerW-ro.width/2.0);
					ro.rotationSpeed = 0.02*Math.random()+0.01;
					if(Math.random() < 0.5) {
						ro.clockwise = true;
					}
					if(!ro.clockwise) {
						ro.rotationSpeed *= -1;
					}
					
					RotatingObstacle ro2 = new RotatingObstacle();
					ro2.direction = n;
					ro2.width = innerW/2.0;
					ro2.height = innerW/20;
					ro2.position = new Vec2D(v.x, v.y);
					ro2.position.x -= side.x*(innerW-ro.width/2.0); 
					ro2.position.y -= side.y*(innerW-ro.width/2.0);
					// The second bar turns at the same rate in the opposite sense to the first.
					ro2.rotationSpeed = -ro.rotationSpeed;
					
					obstacleList.addElement(ro);
					obstacleList.addElement(ro2);
				} else {
					// One-shot pair laid out like the sinusoidal pair but with the frequency
					// negated. It runs only when an object reaches its trigger.
					double freq = 0.01*Math.random()+0.005;
					
					OneShotPushingObstacle spo = new OneShotPushingObstacle();
					spo.direction = side;
					spo.position = new Vec2D(v.x, v.y);
					spo.position.x += side.x*innerW;
					spo.position.y += side.y*innerW;
					
					spo.width = innerW;
					spo.height = innerW;
					spo.amplitude = innerW/2.0;
					spo.frequency = -freq;
					// π/freq is half a period of the sine, so the push goes out and back once. For
					// example, freq=0.01 gives a duration of 314.
					spo.duration = (int)(Math.PI/freq);
					// The trigger sits innerW from the vertex along n, and the 200-unit box around
					// it is written in the events section.
					spo.triggerPosition = new Vec2D(v.x, v.y);
					spo.triggerPosition.x += n.x*innerW;
				    spo.triggerPosition.y += n.y*innerW;
					
					OneShotPushingObstacle spo2 = new OneShotPushingObstacle();
					spo2.direction = side.mult(-1);
					spo2.position = new Vec2D(v.x, v.y);
					spo2.position.x -= side.x*innerW;
					spo2.position.y -= side.y*innerW;
					
					spo2.width = innerW;
					spo2.height = innerW;
					spo2.amplitude = innerW/2.0;
					spo2.frequency = -freq;
					spo2.duration = spo.duration;
					spo2.triggerPosition = new Vec2D(v.x, v.y);
					spo2.triggerPosition.x = v.x+n.x*innerW;
				    spo2.triggerPosition.y = v.y+n.y*innerW;
					
					obstacleList.addElement(spo);
					obstacleList.addElement(spo2);
				}
			}
		}
		// Ids use each obstacle's index in obstacleList, so obstacle_i, move_obstacle_i and
		// object_at_obstacle_i all refer to the same entry.
		for(i = 0; i < obstacleList.size(); i++) {
			Obstacle o = (Obstacle)obstacleList.elementAt(i);

			if(o instanceof RotatingObstacle) {
				RotatingObstacle ro = (RotatingObstacle)o;
				xml += ObstacleUtilities.createRotatingObstacle
					("obstacle_" + i, ro.position.x, ro.position.y, 
					 ro.width, ro.height, ro.direction, ro.clockwise);
			} else if(o instanceof SinusodialPushingObstacle) {
				SinusodialPushingObstacle spo = (SinusodialPushingObstacle)o;
					xml += ObstacleUtilities.createPushingObstacle
					("obstacle_" + i, spo.position.x, spo.position.y,
					 spo.width, spo.height, spo.direction);
			}
		}
		
		// Left half of the start gate: a slab of thickness s just beyond y = −objH/2, spanning
		// from the lane edge plus wall to the centre. rotx/roty put its pivot midway through the
		// wall at the outer end.
		xml += "<SolidStructure relativeDistance=\"1.0\" id=\"wall_1\" >\n";
		xml += "<SolidStructureSegment " + 
			" x1 = \"" + (startP.x-innerW-s) + "\" " +
			" y1 = \"" + (startP.y-objH/2-s) + "\" " +
			" x2 = \"" + (startP.x) + "\" " +
			" y2 = \"" + (startP.y-objH/2-s) + "\" " +
			" x3 = \"" + (startP.x) + "\" " +
			" y3 = \"" + (startP.y-objH/2) + "\" " +
			" x4 = \"" + (startP.x-innerW-s) + "\" " +
			" y4 = \"" + (startP.y-objH/2) + "\" " +
			" rotx = \"" + ((startP.x-innerW-s/2)) + "\" " +
			" roty = \"" + (startP.y-objH/2-s/2) + "\" " +
			" r = \"127\" " +
			" g = \"127\" " +
			" b = \"127\" " +
			" />\n";
		xml += "</SolidStructure>";

		
		// Right half, mirrored, with its pivot at the outer end on the other side.
		xml += "<SolidStructure relativeDistance=\"1.0\" id=\"wall_2\" >\n";
		xml += "<SolidStructureSegment " + 
			" x1 = \"" + (startP.x) + "\" " +
			" y1 = \"" + (startP.y-objH/2-s) + "\" " +
			" x2 = \"" + (startP.x+innerW+s) + "\" " +
			" y2 = \"" + (startP.y-objH/2-s) + "\" " +
			" x3 = \"" + (startP.x+innerW+s) + "\" " +
			" y3 = \"" + (startP.y-objH/2) + "\" " +
			" x4 = \"" + (startP.x) + "\" " +
			" y4 = \"" + (startP.y-objH/2) + "\" " +
			" rotx = \"" + ((startP.x+innerW+s/2)) + "\" " +
			" roty = \"" + (startP.y-objH/2-s/2) + "\" " +
			" r = \"127\" " +
			" g = \"127\" " +
			" b = \"127\" " +
			" />\n";
		xml += "</SolidStructure>";
		
		xml += "</solid_objects>\n";
		
		xml += "<spring_objects>\n";
		// Two players spawn side by side. Player 1 is listed second with colour and WASD
		// parameters, and player 2 carries no parameters.
		if(multi) {
			xml += "  <ComposedSpringObject x = \"" + 
				(startP.x+objW*0.1) + "\" y = \"" +
				(startP.y-objH/2) + "\" id = \"the_object_2\" " +
				"filename = \"" + objectFile + "\" />\n";	
			
			xml += "  <ComposedSpringObject x = \"" + 
				(startP.x-objW*1.1) + "\" y = \"" +
				(startP.y-objH/2) + "\" id = \"the_object\" " +
				"filename = \"" + objectFile + "\" >\n";
				
			// Player 1 gets its own colors and keys
			xml += "    <IntegerParameter id=\"red_1\" value=\"153\" />\n";
			xml += "    <IntegerParameter id=\"red_2\" value=\"120\" />\n";
			xml += "    <IntegerParameter id=\"blue_1\" value=\"0\" />\n";
			xml += "    <IntegerParameter id=\"green_1\" value=\"0\" />\n";
			xml += "    <KeyParameter id=\"forward_key\" value=\"VK_W\" />\n";
			xml += "    <KeyParameter id=\"backward_key\" value=\"VK_S\" />\n";
			xml += "    <KeyParameter id=\"left_key\" value=\"VK_A\" />\n";
			xml += "    <KeyParameter id=\"right_key\" value=\"VK_D\" />\n";
			
			xml += "  </ComposedSpringObject>\n";
		} else {
			// A single object is centred on the start point.
			xml += "  <ComposedSpringObject x = \"" + 
				(startP.x-objW/2) + "\" y = \"" +
				(startP.y-objH/2) + "\" id = \"the_object\" " +
				"filename = \"" + objectFile + "\" />\n";
		}
		xml += "</spring_objects>\n";
		
		xml += "<behavior>\n";
		
		xml += "<events>\n";
		
		xml += "  <AlwaysEvent id=\"always\" />\n";
		// Fires when player 1's object is near the start point. It launches the countdown and gate
		// opening.
		xml += "  <PositionEvent id=\"object_at_start\" object=\"the_object\" " 
			+ "y_greater_than=\"" + (startP.y-innerW) + "\" "
			+ "y_less_than=\"" + (startP.y+innerW) + "\" " 
			+ "x_greater_than=\"" + (startP.x-innerW) + "\""
			+ " x_less_than=\"" + (startP.y+innerW) + "\""
			+ " />\n";
		// Finish box of ±innerW around the last vertex. The same box is reused for player 2.
		xml += "  <PositionEvent id=\"object_at_end\" object=\"the_object\" " 
			+ "y_greater_than=\"" + (endP.y-innerW) + "\" "
			+ "y_less_than=\"" + (endP.y+innerW) + "\" " 
			+ "x_greater_than=\"" + (endP.x-innerW) + "\""
			+ " x_less_than=\"" + (endP.x+innerW) + "\""		
			+ " />\n";
		if(multi) {
			xml += "  <PositionEvent id=\"object_at_end_2\" object=\"the_object_2\" " 
				+ "y_greater_than=\"" + (endP.y-innerW) + "\" "
				+ "y_less_than=\"" + (endP.y+innerW) + "\" " 
				+ "x_greater_than=\"" + (endP.x-innerW) + "\" "		
				+ "x_less_than=\"" + (endP.x+innerW) + "\""		
				+ " />\n";
		}

		
		// Only one-shot obstacles get trigger events, each a ±200 box around triggerPosition, with
		// one per player in multiplayer.
		for(i = 0; i < obstacleList.size(); i++) {
			Obstacle o = (Obstacle)obstacleList.elementAt(i);
			int radius = 200;
			if(o instanceof OneShotPushingObstacle) {
				OneShotPushingObstacle spo = (OneShotPushingObstacle)o;
				
				xml += "  <PositionEvent id=\"object_at_obstacle_" 
					+ i + "\" " + "object=\"the_object\" " 
					+ "y_greater_than=\"" + (spo.triggerPosition.y-radius) + "\" "
					+ "y_less_than=\"" + (spo.triggerPosition.y+radius) + "\" " 
					+ "x_greater_than=\"" + (spo.triggerPosition.x-radius) + "\" "
					+ "x_less_than=\"" + (spo.triggerPosition.x+radius) + "\""
					+ " />\n";
				
				if(multi) {
					xml += "  <PositionEvent id=\"object_2_at_obstacle_" 
						+ i + "\" " + "object=\"the_object_2\" " 
						+ "y_greater_than=\"" + (spo.triggerPosition.y-radius) + "\" "
						+ "y_less_than=\"" + (spo.triggerPosition.y+radius) + "\" " 
						+ "x_greater_than=\"" + (spo.triggerPosition.x-radius) + "\" "
						+ "x_less_than=\"" + (spo.triggerPosition.x+radius) + "\""
						+ " />\n";
				}
			}
		}
		
		xml += "</events>\n";
		
		xml += "<actions>\n";

		// The one-shot test comes before the sinusoidal one, so an object passing both tests gets
		// the finite-duration action. Rotating and sinusoidal obstacles use a very large count so
		// they keep moving.
		for(i = 0; i < obstacleList.size(); i++) {
			Obstacle o = (Obstacle)obstacleList.elementAt(i);
			if(o instanceof RotatingObstacle) {
				RotatingObstacle ro = (RotatingObstacle)o;
				xml += "  <MovementAction id=\"move_obstacle_" + i +
					"\" object=\"obstacle_" + i + "\" inc_angle=\"" + ro.rotationSpeed
					+ "\" nr_angle=\"" +
					99999999 + "\" />\n";
			} else if(o instanceof OneShotPushingObstacle) {
				OneShotPushingObstacle spo = (OneShotPushingObstacle)o;
				xml += "  <SinusodialMovementAction id=\"move_obstacle_" + i + "\" object=\"obstacle_" + i + "\" ax=\"" 
					+ spo.direction.x*spo.amplitude + "\" ay=\"" + spo.direction.y*spo.amplitude + "\" wx=\"" + spo.frequency +
					"\" wy=\"" + spo.frequency + "\" duration=\"" + spo.duration + "\" />\n";
			} else if(o instanceof SinusodialPushingObstacle) {
				SinusodialPushingObstacle spo = (SinusodialPushingObstacle)o;
				xml += "  <SinusodialMovementAction id=\"move_obstacle_" + i + "\" object=\"obstacle_" + i + "\" ax=\"" 
					+ spo.direction.x*spo.amplitude + "\" ay=\"" + spo.direction.y*spo.amplitude + "\" wx=\"" + spo.frequency +
					"\" wy=\"" + spo.frequency + "\" duration=\"" + 99999999 + "\" />\n";
			}
		}
		
		// Countdown text runs first, then the timer starts and both gate halves turn together.
		xml += "  <SerialCombinedAction id=\"start_action\" >\n";
				
		String[] messageList = { "Ready!", "Steady!", "Go!" };
		// Delays pair with the messages, so "Ready!" and "Steady!" are each followed by 100 and
		// "Go!" by none.
		int[] delays = { 100, 100, 0 };
		
		if(multi)
			xml += LevelUtilities.createTextSequenceWithDelaysForTwo("message_list", "message_list_2", messageList, delays);
		else
			xml += LevelUtilities.createTextSequenceWithDelays("message_list", messageList, delays);

		xml += "    <ParallelCombinedAction id=\"null\" >\n";
		xml += "      <StartTimerAction  id=\"start_timer\"  timer=\"timer\"  />\n";
		// 55 steps of ∓0.03 rad turn each gate half about 1.65 rad, swinging the two halves
		// opposite ways.
		xml += "      <MovementAction  id=\"turn_wall_1\"  object=\"wall_1\" inc_angle=\"-0.03\"  nr_angle=\"55\"  duration=\"0\"  />\n";
		xml += "      <MovementAction  id=\"turn_wall_2\"  object=\"wall_2\" inc_angle=\"0.03\"  nr_angle=\"55\"  duration=\"0\"  />\n";
		xml += "    </ParallelCombinedAction>\n";
		xml += "  </SerialCombinedAction>\n";
		// Each player's finish event sets their own flag before the conditional that checks the
		// other's.
		xml += "  <SetVariableAction id=\"set_player_1_won\" variable=\"player_1_won\" new_value=\"true\" />\n";
		if(multi)
			xml += "  <SetVariableAction id=\"set_player_2_won\" variable=\"player_2_won\" new_value=\"true\" />\n";
		// Player 1's finish stops the timer and shows the win text only while player 2 has not
		// won. In single player that flag stays false, so the check always passes.
		xml += "  <ConditionalAction id=\"stop_timer_when_finished\" >\n";
		xml += "    <AndCondition>\n";
		xml += "      <VariableCondition var=\"player_2_won\" equals=\"false\" />\n";
		xml += "    </AndCondition>\n";
		xml += "    <SerialCombinedAction>\n";
		xml += "      <ParallelCombinedAction>\n";
		xml += "        <StopTimerAction id=\"stop_timer\" timer=\"timer\" />\n";
		xml += "        <ShowTextAction message_list=\"message_list\" "
			+ "text=\"Congratulations, you won the race!!!\"/>\n";
		xml += "      </ParallelCombinedAction>\n";
		xml += "    </SerialCombinedAction>\n";
		xml += "  </ConditionalAction>\n";	
		// The mirror check lets only the first player to finish stop the timer.
		if(multi) {
			xml += "  <ConditionalAction id=\"stop_timer_when_finished_2\" >\n";
			xml += "    <AndCondition>\n";
			xml += "      <VariableCondition var=\"player_1_won\" equals=\"false\" />\n";
			xml += "    </AndCondition>\n";
			xml += "    <SerialCombinedAction>\n";
			xml += "      <ParallelCombinedAction>\n";
			xml += "        <StopTimerAction id=\"stop_timer\" timer=\"timer\" />\n";
			xml += "        <ShowTextAction message_list=\"message_list_2\" "
				+ "text=\"Congratulations, you won the race!!!\"/>\n";

			xml += "      </ParallelCombinedAction>\n";
			xml += "    </SerialCombinedAction>\n";
			xml += "  </ConditionalAction>\n";	
		}
	
		
		xml += "</actions>\n";

        // One-shot obstacles move on their trigger events, while rotating and sinusoidal ones are
        // bound to the always event.
        for(i = 0; i < obstacleList.size(); i++) {
			Obstacle o = (Obstacle)obstacleList.elementAt(i);
			if(o instanceof OneShotPushingObstacle) {
				xml += "<event_action_pair event=\"object_at_obstacle_" 
					+ i + "\" action=\"move_obstacle_" + i + "\"" + " />\n";
				if(multi) {
					xml += "<event_action_pair event=\"object_2_at_obstacle_" 
						+ i + "\" action=\"move_obstacle_" + i + "\"" + " />\n";
				}
			} else if(o instanceof RotatingObstacle || o instanceof SinusodialPushingObstacle) {
				xml += "<event_action_pair event=\"always\" action=\"move_obstacle_" + i + "\" />\n";
			}
		}

		// Reaching the start box begins the countdown, and reaching the end box records the win
		// and runs the stop-timer check.
		xml += "<event_action_pair event=\"object_at_start\" action=\"start_action\" />\n";
		xml += "<event_action_pair event=\"object_at_end\" action=\"set_player_1_won\" />\n";
		xml += "<event_action_pair event=\"object_at_end\" action=\"stop_timer_when_finished\" />\n";
		if(multi) {
			xml += "<event_action_pair event=\"object_at_end_2\" action=\"set_player_2_won\" />\n";
			xml += "<event_action_pair event=\"object_at_end_2\" action=\"stop_timer_when_finished_2\" />\n";
		}
		xml += "</behavior>\n";
		
		// View centring and keyboard input are bound to player 1's object, and in multiplayer also
		// to the second object.
		xml += "<center_mass ref=\"the_object\" />\n";
		xml += "<key_listener ref=\"the_object\" />\n";
		if(multi) {
			xml += "<center_mass_2 ref=\"the_object_2\" />\n";
			xml += "<key_listener ref=\"the_object_2\" />\n";
		}

        xml += "</level>\n";
		return xml;
	}	
	
	/**
	 * Prints a two-player level with 30 random steps built around the object in rocket_1.xml.
	 */
	public static void main(String[] args) {		
		System.out.println(createRocketTrackLevel("rocket_1.xml", true, 30));
	}
}
