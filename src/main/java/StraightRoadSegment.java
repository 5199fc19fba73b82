/** 
 Represent a straight road
 */
class StraightRoadSegment extends RoadObject 
{
    double leftX, leftY;
    double rightX, rightY;
    /**
     * Thickness is held separately for the left and right sides.
     */
    double thicknessLeft, thicknessRight;
    
}
