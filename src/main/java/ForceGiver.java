/**
 * An object that pushes or pulls every mass, e.g. a gravity point or a pressure wave.
 */
public interface ForceGiver {
	void applyForce(Mass m);
}
