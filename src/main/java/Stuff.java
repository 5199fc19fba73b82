/**
 * Base of the things kept in a StuffVector.
 */
public class Stuff {
}
