/*
 * Splits XML text into tags and text runs with one cursor that each call moves forward. Every
 * nextElement call starts where the last one stopped. It scans a tag when the cursor is on '<' and
 * a text run otherwise. Quoted sections are tracked, so a '>' or '<' inside quotes does not end a
 * token.
 */
package sjg.xml;

public class Tokenizer {
  private String text;
  private int pointer;

  public Tokenizer(String text) {
    this.text = text;
  }

  public boolean hasMoreElements() {
    return pointer < text.length();
  }

  /**
   * Callers must check hasMoreElements first, because charAt throws past the end.
   */
  public String nextElement() {
    if (text.charAt(pointer) == '<') {
      return nextTag();
    } else {
      return nextString();
    }
  }

  private String nextTag() {
    boolean inQuotes = false;
    int start = this.pointer;
    while (true) {
      switch (text.charAt(this.pointer)) {
      case '"':
        inQuotes = !inQuotes;
        break;
      }
      this.pointer++;
      if ((this.pointer >= text.length()) || ((text.charAt(this.pointer) == '>') && !inQuotes)) {
        break;
      }
    }
    if (this.pointer < text.length()) {
      this.pointer++;
      return text.substring(start, this.pointer);
    } else {
      // A tag still open at the end of the text raises an Error instead of being returned.
      throw new Error("Tokenizer error: < without > at end of text");
    }
  }

  private String nextString() {
    boolean inQuotes = false;
    int start = this.pointer;
    while (true) {
      switch (text.charAt(this.pointer)) {
      case '"':
        inQuotes = !inQuotes;
        break;
      }
      this.pointer++;
      if ((this.pointer >= text.length()) || ((text.charAt(this.pointer) == '<') && !inQuotes)) {
        break;
      }
    }
    // A text run may reach the end of the text without error, unlike a tag.
    return text.substring(start, this.pointer);
  }
}
