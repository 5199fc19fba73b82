/*
 * Runs the data shipped in files/: each shipped level and two generated tracks, a missing start
 * level, driving, menu clicks, a two-car finish, rocket gates and split-screen painting. Simulator
 * and Main state is static, so each test points rootDir at files/ first, and tests that change
 * Main flags restore them in finally.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * The data files shipped in files/: the start menu, the levels and the vehicles.
 */
public class ShippedLevelsTest {

	@Before
	public void useShippedFiles() {
		Simulator.rootDir = "files/";
	}

	/**
	 * A non-finite coordinate means the simulation blew up.
	 */
	static void assertFinite(Mass m) {
		assertTrue(Double.isFinite(m.x) && Double.isFinite(m.y));
	}

	@Test
	public void everyShippedLevelLoadsAndRuns() throws Exception {
		// The two generated names are not files; their XML is built by the track utilities, while
		// the other names pass null and load from disk.
		String[] levels = {Main.startLevel, "menu.xml", "course_1.xml", "race_2p.xml", "generated_car", "generated_rocket"};
		Simulator sim = new Simulator(Main.startLevel, TestLevels.frame());
		for (String name : levels) {
			String xml = name.equals("generated_car") ? CarTrackUtilities.createCarTrackLevel("car_1.xml", true, 2)
					: name.equals("generated_rocket") ? RocketTrackUtilities.createRocketTrackLevel("rocket_1.xml", true, 3) : null;
			sim.setLevel(name, xml, false, false);
			for (int i = 0; i < 300; i++)
				sim.step();
			// The name given to setLevel is kept as the filename, even for generated XML.
			assertEquals(name, Simulator.currentLevel.filename);
			assertFinite(Simulator.centers[0]);
			for (int i = 0; i < Simulator.springObjects.size(); i++)
				assertFinite(((SpringObject) Simulator.springObjects.elementAt(i)).getCenterMass());
		}
	}

	@Test
	public void startOnAMissingLevelClosesTheWindow() {
		String start = Main.startLevel;
		Main.startLevel = "missing.xml";
		Main.paintAtAll = true;
		Main frame = new Main();
		try {
			frame.start();
			// Starting on a missing level must dispose the window.
			assertFalse(frame.isDisplayable());
		} finally {
			Main.startLevel = start;
			Main.paintAtAll = false;
			frame.dispose();
		}
	}

	@Test
	public void carMovesUnderItsDriveKeyOnly() throws Exception {
		Main frame = (Main) TestLevels.frame();
		Simulator sim = new Simulator("race_2p.xml", frame);
		for (int i = 0; i < 50; i++)
			sim.step();
		double x1 = Simulator.centers[0].x, x2 = Simulator.centers[1].x;
		KeyEvent x = new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x');
		for (KeyListener l : frame.getKeyListeners())
			l.keyPressed(x);
		for (int i = 0; i < 150; i++)
			sim.step();
		// Over 150 steps X drives only the first car, which moves more than 300 units while the
		// second stays within 20.
		assertTrue(Simulator.centers[0].x > x1 + 300);
		assertEquals(x2, Simulator.centers[1].x, 20);
	}

	@Test
	public void clickOnMenuEntryOpensItsLevelAndExitLeavesIt() throws Exception {
		Main frame = (Main) TestLevels.frame();
		Simulator sim = new Simulator(Main.startLevel, frame);
		// Painting once sets the zoom and offsets used below to turn the entry's centre into a
		// screen point.
		sim.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics(), 0, 800, 600);
		MenuElement entry = (MenuElement) ((Menu) Simulator.currentLevel.solidObjects.elementAt(0)).children.elementAt(0);
		int ex = (int) ((entry.xpos[0] + entry.xpos[1]) / 2 * Simulator.currentZoomX - Simulator.xoffset);
		int ey = (int) ((entry.ypos[0] + entry.ypos[3]) / 2 * Simulator.currentZoomY - Simulator.yoffset);
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, 0, ex, ey, 1, false, MouseEvent.BUTTON1));
		sim.step();
		assertEquals(entry.level, Simulator.currentLevel.filename);

		// A click at (20, 20) hits the exit control, which returns to the menu.
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
		sim.step();
		assertEquals("menu.xml", Simulator.currentLevel.filename);
	}

	@Test
	public void bothCarsPastTheFinishOnOneTickGiveOneWinner() throws Exception {
		Simulator sim = new Simulator("race_2p.xml", TestLevels.frame());
		// Both cars are placed past the finish at the same point; since the two flags must differ,
		// exactly one win action runs.
		for (String car : new String[] {"the_object", "the_object_2"})
			Simulator.currentLevel.getObjectById(car).setPosition(3400, 110);
		sim.step();
		assertNotEquals(Simulator.currentLevel.getActionById("won_1").isExecuting(),
				Simulator.currentLevel.getActionById("won_2").isExecuting());
	}

	@Test
	public void generatedRocketRaceStartsWithNoRocketMassInsideTheGate() throws Exception {
		Level level = Level.loadLevel(TestLevels.frame(), "gen.xml",
				RocketTrackUtilities.createRocketTrackLevel("rocket_1.xml", true, 3), false, false, true);
		for (String wall : new String[] {"wall_1", "wall_2"}) {
			// Each wall's first child is its gate polygon, and no rocket mass may start inside it.
			SolidPolygon gate = (SolidPolygon) ((SolidStructure) level.getObjectById(wall)).children.elementAt(0);
			for (String rocket : new String[] {"the_object", "the_object_2"})
				for (Object m : ((SpringObject) level.getObjectById(rocket)).getMasses())
					assertFalse(wall + " " + rocket, gate.within(((Mass) m).x, ((Mass) m).y));
		}
	}

	@Test
	public void twoPlayerCoursePaintsBothHalves() throws Exception {
		Main frame = (Main) TestLevels.frame();
		frame.setSize(800, 600);
		// The peer is created and painting enabled before the split-screen buffers are set up and
		// drawn.
		frame.addNotify();
		Main.paintAtAll = true;
		try {
			frame.sim = new Simulator("race_2p.xml", frame);
			frame.initMultiPlayerImageGraphics();
			BufferedImage screen = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
			frame.update(screen.getGraphics());
			// each half follows its own car: the chassis corner is mid-half, its body just below right
			assertEquals(new Color(153, 60, 160).getRGB(), screen.getRGB(200 + 10, 300 + 15));
			assertEquals(new Color(40, 60, 160).getRGB(), screen.getRGB(600 + 10, 300 + 15));
		} finally {
			Main.paintAtAll = false;
			frame.dispose();
		}
	}
}
