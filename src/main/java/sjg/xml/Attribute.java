package sjg.xml;

/**
 * One name="value" pair of an element. The value is kept as written between the quotes.
 */
public class Attribute {
  private String name;
  private String value;

  public Attribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
