/**
 * Implemented by objects that can describe themselves as a text string.
 */
public interface InfoHolder
{
	public String getInfo();
}
