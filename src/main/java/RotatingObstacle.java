/**
 * Obstacle that only adds a rotation direction flag and a rotation speed.
 */
class RotatingObstacle extends Obstacle{

    public boolean clockwise;
    public double rotationSpeed;

}
