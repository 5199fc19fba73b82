/**
 * The linear map found by TestUtils.transformBetween: result = scale*x + offset.
 */
public class TransformResult
{
	double scale, offset;
}
