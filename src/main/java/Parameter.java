/**
 * Base parameter with an id, an init that does nothing and a toXML that returns an empty string.
 */
public class Parameter implements Initable {
    public Parameter() {
    }

    public String id;

    public void init() {
    }

    public String toXML() {
	return "";
    }
}
