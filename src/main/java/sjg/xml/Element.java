package sjg.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An element with its attributes and child elements, in document order. Text is not kept.
 */
public class Element {
  private String name;
  private Vector attributes = new Vector();
  private Vector children = new Vector();

  public Element(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  void addAttribute(Attribute a) {
    attributes.addElement(a);
  }

  void addChild(Element e) {
    children.addElement(e);
  }

  /**
   * Returns def when the element has no attribute of that name.
   */
  public String getAttributeValue(String name, String def) {
    for (int i = 0; i < attributes.size(); i++) {
      Attribute a = (Attribute) attributes.elementAt(i);
      if (a.getName().equals(name)) {
        return a.getValue();
      }
    }
    return def;
  }

  public Enumeration getAttributes() {
    return attributes.elements();
  }

  public int getChildrenCount() {
    return children.size();
  }

  public Element getChildAtIndex(int i) {
    return (Element) children.elementAt(i);
  }

  /**
   * The first direct child of that name, or null.
   */
  public Element getFirstChildNamed(String name) {
    for (int i = 0; i < children.size(); i++) {
      Element e = (Element) children.elementAt(i);
      if (e.getName().equals(name)) {
        return e;
      }
    }
    return null;
  }

  /**
   * The direct children of that name; empty when there are none.
   */
  public Vector getChildrenNamed(String name) {
    Vector result = new Vector();
    for (int i = 0; i < children.size(); i++) {
      Element e = (Element) children.elementAt(i);
      if (e.getName().equals(name)) {
        result.addElement(e);
      }
    }
    return result;
  }

  public Enumeration elements(String name) {
    return getChildrenNamed(name).elements();
  }
}
