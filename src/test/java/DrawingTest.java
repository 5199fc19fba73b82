/*
 * Paints a small level into an offscreen image and checks pixels at points worked out from the
 * view mapping noted at LEVEL, then checks single objects built by their constructors, each
 * against one computed position, force or count.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class DrawingTest {

	// View 400x300 at zoom 1 centred on the wheel at (0,0): world (x,y) is drawn at (200+x, 150+y).
	static final String LEVEL = "<level>\n"
			+ "<solid_objects>\n"
			+ "  <QuadangleRamp x=\"60\" y=\"40\" xbegin=\"0\" xend=\"100\" factor=\"0\" nrSegments=\"2\" height=\"50\"/>\n"
			+ "  <SinusodialElevator id=\"e\" x=\"60\" y=\"-110\" width=\"60\" height=\"10\" angle=\"0.3\" amplitude=\"0\" w=\"0\"/>\n"
			+ "</solid_objects>\n"
			+ "<spring_objects>\n"
			+ "  <OldWheel id=\"w\" x=\"0\" y=\"0\" radius=\"30\" nrSects=\"3\"/>\n"
			+ "</spring_objects>\n"
			+ "<background_objects>\n"
			+ "  <Mountain seed=\"1\" x=\"-300\" y=\"100\" height=\"80\" relativeDistance=\"2\" grayScale=\"0.5\"/>\n"
			+ "</background_objects>\n"
			+ "<abstract_objects>\n"
			+ "  <PressureWave id=\"p\" x=\"-100\" y=\"100\"/>\n"
			// a 100x100 map at the top left, world (0,0) at (50,50), scale 1, the wheel wired
			+ "  <Map x=\"0\" y=\"0\" real_x=\"-50\" real_y=\"-50\" real_width=\"100\" real_height=\"100\" r=\"255\" g=\"255\" b=\"255\">\n"
			+ "    <MapObjectReference object=\"w\" paint_wired=\"true\"/>\n"
			+ "  </Map>\n"
			+ "</abstract_objects>\n"
			+ "<center_mass ref=\"w\"/>\n"
			+ "</level>\n";

	/**
	 * Scans the inclusive box for an exact RGB match, so a blended pixel does not count; the box
	 * must lie inside the image, as getRGB throws outside it.
	 */
	static boolean shows(BufferedImage img, int x0, int y0, int x1, int y1, Color c) {
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				if (img.getRGB(x, y) == c.getRGB())
					return true;
		return false;
	}

	@Test
	public void everyObjectIsDrawnWhereItStands() throws Exception {
		Simulator sim = TestLevels.simulator(LEVEL);
		((PressureWave) sim.currentLevel.abstractObjects.elementAt(0)).currentDistance = 20;
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.blue);
		g.fillRect(0, 0, 400, 300);
		sim.paint(g, 0, 400, 300);

		// mountain: base at (-300,100), height 80, half size at distance 2: (50,200) upwards
		assertTrue(shows(img, 50, 155, 150, 200, new Color(0.5f, 0.5f, 0.5f)));
		// wheel: first sector of three, right of the middle
		assertEquals(new Color(0.4f, 0.4f, 0.4f).getRGB(), img.getRGB(215, 155));
		// ramp: green segments from (260,190) to (360,240), topped by a white then a red stripe
		assertEquals(new Color(0, 0.4f, 0).getRGB(), img.getRGB(280, 230));
		assertEquals(Color.white.getRGB(), img.getRGB(280, 195));
		assertEquals(Color.red.getRGB(), img.getRGB(330, 195));
		// pressure wave: a red ring of radius 20 around (100,250)
		assertTrue(shows(img, 118, 248, 121, 252, Color.red));
		// The ring's right edge lies at 100 + 20 = 120, bracketed by the box 118..121, while the
		// centre keeps the blue background fill, so the ring is not filled in.
		assertEquals(Color.blue.getRGB(), img.getRGB(100, 250));
		// map: the wheel's rim springs are drawn, its hidden spokes (middle to (80,50)) are not
		assertTrue(shows(img, 56, 61, 59, 65, Color.black));
		// Three sectors put the rim points 120 degrees apart, so a rim spring from (80, 50) to
		// about (35, 76) crosses the searched box near (57, 63); (65, 50) lies halfway along a
		// hidden spoke and must keep the white map background.
		assertEquals(Color.white.getRGB(), img.getRGB(65, 50));
	}

	@Test
	public void elevatorTurnsByItsAngleOnce() throws Exception {
		Simulator sim = TestLevels.simulator(LEVEL);
		SinusodialElevator e = (SinusodialElevator) sim.currentLevel.solidObjects.elementAt(1);
		// angle 0.3 must end up in angles[0] once; turning by it twice would read 0.6.
		assertEquals(0.3, e.angles[0], 1e-9);
	}

	@Test
	public void bloodDropStopsOnASolidStructure() throws Exception {
		Simulator sim = TestLevels.simulator("<level>\n<solid_objects><SolidStructure id=\"floor\">"
				+ "<SolidStructureSegment x1=\"-500\" y1=\"100\" x2=\"500\" y2=\"100\" x3=\"500\" y3=\"200\" x4=\"-500\" y4=\"200\"/>"
				+ "</SolidStructure></solid_objects>\n"
				+ "<spring_objects><ComposedSpringObject id=\"body\" filename=\"body.xml\" x=\"0\" y=\"60\"/></spring_objects>\n"
				+ "<center_mass ref=\"body\"/>\n</level>\n", "body.xml", BehaviourTest.CAR.replace("stable_structure id", "stable_bloody_structure id")
				.replace("</stable_structure>", "</stable_bloody_structure>"));
		StableBloodyStructure body = (StableBloodyStructure) ((ComposedSpringObject) sim.currentLevel.springObjects.elementAt(0)).stableStructures.elementAt(0);
		BloodyMass drop = new BloodyMass(100, 0);
		body.bloodInfos[0] = new BloodInfo(drop);
		for (int i = 0; i < 50; i++)
			sim.step();
		// The drop starts 100 above the floor's top edge at y 100 and after 50 steps must rest
		// within 2 of that edge.
		assertEquals(100, drop.y, 2);
	}

	@Test
	public void springStretchedPastTwiceItsLengthUsesTheStiffestK() {
		Mass from = new Mass(0, 0), to = new Mass(10, 0);
		Spring s = new Spring(from, to, 20, 0, 1e9);
		to.x = 25;
		s.calculateForces();
		// The masses start 10 apart and are pulled to 25, which is 2.5 times that distance and 15
		// beyond it; the expected force on from is 20 × 2.5 × 15 = 750.
		assertEquals(20 * 2.5 * 15, from.fx, 1e-9);
	}

	@Test
	public void cannonAndRocketTakeOnlyTheirOwnMasses() {
		Vector all = new Vector();
		for (String id : new String[] {"cannon_1_mass_1", "cannon_10_mass_1", "rocket_1_mass_1", "rocket_10_mass_1"}) {
			Mass m = new Mass(0, 0);
			m.id = id;
			all.addElement(m);
		}
		Cannon cannon = new Cannon();
		cannon.id = "cannon_1";
		cannon.extractMasses(all);
		RocketEngine rocket = new RocketEngine();
		rocket.id = "rocket_1";
		rocket.extractMasses(all);
		assertEquals(1, cannon.getExtraMasses().size());
		assertEquals(1, rocket.getExtraMasses().size());
		// Neither extractor may take the _10 ids although they begin with cannon_1 or rocket_1, so
		// those stay behind in their original order.
		assertEquals("cannon_10_mass_1", ((Mass) all.elementAt(0)).id);
		assertEquals("rocket_10_mass_1", ((Mass) all.elementAt(1)).id);
	}

	@Test
	public void cannonFiresBulletsOfTheGivenRadius() {
		Cannon cannon = new Cannon(0, 0, 40, 20, 80, 100, 6, KeyEvent.VK_F);
		cannon.keyPressed(new KeyEvent(new java.awt.Label(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F, 'f'));
		cannon.tick(200);
		// One press of the fire key and one tick of 200 must produce a bullet; radius 9 is what
		// these constructor arguments are expected to give.
		assertEquals(9, ((Bullet) cannon.bullets.elementAt(0)).radius, 1e-9);
	}

	@Test
	public void movingHappyFacePushesWithItsForces() {
		MovingHappyFace face = new MovingHappyFace(0, 0, 120, 100, 3, 4);
		face.resetForces();
		face.tick(1);
		// resetForces clears earlier forces first, so after the tick the upper-left mass carries
		// just the push given as the last two constructor arguments, 3 and 4.
		assertEquals(3, face.massInfo[0].upperLeft.fx, 1e-9);
		assertEquals(4, face.massInfo[0].upperLeft.fy, 1e-9);
	}

	@Test
	public void polygonSetToAnAngleKeepsItsShape() {
		WoodenRectangle plank = new WoodenRectangle(0, 0, 100, 20, 0, 0, 0, 3);
		plank.setAngle(Math.PI / 2);
		// Corner 2 at (100, 20) turned a quarter turn about the origin lands at (-20, 100), since
		// x' = -y and y' = x, so the plank keeps its size.
		assertEquals(-20, plank.xpos[2], 1e-9);
		assertEquals(100, plank.ypos[2], 1e-9);
	}

	@Test
	public void structureGridWithMassTagsBuilds() {
		ColorWithID c = new ColorWithID(Color.red, "red");
		StableStructure s = new StableStructure(0, 0, 20, 10, new int[][] {{2, 1}}, new ColorWithID[][] {{c, c}}, 1, 500);
		// One grid row of two cell values with a colour pair must yield one mass info and two
		// segments.
		assertEquals(1, s.massInfo.length);
		assertEquals(2, s.segments.size());
	}
}
