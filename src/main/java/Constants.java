/**
 * Marker interface; no constant is read through it.
 */
public interface Constants {
}
