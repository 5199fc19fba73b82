import java.util.Vector;

/**
 * An object that owns masses beyond those of its structure (a cannon's barrel, a rocket's nozzle).
 */
public interface ExtraMassesContainer {
	void extractMasses(Vector masses);

	Vector getExtraMasses();
}
