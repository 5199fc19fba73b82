/*
 * Turns XML text into an Element tree. The stream form reads every byte and decodes the whole text
 * as UTF-8. Comments are cut out before tokenizing. Each tag token then opens an element, closes
 * the innermost open one, or adds a self-closing one. A stack of open elements gives each new
 * element its parent, and the first top-level element becomes the root. A second root, an
 * unmatched closing tag, no element at all, an unclosed element or a malformed attribute raises an
 * Exception.
 */
package sjg.xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Builds a Document from the tags the Tokenizer cuts. Declarations (<?...?>, <!...>) and comments
 * are skipped, text between tags is dropped, and attribute values are kept as written.
 */
public class Parser {

  public static Document parse(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n;
    // Buffers the whole stream before decoding, so a multi-byte UTF-8 character split between two
    // reads stays whole.
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    return parse(out.toString("UTF-8"));
  }

  public static Document parse(String text) throws Exception {
    Tokenizer tokenizer = new Tokenizer(removeComments(text));
    Vector open = new Vector();
    Element root = null;
    try {
      while (tokenizer.hasMoreElements()) {
        String token = tokenizer.nextElement();
        // Text between tags, <?...?> declarations and <!...> tokens add nothing to the tree.
        if (!token.startsWith("<") || token.startsWith("<?") || token.startsWith("<!")) {
          continue;
        }
        if (token.startsWith("</")) {
          // For "</a >" this takes "a " between the "</" and the ">", trimmed to "a".
          String name = token.substring(2, token.length() - 1).trim();
          if (open.isEmpty()) {
            throw new Exception("XML error: </" + name + "> without a start tag");
          }
          Element top = (Element) open.lastElement();
          if (!top.getName().equals(name)) {
            throw new Exception("XML error: </" + name + "> closes <" + top.getName() + ">");
          }
          open.removeElementAt(open.size() - 1);
          continue;
        }
        boolean empty = token.endsWith("/>");
        // For "<b x='1'/>" empty is true and parseTag gets "b x='1'"; for "<b>" it gets "b".
        Element element = parseTag(token.substring(1, token.length() - (empty ? 2 : 1)));
        if (!open.isEmpty()) {
          ((Element) open.lastElement()).addChild(element);
        } else if (root == null) {
          root = element;
        } else {
          throw new Exception("XML error: second root element <" + element.getName() + ">");
        }
        // Only an element that can still get children goes on the stack; a self-closing one is
        // already complete.
        if (!empty) {
          open.addElement(element);
        }
      }
    } catch (Error e) {
      // An Error raised in the loop becomes an Exception with the same message, so callers catch
      // one type.
      throw new Exception(e.getMessage());
    }
    if (root == null) {
      throw new Exception("XML error: no element");
    }
    if (!open.isEmpty()) {
      throw new Exception("XML error: <" + ((Element) open.lastElement()).getName() + "> is not closed");
    }
    return new Document(root);
  }

  private static String removeComments(String text) throws Exception {
    StringBuffer result = new StringBuffer();
    int pos = 0;
    int start;
    // The search for --> starts after the opener, so "<!-->" does not close itself; text outside
    // each comment is kept in order.
    while ((start = text.indexOf("<!--", pos)) != -1) {
      int end = text.indexOf("-->", start + 4);
      if (end == -1) {
        throw new Exception("XML error: comment without -->");
      }
      result.append(text, pos, start);
      pos = end + 3;
    }
    result.append(text.substring(pos));
    return result.toString();
  }

  /**
   * Reads "name a = "1" b="2"", the tag without its brackets.
   */
  private static Element parseTag(String tag) throws Exception {
    int pos = skipSpace(tag, 0);
    int start = pos;
    while (pos < tag.length() && !Character.isWhitespace(tag.charAt(pos))) {
      pos++;
    }
    if (pos == start) {
      throw new Exception("XML error: tag without a name");
    }
    Element element = new Element(tag.substring(start, pos));
    pos = skipSpace(tag, pos);
    while (pos < tag.length()) {
      start = pos;
      // A name ends at "=" or whitespace, so both a="1" and a = "1" are read.
      while (pos < tag.length() && tag.charAt(pos) != '=' && !Character.isWhitespace(tag.charAt(pos))) {
        pos++;
      }
      String name = tag.substring(start, pos);
      pos = skipSpace(tag, pos);
      if (pos >= tag.length() || tag.charAt(pos) != '=') {
        throw new Exception("XML error: attribute " + name + " of <" + element.getName() + "> has no value");
      }
      pos = skipSpace(tag, pos + 1);
      if (pos >= tag.length() || (tag.charAt(pos) != '"' && tag.charAt(pos) != '\'')) {
        throw new Exception("XML error: value of " + name + " in <" + element.getName() + "> is not quoted");
      }
      // The value ends at the same quote character that opened it, so a double-quoted value may
      // hold single quotes and the reverse.
      int end = tag.indexOf(tag.charAt(pos), pos + 1);
      if (end == -1) {
        throw new Exception("XML error: value of " + name + " in <" + element.getName() + "> is not closed");
      }
      element.addAttribute(new Attribute(name, tag.substring(pos + 1, end)));
      pos = skipSpace(tag, end + 1);
    }
    return element;
  }

  private static int skipSpace(String s, int pos) {
    while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
      pos++;
    }
    return pos;
  }
}
