/**
 * rotationDirection carries the sign applied to rotation and starts at 1.
 */
public class SolidStuff extends Stuff {
    SolidStuff connectedUp, connectedDown, connectedLeft, connectedRight; // objects which are connected to this one
    boolean fallsDown = true; // if stuff falls down
    int rotation = 0;
    int rotationSpeed = 0;
    int rotationDirection = 1; // sign of rotation
}
