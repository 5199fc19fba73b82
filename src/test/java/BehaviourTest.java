/*
 * Builds levels from XML text, runs them with Simulator.step and checks what their event and
 * action pairs leave behind: variables, timers, positions, camera centres, sound actions, a level
 * switch and a save-and-reload round trip. Nearly every test goes through level and reads results
 * back through the static Simulator.currentLevel and Simulator.centers, so each check sees the
 * level loaded last. All tick counts below follow from four ticks per step.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/**
 * Level behaviour: events and actions of a level's <behavior>, run by Simulator.step (4 ticks).
 */
public class BehaviourTest {

	/** A one-segment vehicle with an event/action pair of its own. */
	static final String CAR = "<composed_spring_object>\n"
			+ "<masses><Mass id=\"a\" x=\"0\" y=\"0\"/><Mass id=\"b\" x=\"20\" y=\"0\"/>"
			+ "<Mass id=\"c\" x=\"0\" y=\"20\"/><Mass id=\"d\" x=\"20\" y=\"20\"/></masses>\n"
			+ "<colors><color id=\"k\" r=\"200\" g=\"0\" b=\"0\"/></colors>\n"
			+ "<stable_structures><stable_structure id=\"body\"><segment upper_left=\"a\" upper_right=\"b\""
			+ " lower_left=\"c\" lower_right=\"d\" color=\"k\"/></stable_structure></stable_structures>\n"
			+ "<center_mass ref=\"body\"/>\n"
			+ "<behavior><events><NamedEvent id=\"own\"/></events>"
			+ "<actions><MovementAction id=\"idle\" object=\"this\"/></actions>"
			+ "<event_action_pair event=\"own\" action=\"idle\"/></behavior>\n"
			+ "</composed_spring_object>\n";

	/** A level without gravity holding the car, with the given abstract objects and behaviour. */
	static Simulator level(String abstracts, String behavior) throws Exception {
		// The car is named only by file; car.xml with the CAR text goes to TestLevels.simulator as
		// a name and content pair. Both arguments are pasted in as they are, so an empty string
		// leaves that element empty.
		return TestLevels.simulator("<level g=\"0\">\n"
				+ "<spring_objects><ComposedSpringObject id=\"car\" filename=\"car.xml\" x=\"100\" y=\"50\"/></spring_objects>\n"
				+ "<abstract_objects>" + abstracts + "</abstract_objects>\n"
				+ "<behavior>" + behavior + "</behavior>\n"
				+ "<center_mass ref=\"car\"/>\n</level>\n", "car.xml", CAR);
	}

	/**
	 * Casts to IntegerVariable, so it suits integer variables only; an unknown id or one naming
	 * another type ends the test with an exception rather than a failed assertion.
	 */
	static int value(String id) {
		return ((IntegerVariable) Simulator.currentLevel.getAbstractObjectById(id)).value;
	}

	@Test
	public void variablesDriveConditions() throws Exception {
		// The pairs form a chain: the level start runs the serial count, whose two increments of n
		// land on separate ticks; the condition on n runs setB, and the condition on b then feeds
		// incM.
		Simulator sim = level("<IntegerVariable id=\"n\" value=\"0\"/><IntegerVariable id=\"m\" value=\"0\"/>"
				+ "<BooleanVariable id=\"b\" value=\"false\"/>",
				"<events><LevelStartEvent id=\"start\"/>"
				+ "<ConditionalEvent id=\"two\"><VariableCondition var=\"n\" equals=\"2\"/></ConditionalEvent>"
				+ "<ConditionalEvent id=\"set\"><VariableCondition var=\"b\" equals=\"true\"/></ConditionalEvent></events>"
				+ "<actions><SerialCombinedAction id=\"count\"><IncreaseVariableAction var=\"n\" inc_value=\"1\"/>"
				+ "<IncreaseVariableAction var=\"n\" inc_value=\"1\"/></SerialCombinedAction>"
				+ "<SetVariableAction id=\"setB\" variable=\"b\" new_value=\"true\"/>"
				+ "<IncreaseVariableAction id=\"incM\" var=\"m\" inc_value=\"1\"/></actions>"
				+ "<event_action_pair event=\"start\" action=\"count\"/>"
				+ "<event_action_pair event=\"two\" action=\"setB\"/>"
				+ "<event_action_pair event=\"set\" action=\"incM\"/>");
		sim.step();
		// tick 1: n = 1; tick 2: n = 2, so b = true, so m counts ticks 2 to 4
		assertEquals(2, value("n"));
		// n ending at exactly 2 shows the serial action ran its two children once and was not
		// started again.
		assertTrue(((BooleanVariable) Simulator.currentLevel.getAbstractObjectById("b")).value);
		assertEquals(3, value("m"));
	}

	@Test
	public void namedEventFiresOnce() throws Exception {
		// fire is paired with an event that holds on every tick, so it runs across all eight ticks
		// of two steps, yet the named pair may add to n only once.
		Simulator sim = level("<IntegerVariable id=\"n\" value=\"0\"/>",
				"<events><AlwaysEvent id=\"always\"/><NamedEvent id=\"named\"/></events>"
				+ "<actions><TriggerNamedEventAction id=\"fire\" event=\"named\"/>"
				+ "<IncreaseVariableAction id=\"inc\" var=\"n\" inc_value=\"1\"/></actions>"
				+ "<event_action_pair event=\"always\" action=\"fire\"/>"
				+ "<event_action_pair event=\"named\" action=\"inc\"/>");
		sim.step();
		sim.step();
		assertEquals(1, value("n"));
	}

	@Test
	public void timerStartsFinishesAndIsReset() throws Exception {
		// Both actions paired with done run when the timer finishes: inc counts the finish and
		// reset puts the timer back to state 0 with currentT at its start_time of 3, after which
		// nothing starts it again, so n stays at 1.
		Simulator sim = level("<IntegerVariable id=\"n\" value=\"0\"/><GameTimer id=\"t\" start_time=\"3\"/>",
				"<events><LevelStartEvent id=\"start\"/><TimerFinishedEvent id=\"done\" timer=\"t\"/></events>"
				+ "<actions><StartTimerAction id=\"go\" timer=\"t\"/><ResetTimerAction id=\"reset\" timer=\"t\"/>"
				+ "<IncreaseVariableAction id=\"inc\" var=\"n\" inc_value=\"1\"/></actions>"
				+ "<event_action_pair event=\"start\" action=\"go\"/>"
				+ "<event_action_pair event=\"done\" action=\"inc\"/>"
				+ "<event_action_pair event=\"done\" action=\"reset\"/>");
		sim.step();
		sim.step();
		GameTimer t = (GameTimer) Simulator.currentLevel.getAbstractObjectById("t");
		assertEquals(1, value("n"));
		assertEquals(0, t.state);
		assertEquals(3, t.currentT);
	}

	@Test
	public void movementActionMovesItsObject() throws Exception {
		// inc_x of 5 repeated nr_x 3 times moves the car 5 × 3 = 15 to the right; after eight
		// ticks the move must be complete and not begun again.
		Simulator sim = level("", "<events><LevelStartEvent id=\"start\"/></events>"
				+ "<actions><MovementAction id=\"move\" object=\"car\" inc_x=\"5\" nr_x=\"3\"/></actions>"
				+ "<event_action_pair event=\"start\" action=\"move\"/>");
		PhysicalObject car = Simulator.currentLevel.getObjectById("car");
		double x = car.getX();
		sim.step();
		sim.step();
		assertEquals(x + 15, car.getX(), 1e-6);
	}

	@Test
	public void randomizedActionsRunOneChildPerExecution() throws Exception {
		Simulator sim = level("<IntegerVariable id=\"a\" value=\"0\"/><IntegerVariable id=\"b\" value=\"0\"/>",
				"<events><AlwaysEvent id=\"always\"/></events>"
				+ "<actions><RandomizedActions id=\"either\"><IncreaseVariableAction var=\"a\" inc_value=\"1\"/>"
				+ "<IncreaseVariableAction var=\"b\" inc_value=\"1\"/></RandomizedActions></actions>"
				+ "<event_action_pair event=\"always\" action=\"either\"/>");
		for (int i = 0; i < 10; i++)
			sim.step();
		// Ten steps are 40 ticks: a sum of 40 means exactly one child ran on each tick, and both
		// counts above zero mean the choice varied; this fails only if the same child was picked
		// on all 40 ticks.
		assertEquals(40, value("a") + value("b"));
		assertTrue(value("a") > 0 && value("b") > 0);
	}

	@Test
	public void loopingSoundPlaysAWavAndSkipsAMissingFile() throws Exception {
		Simulator sim = level("", "<events><AlwaysEvent id=\"always\"/></events>"
				+ "<actions><LoopingSoundAction id=\"beep\" sound_file=\"beep.wav\"/>"
				+ "<LoopingSoundAction id=\"none\" sound_file=\"missing.wav\"/></actions>"
				+ "<event_action_pair event=\"always\" action=\"beep\"/>"
				+ "<event_action_pair event=\"always\" action=\"none\"/>");
		// 8000 samples per second, 8 bits, one channel, signed, little-endian: the 800 zero bytes
		// are 800 frames, a tenth of a second of silence, written as beep.wav into
		// Simulator.rootDir after the level is built but before the first step.
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800),
				AudioFileFormat.Type.WAVE, new File(Simulator.rootDir + "beep.wav"));
		sim.step();
		sim.step();
		assertTrue(Simulator.currentLevel.getActionById("beep").isExecuting());
		// The action on a file that does not exist must also report executing, so it is skipped
		// without failing the level.
		assertTrue(Simulator.currentLevel.getActionById("none").isExecuting());
		Simulator.currentLevel.getActionById("beep").stop();
	}

	@Test
	public void oneShotCameraActionsGiveTheCameraBackAfterTheirDuration() throws Exception {
		Simulator sim = level("", "<events><LevelStartEvent id=\"start\"/></events>"
				+ "<actions><LookatPointAction id=\"look\" x=\"500\" y=\"0\" duration=\"5\"/></actions>"
				+ "<event_action_pair event=\"start\" action=\"look\"/>");
		// centers[0] is the Mass the camera follows; it is kept to compare by identity once the
		// action gives the camera back.
		Mass car = Simulator.centers[0];
		sim.step();
		// Four ticks into the five-tick duration the centre sits at the looked-at x of 500; four
		// ticks later the duration is over and the very same car Mass is back.
		assertEquals(500, Simulator.centers[0].x, 1e-9);
		sim.step();
		assertSame(car, Simulator.centers[0]);

		sim = level("", "<events><LevelStartEvent id=\"start\"/></events>"
				+ "<actions><LinearCameraMotionAction id=\"pan\" end_x=\"600\" duration=\"6\"/></actions>"
				+ "<event_action_pair event=\"start\" action=\"pan\"/>");
		car = Simulator.centers[0];
		sim.step();
		// After four of the six ticks the centre is expected at x 400 on its way to end_x 600; by
		// the eighth tick the car Mass is restored.
		assertEquals(400, Simulator.centers[0].x, 1e-9);
		sim.step();
		assertSame(car, Simulator.centers[0]);
	}

	@Test
	public void repeatingSerialActionKeepsItsDelayOnEveryPass() throws Exception {
		Simulator sim = level("<IntegerVariable id=\"n\" value=\"0\"/>",
				"<events><AlwaysEvent id=\"always\"/></events>"
				+ "<actions><SerialCombinedAction id=\"loop\" auto_reset=\"true\">"
				+ "<IncreaseVariableAction var=\"n\" inc_value=\"1\"/><DelayAction duration=\"3\"/>"
				+ "</SerialCombinedAction></actions>"
				+ "<event_action_pair event=\"always\" action=\"loop\"/>");
		// a pass is 6 ticks: +1, three delay ticks, the delay's end, the start over
		for (int i = 0; i < 6; i++)
			sim.step();
		// Six steps are 24 ticks, which at 6 ticks a pass is 4 passes with one increment each.
		assertEquals(4, value("n"));
	}

	@Test
	public void switchToALevelThatFailsToLoadKeepsTheCurrentLevel() throws Exception {
		Simulator sim = level("", "<events><LevelStartEvent id=\"start\"/></events>"
				+ "<actions><SwitchLevelAction id=\"go\" level=\"missing.xml\"/></actions>"
				+ "<event_action_pair event=\"start\" action=\"go\"/>");
		// One step is enough for the switch to be tried and abandoned: the request in
		// newLevelFilename is cleared, the level keeps the file name start.xml, and the car is
		// still the only spring object.
		sim.step();
		assertNull(sim.newLevelFilename);
		assertEquals("start.xml", Simulator.currentLevel.filename);
		assertEquals(1, Simulator.springObjects.size());
	}

	@Test
	public void savedLevelReloadsWithItsBehaviourReferencesAndMenu() throws Exception {
		TestLevels.simulator("<level g=\"0\" auto_replay=\"true\" within_check_count=\"3\">\n"
				+ "<solid_objects><Menu id=\"menu\" x=\"0\" y=\"0\" width=\"300\" height=\"400\" title=\"T\">"
				+ "<MenuElement caption=\"One\" level=\"one.xml\"/><MenuElement caption=\"Edit\" level=\"one.xml\" editable=\"true\"/>"
				+ "</Menu></solid_objects>\n"
				+ "<spring_objects><ComposedSpringObject id=\"car\" filename=\"car.xml\" x=\"100\" y=\"50\"/></spring_objects>\n"
				+ "<abstract_objects><IntegerVariable id=\"n\" value=\"0\" text=\"n\"/><ObjectReference id=\"ref\" object=\"car\"/>"
				+ "<MapObjectReference id=\"dot\" object=\"car\"/></abstract_objects>\n"
				+ "<behavior><events><AlwaysEvent id=\"always\"/><NamedEvent id=\"named\"/>"
				+ "<CombinedEvent id=\"both\"><AlwaysEvent id=\"a1\"/><LevelStartEvent id=\"s1\"/></CombinedEvent></events>"
				+ "<actions><TriggerNamedEventAction id=\"fire\" event=\"named\" auto_reset=\"true\"/>"
				+ "<PerformCommandAction id=\"cmd\" command=\"go\" object=\"car\"/>"
				+ "<RandomizedActions id=\"either\"><IncreaseVariableAction var=\"n\" inc_value=\"1\"/></RandomizedActions>"
				+ "<ShowTextAction id=\"text\" text=\"Hi\" duration=\"7\" use_real_coords=\"true\"/>"
				+ "<SerialCombinedAction id=\"loop\" auto_reset=\"true\"><DelayAction duration=\"2\"/></SerialCombinedAction>"
				+ "<TeleportAction id=\"tp\" object=\"car\" keep_velocities=\"true\"/>"
				+ "<SetMemberVariableAction id=\"set\" action=\"text\" var_name=\"text\" value=\"Ho\"/>"
				+ "<LoopingSoundAction id=\"sound\" sound_file=\"beep.wav\"/></actions>"
				+ "<event_action_pair event=\"always\" action=\"fire\"/>"
				+ "<event_action_pair event=\"named\" action=\"either\"/>"
				+ "<event_action_pair event=\"both\" action=\"text\"/></behavior>\n"
				+ "<center_mass ref=\"car\"/>\n<center_mass_2 ref=\"car\"/>\n<mouse_listener ref=\"menu\"/>\n</level>\n", "car.xml", CAR).step();
		String saved = Simulator.currentLevel.toXML();
		Level again = Level.loadLevel(TestLevels.frame(), "start.xml", saved, false, false, true);

		// Saving the reloaded level must reproduce the same text, so one load-and-save pass loses
		// and alters nothing.
		assertEquals(saved, again.toXML());
		// split length minus one counts occurrences as long as the text does not end with the
		// searched string; the four are ref, dot, cmd and tp, while the ComposedSpringObject and
		// center_mass lines name the car through other attributes.
		assertEquals(4, saved.split("object=\"car\"").length - 1);
		assertEquals(3, saved.split("<event_action_pair").length - 1);
		// Each string must survive the save; the trailing space or space before the bracket in
		// some entries ties them to the exact spacing toXML writes.
		for (String kept : new String[] { "<TriggerNamedEventAction", "<CombinedEvent id=\"both\"", "<LevelStartEvent",
				"sound_file=\"beep.wav\"", "action=\"text\" ", "keep_velocities=\"true\"", "use_real_coords=\"true\"",
				"duration=\"7\"", "auto_reset=\"true\" >" })
			assertTrue(kept, saved.contains(kept));
		// References must point at the reloaded objects themselves: ref's object and the second
		// centre-mass object are both the reloaded car.
		assertSame(again.getObjectById("car"), ((ObjectReference) again.getAbstractObjectById("ref")).object);
		assertSame(again.getObjectById("car"), again.centerMassObjectTwo);
		assertTrue(again.auto_replay);
		assertEquals(3, again.within_check_count);
		Menu menu = (Menu) again.getObjectById("menu");
		MenuElement edit = (MenuElement) menu.children.elementAt(1);
		assertEquals("Edit", edit.caption);
		assertTrue(edit.editable);
		assertEquals(2, menu.children.size());
	}
}
