/**
 * Implemented by objects that have a no-argument init step.
 */
public interface Initable 
{	
	public void init();
}
