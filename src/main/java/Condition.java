/**
 * Base condition: never met, writes no XML, and has nothing to initialize.
 */
public class Condition implements Initable {
  public void init() {
  }

  public String toXML() {
    return "";
  }

  public boolean isMet() {
    return false;
  }

}
