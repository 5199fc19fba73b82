package sjg.xml;

/**
 * A parsed XML text: its root element.
 */
public class Document {
  private Element root;

  public Document(Element root) {
    this.root = root;
  }

  public Element getRoot() {
    return root;
  }
}
