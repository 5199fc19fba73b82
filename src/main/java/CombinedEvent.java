import java.util.Vector;

public class CombinedEvent extends GameEvent {
  public Vector children;

  /**
   * True only when every child is triggered. An empty list counts as triggered.
   */
  boolean isTriggered() {
    for (int i=0; i<children.size(); i++) {
      if (!((GameEvent) children.elementAt(i)).isTriggered()) {
        return false;
      }
    }
    return true;
  }
}
