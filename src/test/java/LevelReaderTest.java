/*
 * Checks that Level.loadLevel reads level XML text with a prolog and DOCTYPE, comments holding
 * angle brackets, whitespace and line breaks around "=", and ">" inside attribute values. It also
 * checks that an event's timer reference resolves to the parsed timer object, and that malformed
 * text makes loading throw.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LevelReaderTest {

	@Test
	public void readsDeclarationsCommentsSpacesAndReferences() throws Exception {
		String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE level>\n"
				+ "<level g = \"7\"\n  kv=\"0.5\">\n"
				+ "<!-- a comment with <tags> and > inside -->\n"
				+ "<abstract_objects>\n"
				+ "  <GameTimer id=\"t1\"\n start_time =\n \"40\" text=\"a > b\"/>\n"
				+ "</abstract_objects>\n"
				+ "<behavior><events>\n"
				+ "  <TimerFinishedEvent id=\"done\" timer=\"t1\"></TimerFinishedEvent>\n"
				+ "</events></behavior>\n"
				+ "</level>\n";
		Level level = Level.loadLevel(TestLevels.frame(), "x.xml", xml, false, false, true);

		assertEquals(7.0, level.g, 0);
		assertEquals(0.5, level.kv, 0);
		// The text sets no parent, so "menu.xml" comes from the loader itself.
		assertEquals("menu.xml", level.parent);
		GameTimer timer = (GameTimer) level.abstractObjects.elementAt(0);
		assertEquals(40, timer.start_time);
		assertEquals("a > b", timer.text);
		TimerFinishedEvent event = (TimerFinishedEvent) level.getEventById("done");
		// The reference must resolve to the very object in abstractObjects, not to a copy.
		assertSame(timer, event.timer);
	}

	@Test
	public void brokenLevelThrowsAnException() {
		// A mismatched close tag, an unclosed element, a truncated tag and an unquoted attribute
		// value.
		String[] broken = {
			"<level><behavior></level>",
			"<level><behavior>",
			"<level><abstract_objects",
			"<level g=7></level>",
		};
		for (String xml : broken) {
			try {
				Level.loadLevel(TestLevels.frame(), "x.xml", xml, false, false, true);
				// fail throws AssertionError, an Error rather than an Exception, so the catch
				// below does not swallow it.
				fail("no exception for " + xml);
			} catch (Exception expected) {
			}
		}
	}
}
