/*
 * Generates the XML text of a random car-track level sized to a vehicle file, for one or two
 * players. createCarTrackLevel loads the vehicle to measure its extent, then lays out a chain of
 * straight road pieces in which each piece's end point and width start the next. It places the
 * vehicle or vehicles at the origin and adds center_mass and key_listener references. main prints
 * a two-player sample with five extra roads.
 */
import java.util.Vector;

public class CarTrackUtilities {

	public static String createCarTrackLevel(String filename, boolean multiplayer, int numberRoads){
		String back = "<level multiplayer=\"" + multiplayer + "\" record_events=\"true\" parent=\"menu.xml\" zoom=\"0.2\" id=\"generated_track\" g=\"5.0\" kv=\"0.0\" bg_r=\"45\"  bg_g=\"45\" bg_b=\"45\">\n";
		back += "<abstract_objects>\n";
		back += "<GameTimer id=\"timer\" text=\"Timer:\" visible=\"true\" start_time=\"0\" font_size=\"17\" stop_time=\"-1\" count_down=\"false\" x=\"20\" y=\"380\" />\n";
		back += LevelUtilities.createMessageList("message_list", 0);
		back += "<BooleanVariable id=\"player_1_won\" value=\"false\" />\n";
		back += LevelUtilities.createMessageList("message_list_2", 1);
		back += "<BooleanVariable id=\"player_2_won\" value=\"false\" />\n";
		back += "</abstract_objects>\n";
		ComposedSpringObject vehicle = new ComposedSpringObject();
		vehicle.filename = filename;
		vehicle.init();
		// The vehicle's bounding width and height scale the track. The first piece runs from 2
		// widths before the origin to 3 widths after it, offset in y by 1.1 heights plus half its
		// 100 width.
		double width = vehicle.getMaxX() - vehicle.getMinX();
		double height = vehicle.getMaxY() - vehicle.getMinY();
		Vec2D prev_end = new Vec2D(0, 0);
		Vector colors = new Vector();
		double firstWidth = 100;
		double prevX = prev_end.x - 2 * width;
		double prevY = prev_end.y + height * 1.1 + firstWidth / 2;
		double prevW = 100;
		double nextX = prev_end.x + 3 * width;
		double nextY = prev_end.y + height * 1.1 + firstWidth / 2;
		back += "<solid_objects>\n";
		TwoColorInfos nice_colors = ColorUtilities.createNiceToInterpolate();
		back += RoadUtilities.createStraightRoadInterpolateColors(prevX, prevY, nextX, nextY, firstWidth, prevW, 0, 
			nice_colors.first.r, nice_colors.first.g, nice_colors.first.b, 
			nice_colors.second.r, nice_colors.second.g, nice_colors.second.b, 
			3 + (int)(3 * Math.random()), true);
		double nextW = prevW;
		double bend;
		// Each piece starts at the previous end and width. It advances x by 2 to 5 vehicle widths,
		// truncated to an integer, and shifts y by up to ±30% of that advance. It picks a width
		// from 100 to 400 and a bend up to the narrower of the two widths. For example, with a
		// vehicle width of 50 the advance falls between 100 and 250, and an advance of 200 moves y
		// by at most 60.
		for(int count = 0; count < numberRoads; count++){
			prevX = nextX;
			prevY = nextY;
			prevW = nextW;
			nextX += (int)(width * 2 + width * 3 * Math.random());
			nextY += (nextX - prevX) * ((Math.random() * 0.6) - 0.3);
			nextW = 100 + 300 * Math.random();
			bend = Math.min(prevW,  nextW) * Math.random();
			TwoColorInfos nice_colors_3 = ColorUtilities.createNiceToInterpolate();
			back += RoadUtilities.createStraightRoadInterpolateColors(prevX, prevY, nextX, nextY, prevW, nextW, bend, 
				nice_colors_3.first.r, nice_colors_3.first.g, nice_colors_3.first.b,
				nice_colors_3.second.r, nice_colors_3.second.g, nice_colors_3.second.b,
				3 + (int)(3 * Math.random()), true);
		}
		back += "</solid_objects>\n";
		back += "<spring_objects>\n";
		// Multiplayer adds a second vehicle, the_object_2, and gives the_object its own colour
		// parameter and the X, Z and C keys. Both vehicles start at prev_end, which stays at
		// (0,0).
		if (multiplayer){
			back += "  <ComposedSpringObject x = \"" + prev_end.x + "\" y = \"" + prev_end.y + "\" id = \"the_object_2\" filename = \"" + filename + "\" />\n";
			back += "  <ComposedSpringObject x = \"" + prev_end.x + "\" y = \"" + prev_end.y + "\" id = \"the_object\" filename = \"" + filename + "\" >\n";
			back += "    <IntegerParameter id=\"red_1\" value=\"153\" />\n";
			back += "    <KeyParameter id=\"forward_key\" value=\"VK_X\" />\n";
			back += "    <KeyParameter id=\"backward_key\" value=\"VK_Z\" />\n";
			back += "    <KeyParameter id=\"burst_forward_key\" value=\"VK_C\" />\n";
			back += "  </ComposedSpringObject>\n";
		}
		else{
			back += "  <ComposedSpringObject x = \"" + prev_end.x + "\" y = \"" + prev_end.y + "\" id = \"the_object\" filename = \"" + filename + "\" />\n";
		}
		back += "</spring_objects>\n";
		// the_object is referenced as the center mass and as a key listener; in multiplayer,
		// the_object_2 gets the same two references.
		back += "<center_mass ref=\"the_object\" />\n";
		back += "<key_listener ref=\"the_object\" />\n";
		if (multiplayer){
			back += "<center_mass_2 ref=\"the_object_2\" />\n";
			back += "<key_listener ref=\"the_object_2\" />\n";
		}
		back += "</level>\n";		
		return back;
	}
	
	public static void main(String[] args){
		System.out.println(createCarTrackLevel("car_1.xml", true, 5));
	}
}
