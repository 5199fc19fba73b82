/**
 * This class stores relative position information.
 */

public class RelativeInfo implements NaiveConstants {
	/**
	 * Horizontal distance, which defaults to 5.
	 */
	int distance_x = 5;
}
