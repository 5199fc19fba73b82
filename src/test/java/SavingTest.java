/*
 * Starts a separate Java process running the Server class from target/classes in a fresh temporary
 * folder, then drives a Simulator and checks which files appear in that folder. A Simulator is
 * built from an inline level and car, and saving, replays, object slots and the server's own file
 * handling are tested against it. Tests that need the server call startServer first, and
 * stopServer runs after every test. serverFile acts as a barrier: it waits for a reply before
 * reading straight from disk.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Saving through the file server, started as its own process in a temporary folder.
 */
public class SavingTest {

	/**
	 * Four masses a to d make a 20-by-20 square body coloured red, with one wheel w turned by VK_X
	 * that takes the key presses. The wheel helper relies on w being the only defined object.
	 */
	static final String CAR = "<composed_spring_object>\n<masses>\n"
			+ "<Mass id=\"a\" x=\"0\" y=\"0\"/><Mass id=\"b\" x=\"20\" y=\"0\"/>\n"
			+ "<Mass id=\"c\" x=\"0\" y=\"20\"/><Mass id=\"d\" x=\"20\" y=\"20\"/>\n</masses>\n"
			+ "<defined_objects><Wheel id=\"w\" x=\"10\" y=\"60\" radius=\"30\" nrSects=\"8\" rotate_key_1=\"VK_X\"/></defined_objects>\n"
			+ "<colors><color id=\"red\" r=\"200\" g=\"0\" b=\"0\"/></colors>\n"
			+ "<stable_structures><stable_structure id=\"body\"><segment upper_left=\"a\" upper_right=\"b\""
			+ " lower_left=\"c\" lower_right=\"d\" color=\"red\"/></stable_structure></stable_structures>\n"
			+ "<keypress_delegate ref=\"w\"/>\n<center_mass ref=\"body\"/>\n</composed_spring_object>\n";

	/**
	 * Zero gravity and a single car placed at x=300, which also receives keys and is followed as
	 * the centre.
	 */
	static final String LEVEL = "<level g=\"0\">\n<spring_objects>\n"
			+ "<ComposedSpringObject id=\"car\" filename=\"car.xml\" x=\"300\" y=\"0\"/>\n"
			+ "</spring_objects>\n<key_listener ref=\"car\"/>\n<center_mass ref=\"car\"/>\n</level>\n";

	/**
	 * Stays null in tests that never call startServer, so stopServer has nothing to stop.
	 */
	Process server;
	File serverDir;

	Simulator simulator() throws Exception {
		return TestLevels.simulator(LEVEL, "car.xml", CAR);
	}

	void startServer() throws Exception {
		serverDir = Files.createTempDirectory("server").toFile();
		// The working directory is serverDir, so every file the server writes lands there; its
		// output is discarded so it never fills an unread pipe.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				new File("target/classes").getAbsolutePath(), "Server")
				.directory(serverDir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls port 17916 up to 101 times, 100 ms apart (about ten seconds), then rethrows the
		// last connection failure.
		for (int i = 0; ; i++) {
			try {
				new Socket("localhost", 17916).close();
				return;
			} catch (Exception e) {
				if (i == 100) throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			// Waits for the process to exit so the next test's server does not start beside it.
			server.waitFor();
		}
	}

	/** A file of the server's folder, once the server (one request at a time) has handled all earlier ones. */
	String serverFile(String name) throws Exception {
		Socket s = new Socket("localhost", 17916);
		new DataOutputStream(s.getOutputStream()).writeUTF("listXML");
		new DataOutputStream(s.getOutputStream()).writeUTF("none");
		// Only the arrival of the reply matters here, not the count it carries.
		new DataInputStream(s.getInputStream()).readInt();
		s.close();
		// Reads the file directly from disk, bypassing the server.
		return new String(Files.readAllBytes(new File(serverDir, name).toPath()));
	}

	@Test
	public void savedLevelLandsOnServerAndLoadsBack() throws Exception {
		startServer();
		Simulator sim = simulator();
		sim.performActionById("save");

		// In a fresh folder the first user save is numbered 1.
		String saved = serverFile("UserLevel_1.xml");
		// Trimmed because the server ends written text with a newline, as the overwrite test
		// shows.
		assertEquals(sim.currentLevel.toXML().trim(), saved.trim());
		Level level = Level.loadLevel(TestLevels.frame(), "UserLevel_1.xml", saved, false, false, true);
		assertEquals(1, level.springObjects.size());
		// Masses start at x 0 and 20, shifted by the level's x=300, so the smallest x is 300.
		assertEquals(300, ((ComposedSpringObject) level.springObjects.elementAt(0)).getMinX(), 1e-6);
	}

	@Test
	public void serverOverwritesOnlyXmlFilesAndClosesEveryConnection() throws Exception {
		startServer();
		Files.write(new File(serverDir, "notes.txt").toPath(), "kept".getBytes());
		// A non-XML name must leave the file untouched, while the .xml name is created with a
		// newline appended.
		Simulator.overwriteFile("notes.txt", "<level/>");
		Simulator.overwriteFile("notes.xml", "<level/>");
		assertEquals("<level/>\n", serverFile("notes.xml"));
		assertEquals("kept", serverFile("notes.txt"));

		Socket s = new Socket("localhost", 17916);
		// The timeout turns a connection the server never closes into a failure rather than a
		// hang.
		s.setSoTimeout(5000);
		new DataOutputStream(s.getOutputStream()).writeUTF("readXML");
		new DataOutputStream(s.getOutputStream()).writeUTF("missing");
		DataInputStream in = new DataInputStream(s.getInputStream());
		// A missing file is answered with this placeholder text, and end of stream (-1) shows the
		// server closed the socket.
		assertEquals("<crap />", in.readUTF());
		assertEquals(-1, in.read());
		s.close();
	}

	@Test
	public void testClientListsLevelFiles() throws Exception {
		startServer();
		// Two Level writes become Level_1 and Level_2, while UserLevel counts separately, and
		// waiting for Level_2.xml ensures all three were handled.
		Simulator.writeXML("Level", "<level/>");
		Simulator.writeXML("Level", "<level/>");
		Simulator.writeXML("UserLevel", "<level/>");
		serverFile("Level_2.xml");

		PrintStream out = System.out;
		ByteArrayOutputStream listed = new ByteArrayOutputStream();
		// TestClient prints to System.out, so output is captured and restored in finally.
		System.setOut(new PrintStream(listed));
		try {
			TestClient.main(new String[] {"localhost"});
		} finally {
			System.setOut(out);
		}
		String[] names = listed.toString().trim().split("\n");
		// Sorted because the listing order is not fixed, and UserLevel_1.xml must not appear.
		java.util.Arrays.sort(names);
		assertArrayEquals(new String[] {"Level_1.xml", "Level_2.xml"}, names);
	}

	@Test
	public void savedReplayHoldsKeyChangesAndReplayRepeatsTheRun() throws Exception {
		startServer();
		Simulator sim = simulator();
		Wheel wheel = wheel(sim);
		Mass rim = (Mass) wheel.masses.elementAt(1);
		double startX = rim.x;
		// X goes down on tick 3 and up on tick 20, delivered through the frame's key listeners
		// like real input.
		for (int t = 0; t < 30; t++) {
			for (KeyListener l : Simulator.parent.getKeyListeners()) {
				if (t == 3) l.keyPressed(key(KeyEvent.VK_X));
				if (t == 20) l.keyReleased(key(KeyEvent.VK_X));
			}
			sim.step();
		}
		double recordedX = rim.x;
		// The rim must have moved by more than one unit.
		assertNotEquals(startX, recordedX, 1);

		// the save replay and replay buttons beside exit and restart
		sim.mousePressed(new MouseEvent(Simulator.parent, MouseEvent.MOUSE_PRESSED, 0, 0, 105, 15, 1, false));
		String replay = serverFile("Replay_1.xml");
		// 88 is the key code of VK_X, and the double space matches the saved format.
		assertTrue(replay, replay.contains("keyCode=\"88\"  down=\"true\""));
		assertTrue(replay, replay.contains("keyCode=\"88\"  down=\"false\""));

		// Coordinates (75, 15) start the replay, which rebuilds the objects, so a new Wheel
		// instance must land exactly where the recorded run ended.
		sim.mousePressed(new MouseEvent(Simulator.parent, MouseEvent.MOUSE_PRESSED, 0, 0, 75, 15, 1, false));
		for (int t = 0; t < 30; t++)
			sim.step();
		Wheel replayed = wheel(sim);
		assertNotSame(wheel, replayed);
		assertEquals(recordedX, ((Mass) replayed.masses.elementAt(1)).x, 1e-9);
	}

	@Test
	public void objectSavedToSlotSpawnsAndLoadsAtStart() throws Exception {
		startServer();
		Simulator sim = simulator();
		sim.setLevel("start.xml", null, true, false);
		sim.step();
		Simulator.selectedObject = (ComposedSpringObject) sim.springObjects.elementAt(0);
		// F3 stores the selected object in slot 3, both in memory and as AutoSaveObject3.xml on
		// the server.
		sim.keyPressed(key(KeyEvent.VK_F3));
		assertEquals(sim.autosaveObjects[3], serverFile("AutoSaveObject3.xml"));

		// With zero offsets, screen and world coordinates match, so the spawn point is (500, 200).
		Simulator.xoffset = 0;
		Simulator.yoffset = 0;
		sim.mouseMoved(new MouseEvent(Simulator.parent, MouseEvent.MOUSE_MOVED, 0, 0, 500, 200, 0, false));
		sim.keyPressed(key(KeyEvent.VK_3));
		sim.step();
		assertEquals(2, sim.springObjects.size());
		ComposedSpringObject spawned = (ComposedSpringObject) sim.springObjects.elementAt(1);
		assertEquals(500, spawned.getMinX(), 1e-6);
		assertEquals(200, spawned.getMinY(), 1e-6);
		assertEquals(1, spawned.definedObjects.size());
		// a level holding the copy loads back, the copy read from the slot's file
		String saved = Simulator.currentLevel.toXML();
		// The slot file is copied to where the level loader looks for it.
		TestLevels.write("AutoSaveObject3.xml", serverFile("AutoSaveObject3.xml"));
		assertEquals(saved, Level.loadLevel(Simulator.parent, "start.xml", saved, false, false, false).toXML());

		// A fresh simulator reads slot 3 back at start.
		assertEquals(sim.autosaveObjects[3], simulator().autosaveObjects[3]);
	}

	@Test
	public void saveWithoutServerShowsLevelInTextWindow() throws Exception {
		// No server is started here, so saving falls back to the text window.
		Simulator sim = simulator();
		sim.performActionById("save");
		assertTrue(Simulator.levelFrame.isVisible());
		assertEquals(sim.currentLevel.toXML(), Simulator.levelTextArea.getText());
		Simulator.levelFrame.dispose();
	}

	@Test
	public void turnedWoodenRectangleReloadsWhereItStood() throws Exception {
		// The plank is written to XML and loaded back, and all four corners must match.
		WoodenRectangle plank = new WoodenRectangle(0, 0, 100, 20, 50, 10, 0.5, 3);
		Level back = Level.loadLevel(TestLevels.frame(), "x.xml",
				"<level><solid_objects>" + plank.toXML() + "</solid_objects></level>", false, false, true);
		WoodenRectangle loaded = (WoodenRectangle) back.solidObjects.elementAt(0);
		for (int i = 0; i < 4; i++) {
			assertEquals(plank.xpos[i], loaded.xpos[i], 1e-9);
			assertEquals(plank.ypos[i], loaded.ypos[i], 1e-9);
		}
	}

	/**
	 * The first spring object's first defined object, which is wheel w from CAR.
	 */
	static Wheel wheel(Simulator sim) {
		return (Wheel) ((ComposedSpringObject) sim.springObjects.elementAt(0)).definedObjects.elementAt(0);
	}

	static KeyEvent key(int code) {
		// Used for both press and release calls, since the listeners are invoked directly.
		return new KeyEvent(Simulator.parent, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}
}
