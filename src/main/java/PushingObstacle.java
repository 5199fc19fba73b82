/**
 * Obstacle subtype that adds no fields or methods of its own.
 */
class PushingObstacle extends Obstacle {
}
