/**
 * Returns XML text for two obstacle shapes built through StructureUtilities: a start element,
 * quadrilateral segments given as four corners relative to (x, y) and aligned by
 * direction.normalize(), then an end element. The pushing obstacle is an upright bar width/8 wide,
 * running from height/6 above the bottom edge to the top, on a trapezoid platform height/6 tall
 * whose top edge is inset by height/12 per side. The rotating obstacle is a width-by-height slab
 * plus two triangles (one corner repeated) with base width/7, reaching 2 * height beyond opposite
 * edges. mirrored places them at bottom-left and top-right instead of top-left and bottom-right.
 */
public class ObstacleUtilities
{
    public static String createPushingObstacle( String name, final double x, final double y, final double width, final double height, final Vec2D direction )
    {
        String result = "";

        final double width_over_8 = width / 8.0;
        final double height_over_6 = height / 6.0;

        // Create the object

        result += StructureUtilities.createSolidStructureStartXML( 1.0, name );

        // Create upright bar

        result += StructureUtilities.createAlignedRelativeSolidStructureSegmentXML( direction.normalize(), x, y,
                                                                                    -width_over_8 / 2.0, -height / 2.0 + height_over_6,
                                                                                    width_over_8 / 2.0, -height / 2.0 + height_over_6,
                                                                                    width_over_8 / 2.0, height / 2.0,
                                                                                    -width_over_8 / 2.0, height / 2.0,
                                                                                    0,
                                                                                    0,
                                                                                    0xcc,
                                                                                    0x66,
                                                                                    0 );

        // Create platform

        result += StructureUtilities.createAlignedRelativeSolidStructureSegmentXML( direction.normalize(), x, y,
                                                                                    -width / 2.0, -height / 2.0,
                                                                                    width / 2.0, -height / 2.0,
                                                                                    width / 2.0 - height_over_6 / 2.0, -height / 2.0 + height_over_6,
                                                                                    -width / 2.0 + height_over_6 / 2.0, -height / 2.0 + height_over_6,
                                                                                    0,
                                                                                    0,
                                                                                    100,
                                                                                    100,
                                                                                    100 );

        // Return the result

        result += StructureUtilities.createSolidStructureEndXML( );
        return result;
    }

    public static String createRotatingObstacle( String name, final double x, final double y, final double width, final double height, final Vec2D direction, final boolean mirrored )
    {
        String result = "";

        final double stabilization_width = width / 7.0;
        final double stabilization_height = 2.0 * height;

        // Create the object

        result += StructureUtilities.createSolidStructureStartXML( 1.0, name );

        // Create platform

        result += StructureUtilities.createAlignedRelativeSolidStructureSegmentXML( direction.normalize(), x, y,
                                                                                    -width / 2.0, -height / 2.0,
                                                                                    width / 2.0, -height / 2.0,
                                                                                    width / 2.0, height / 2.0,
                                                                                    -width / 2.0, height / 2.0,
                                                                                    0,
                                                                                    0,
                                                                                    0xcc,
                                                                                    0x66,
                                                                                    0 );

        // Create stabilizers

        if( mirrored )
        {
            result += StructureUtilities.createAlignedRelativeSolidStructureSegmentXML( direction.normalize(), x, y,
                                                                                        -width / 2.0, -height / 2.0,
                                                                                        -width / 2.0 + stabilization_width / 2.0, -height / 2.0 - stabilization_height,
                                                                                        -width / 2.0 + stabilization_width / 2.0, -height / 2.0 - stabilization_height,
                                                                                        -width / 2.0 + stabilization_width, -height / 2.0,
                                                                                        0,
                                                                                        0,
                                                                                        100,
                                                                                        100,
                                                                                        100 );

            result += StructureUtilities.createAlignedRelativeSolidStructureSegmentXML( direction.normalize(), x, y,
                                                                                        width / 2.0 - stabilization_width, height / 2.0,
                                                                                        width / 2.0, height / 2.0,
                                                                                        width / 2.0 - stabilization_width / 2.0, height / 2.0 + stabilization_height,
                                                                                        width / 2.0 - stabilization_width / 2.0, height / 2.0 + stabilization_height,
                                                                                        0,
                                                                                        0,
                                                                                        100,
                                                                                        100,
                                                                                        100 );
        }
        else
        {
            result += StructureUtilities.createAlignedRelativeSolidStructureSegmentXML( direction.normalize(), x, y,
                                                                                        -width / 2.0, height / 2.0,
                                                                                        -width / 2.0 + stabilization_width / 2.0, height / 2.0 + stabilization_height,
                                                                                        -width / 2.0 + stabilization_width / 2.0, height / 2.0 + stabilization_height,
                                                                                        -width / 2.0 + stabilization_width, height / 2.0,
                                                                                        0,
                                                                                        0,
                                                                                        100,
                                                                                        100,
                                                                                        100 );

            result += StructureUtilities.createAlignedRelativeSolidStructureSegmentXML( direction.normalize(), x, y,
                                                                                        width / 2.0 - stabilization_width, -height / 2.0,
                                                                                        width / 2.0, -height / 2.0,
                                                                                        width / 2.0 - stabilization_width / 2.0, -height / 2.0 - stabilization_height,
                                                                                        width / 2.0 - stabilization_width / 2.0, -height / 2.0 - stabilization_height,
                                                                                        0,
                                                                                        0,
                                                                                        100,
                                                                                        100,
                                                                                        100 );
        }

        // Return the result

        result += StructureUtilities.createSolidStructureEndXML( );
        return result;
    }
}
