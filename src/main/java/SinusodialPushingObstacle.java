/**
 * Pushing obstacle that only adds amplitude and frequency fields.
 */
class SinusodialPushingObstacle extends PushingObstacle{
    public double amplitude;
    public double frequency;
}
