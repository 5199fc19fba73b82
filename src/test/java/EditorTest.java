/*
 * Drives the editor with synthesized mouse and key events sent to a shown frame, then checks the
 * objects it adds, a selection's handles and rotation, the play/edit switch, panel hiding and the
 * rocket burst-key limits. openEditor must run first in each test: it sets frame and sim, which
 * click, key and paint use, and close disposes the frame afterwards. click does not step the
 * simulator, so tests step themselves before reading results, while key steps and repaints. A
 * shown frame needs a graphical environment.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * The editor on an editable level, driven by mouse and key events sent to a shown frame. The
 * editor view is centred on world (0, 0) at zoom 1, so world = screen - (400, 300).
 */
public class EditorTest {

	/**
	 * On screen the plank covers x 100..300 and y 400..420, and the car box x 650..690 and y
	 * 450..490; the clicks and pixels below aim at these areas.
	 */
	static final String LEVEL = "<level g=\"0\"><solid_objects>"
			+ "<WoodenRectangle id=\"plank\" x=\"-300\" y=\"100\" width=\"200\" height=\"20\" rotx=\"-300\" roty=\"100\" nrBoardLevels=\"3\"/>"
			+ "</solid_objects><spring_objects>"
			+ "<ComposedSpringObject id=\"car\" filename=\"ball_1.xml\" x=\"250\" y=\"150\"/>"
			+ "</spring_objects><center_mass ref=\"car\"/></level>";

	Main frame;
	Simulator sim;

	/** The shipped files and the level in a fresh data directory, opened as SwitchEditLevelAction does. */
	void openEditor() throws Exception {
		// The new directory receives every file of the files directory under the working
		// directory; listFiles returns null if that directory is absent.
		File dir = TestLevels.newDataDir();
		for (File f : new File("files").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		TestLevels.write("start.xml", LEVEL);
		frame = (Main) TestLevels.frame();
		frame.setSize(800, 600);
		frame.setVisible(true);
		sim = new Simulator("start.xml", frame);
		frame.addKeyListener(sim);
		sim.setLevel("start.xml", null, true, false);
		sim.step();
		paint();
	}

	@After
	public void close() {
		if (frame != null)
			frame.dispose();
	}

	BufferedImage paint() {
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Simulator.currentLevel.bgColor);
		g.fillRect(0, 0, 800, 600);
		sim.paint(g, 0, 800, 600);
		return img;
	}

	void click(int x, int y) {
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
	}

	void key(int code) {
		frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		sim.step();
		paint();
	}

	/**
	 * Compares exact classes, so an instance of a subclass is not counted under its parent type.
	 */
	static int count(Vector v, Class c) {
		int n = 0;
		for (Object o : v)
			if (o.getClass() == c)
				n++;
		return n;
	}

	// the wheel tool button is at screen (400..420, 20..40)
	static boolean toolbarShown(BufferedImage img) {
		return img.getRGB(415, 35) == Color.black.getRGB();
	}

	@Test
	public void everyToolCreatesItsObjectWhereClickedAndTheLevelReloads() throws Exception {
		openEditor();
		// tool button x, then world click point; the grid (300 x 300) comes last
		int[][] uses = { {410, 100, 250}, {200, 200, 250}, {230, 450, 250}, {440, 600, 250},
				{470, 100, 330}, {290, 300, 330}, {320, 450, 330}, {350, 600, 330}, {380, 100, 500},
				{260, 400, 480} };
		for (int[] u : uses) {
			click(u[0], 30);
			click(u[1], u[2]);
			sim.step();
		}
		// The wheel tool click at screen (100, 250) maps to world (100 - 400, 250 - 300) = (-300,
		// -50); the wheel is at index 1 because the car comes first and the wheel tool was used
		// first.
		Mass wheel = ((Wheel) Simulator.springObjects.elementAt(1)).getCenterMass();
		assertEquals(-300, wheel.x, 1);
		assertEquals(-50, wheel.y, 1);
		// a click on an object adds nothing
		click(410, 30);
		// (200, 410) is on the plank, so the wheel tool must add nothing there.
		click(200, 410);
		sim.step();
		Level l = Simulator.currentLevel;
		assertEquals(1, count(l.springObjects, Wheel.class));
		assertEquals(1, count(l.springObjects, RocketEngine.class));
		assertEquals(1, count(l.springObjects, Cannon.class));
		assertEquals(2, count(l.springObjects, ComposedSpringObject.class));
		assertEquals(1, count(l.solidObjects, Ramp.class));
		assertEquals(2, count(l.solidObjects, WoodenRectangle.class));
		assertEquals(1, count(l.solidObjects, SolidStructure.class));
		assertEquals(1, count(l.solidObjects, StableStructureCreator.class));
		assertEquals(1, count(l.backgroundObjects, SolidStructure.class));
		// The first event is a PositionEvent bound to the first centre-mass object, and after
		// reloading it must still be bound, with its y_less_than near 300.
		assertSame(l.centerMassObjectOne, ((PositionEvent) l.events.elementAt(0)).object);

		// saving writes Level.toXML; the parts of vehicles (wheel, rocket, cannon) and the grid
		// are not written with a level
		Level back = Level.loadLevel(frame, "x.xml", l.toXML(), false, false, true);
		assertEquals(2, count(back.springObjects, ComposedSpringObject.class));
		assertEquals(1, count(back.solidObjects, Ramp.class));
		assertEquals(2, count(back.solidObjects, WoodenRectangle.class));
		assertEquals(1, count(back.solidObjects, SolidStructure.class));
		assertEquals(1, count(back.backgroundObjects, SolidStructure.class));
		assertSame(back.centerMassObjectOne, ((PositionEvent) back.events.elementAt(0)).object);
		assertEquals(300, ((PositionEvent) back.events.elementAt(0)).y_less_than, 1);
	}

	@Test
	public void palettePickThenClickAddsThatStructure() throws Exception {
		openEditor();
		click(320, 30); // foreground structures
		click(90, 60); // third palette button
		// Screen (500, 300) is world (100, 0), where the picked structure's minimum corner must
		// land.
		click(500, 300);
		sim.step();
		SolidStructure s = (SolidStructure) Simulator.solidObjects.lastElement();
		assertEquals("ramp_3.xml", s.id);
		assertEquals(100, s.getMinX(), 1e-6);
		assertEquals(0, s.getMinY(), 1e-6);
	}

	@Test
	public void everyPaletteFileLoads() throws Exception {
		openEditor();
		GUIPanel[] solids = {sim.backgroundSolidStructuresPanel, sim.fgSolidStructuresPanel};
		// Each assertion is labelled with the button's file name, so a failing palette file is
		// named in the failure.
		for (GUIPanel p : solids)
			for (Object b : p.components)
				assertEquals(((GUISolidStructureButton) b).filename, 1,
						((GUISolidStructureButton) b).solidStructure.children.size());
		assertEquals(sim.springObjectsList.length, sim.springObjectsPanel.components.size());
		for (Object b : sim.springObjectsPanel.components)
			assertNotNull(((GUIComposedSpringObjectButton) b).filename,
					((GUIComposedSpringObjectButton) b).coSpringObject.getCenterMass());
	}

	@Test
	public void aSelectedObjectShowsItsHandles() throws Exception {
		openEditor();
		int handle = Color.lightGray.getRGB();
		// Screen (100, 410) is world (-300, 110), halfway down the plank's 20-unit left side; it
		// must take the handle colour only once the plank is selected.
		assertNotEquals(handle, paint().getRGB(100, 410)); // the middle of the plank's left side
		click(200, 410);
		assertEquals(handle, paint().getRGB(100, 410));
	}

	@Test
	public void rotateHandleTurnsAnObjectByTheDraggedAngle() throws Exception {
		openEditor();
		click(670, 470); // the car, a 40 x 40 box at world (250, 150)
		ComposedSpringObject car = (ComposedSpringObject) Simulator.selectedObject;
		car.performActionById("rotate");
		paint();
		// the handle at the lower right corner, dragged 45 degrees about the upper left one
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, 0, 690, 490, 1, false));
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_DRAGGED, 0, 0, 650, 507, 1, false));
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_RELEASED, 0, 0, 650, 507, 1, false));
		assertEquals(250 - 20 * Math.sqrt(2), car.getMinX(), 0.5);
		assertEquals(150 + 40 * Math.sqrt(2), car.getMaxY(), 0.5);
	}

	@Test
	public void eSwitchesBetweenPlayAndEdit() throws Exception {
		openEditor();
		key(KeyEvent.VK_E);
		assertFalse(Simulator.currentLevel.editable);
		assertFalse(toolbarShown(paint()));
		// In play mode the tool button area must not select a tool, so selectionMode stays at 0.
		click(410, 30); // no tool outside the editor
		assertEquals(0, sim.selectionMode);
		key(KeyEvent.VK_E);
		assertTrue(Simulator.currentLevel.editable);
		assertTrue(toolbarShown(paint()));
	}

	@Test
	public void hideAndShowSwapThePanels() throws Exception {
		openEditor();
		assertTrue(toolbarShown(paint()));
		click(130, 30); // hide
		assertFalse(toolbarShown(paint()));
		click(130, 30); // show, in the same place
		assertTrue(toolbarShown(paint()));
	}

	@Test
	public void burstKeyStaysAtTheEndsOfTheSingleCharacterKeys() {
		// The panel is created before the label text is read; the key must stop at Z going up and
		// at 0 going down, and plus from 0 gives 1.
		RocketEngine.createRocketPanel(new GUIPanel(0, 0, 0));
		RocketEngine.newRocketBurstKey = KeyEvent.VK_Z;
		RocketEngine.performEditorAction("plusrocketkey");
		assertEquals(KeyEvent.VK_Z, RocketEngine.newRocketBurstKey);
		assertEquals("Burst key: Z", RocketEngine.rocketKeyLabel.text);
		RocketEngine.newRocketBurstKey = KeyEvent.VK_0;
		RocketEngine.performEditorAction("minusrocketkey");
		assertEquals(KeyEvent.VK_0, RocketEngine.newRocketBurstKey);
		assertEquals("Burst key: 0", RocketEngine.rocketKeyLabel.text);
		RocketEngine.performEditorAction("plusrocketkey");
		assertEquals("Burst key: 1", RocketEngine.rocketKeyLabel.text);
		// The burst key is static and outlives this test, so it is set to W before leaving.
		RocketEngine.newRocketBurstKey = KeyEvent.VK_W;
	}
}
