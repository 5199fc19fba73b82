/*
 * Groups child events: it counts as triggered only when every child is, which holds for an empty
 * list, and it wraps the children's XML in its own tag.
 */
import java.util.Vector;

public class CombinedEvent extends GameEvent {
  public Vector children;

  public String toXML() {
    String xml = "<CombinedEvent id=\"" + id + "\" >\n";
    for (int i=0; i<children.size(); i++) {
      xml += ((GameEvent) children.elementAt(i)).toXML();
    }
    return xml + "</CombinedEvent>\n";
  }

  boolean isTriggered() {
    for (int i=0; i<children.size(); i++) {
      if (!((GameEvent) children.elementAt(i)).isTriggered()) {
        return false;
      }
    }
    return true;
  }
}
