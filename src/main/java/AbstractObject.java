/**
 * A game object whose tick does nothing and which carries only an inherited flag.
 */
public class AbstractObject extends GameObject {
    public void tick(int t) {
    }

    public boolean inherited;
}
