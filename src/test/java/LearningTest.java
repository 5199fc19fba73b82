/*
 * Tests the learning side: a car level whose TestController writes feature series to output_*.m
 * files, the features of that car after a key press, and stand-alone units such as a neural
 * network, small decision models, discretization into state ids, range transforms, Matlab export,
 * mu-law tone mixing and a profiling table. The car tests share carLevel, which loads LEVEL with
 * car.xml and the nn_test.xml network, and removeOutputs deletes the files the controller leaves
 * in the working directory after each test. The value-iteration test builds the same two-state
 * graph by XML and by calls, so both solvers face the same model.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import sjg.xml.Parser;

public class LearningTest {

	/** A tilted box and two free wheels; nine features, a TestController, and a "stop" event that pauses it. */
	static final String CAR = "<object>\n"
			+ "<colors><color id=\"c\" r=\"200\" g=\"0\" b=\"0\"/></colors>\n"
			+ "<masses><Mass id=\"m1\" x=\"0\" y=\"0\"/><Mass id=\"m2\" x=\"40\" y=\"10\"/>"
			+ "<Mass id=\"m3\" x=\"0\" y=\"40\"/><Mass id=\"m4\" x=\"40\" y=\"50\"/></masses>\n"
			+ "<stable_structures><stable_structure id=\"body\"><s upper_left=\"m1\" upper_right=\"m2\""
			+ " lower_left=\"m3\" lower_right=\"m4\" color=\"c\"/></stable_structure></stable_structures>\n"
			+ "<defined_objects><Wheel id=\"left_wheel\" x=\"0\" y=\"90\" radius=\"15\" nrSects=\"6\"/>"
			+ "<Wheel id=\"right_wheel\" x=\"40\" y=\"90\" radius=\"15\" nrSects=\"6\"/></defined_objects>\n"
			+ "<features><AngleFeature id=\"angle\" left=\"m1\" right=\"m2\"/>"
			+ "<ObjectHorizontalVelocityFeature id=\"vx\" object=\"this\"/>"
			+ "<ObjectVerticalVelocityFeature id=\"vy\" object=\"this\"/>"
			+ "<WheelAngularVelocityFeature id=\"left_w\" wheel=\"left_wheel\"/>"
			+ "<WheelAngularVelocityFeature id=\"right_w\" wheel=\"right_wheel\"/>"
			+ "<InternalForcesFeature id=\"left_forces\" object=\"left_wheel\"/>"
			+ "<EnergyFeature id=\"right_forces\" object=\"left_wheel\"/>"
			+ "<WheelTorqueFeature id=\"left_torque\" wheel=\"left_wheel\"/>"
			+ "<WheelTorqueFeature id=\"right_torque\" wheel=\"right_wheel\"/></features>\n"
			+ "<controllers><TestController id=\"ctl\" object=\"this\"/></controllers>\n"
			+ "<keypress_delegate ref=\"left_wheel\"/><center_mass ref=\"m1\"/>\n"
			+ "<behavior><events><NamedEvent id=\"stop\"/></events>"
			+ "<actions><PerformCommandAction id=\"p\" command=\"pause\" object=\"ctl\"/></actions>"
			+ "<event_action_pair event=\"stop\" action=\"p\"/></behavior>\n"
			+ "</object>\n";

	/**
	 * key_listener names the car, which hands key presses to left_wheel through the
	 * keypress_delegate in CAR.
	 */
	static final String LEVEL = "<level><spring_objects><ComposedSpringObject id=\"car\" filename=\"car.xml\""
			+ " x=\"100\" y=\"100\"/></spring_objects><key_listener ref=\"car\"/><center_mass ref=\"car\"/></level>";

	/**
	 * Suffixes of the output_*.m files, used both to check they were written and to delete them
	 * after each test.
	 */
	static final String[] OUTPUTS = { "a", "vx", "vy", "lw", "rw", "lf", "rf", "lt", "rt" };

	static Simulator carLevel() throws Exception {
		// The network declares two input variables and four hidden units, which the controller
		// test reads back.
		return TestLevels.simulator(LEVEL, "car.xml", CAR,
				"nn_test.xml", "<network nr_hidden=\"4\"><InputVariable id=\"angle\"/><InputVariable id=\"vx\"/></network>");
	}

	static ComposedSpringObject car(Simulator sim) {
		return (ComposedSpringObject) sim.currentLevel.getObjectById("car");
	}

	/** TestController writes output_*.m into the working directory: remove them. */
	@After
	public void removeOutputs() {
		for (String s : OUTPUTS) new File("output_" + s + ".m").delete();
	}

	@Test
	public void controllerWritesItsSeriesAndStopsRecordingWhenPausedByACommand() throws Exception {
		Simulator sim = carLevel();
		TestController ctl = (TestController) car(sim).getObjectById("ctl");
		assertEquals(2, ctl.nn.nrInputs);
		assertEquals(4, ctl.nn.nrHidden);
		assertEquals(1, ctl.nn.nrOutputs);
		// Each input weight row has 3 entries, one more than the 2 inputs.
		assertEquals(3, ctl.nn.inputWeights[0].length);

		while (Simulator.currentTime <= 1000) sim.step();
		// Stepping until the clock passes 1000 must leave samples at t = 0, 1, ... 1000, 1001 in
		// all; the first angle is atan2(10, 40), about 0.245, from m1 at (0, 0) and m2 at (40,
		// 10).
		String a = new String(Files.readAllBytes(new File("output_a.m").toPath()));
		assertTrue(a, a.startsWith("t= [0.0, 1.0, 2.0, "));
		assertTrue(a.contains("1000.0];\na= ["));
		String[] as = a.substring(a.indexOf("a= [") + 4, a.lastIndexOf("]")).split(", ");
		assertEquals(1001, as.length);
		assertEquals(Math.atan2(10, 40), Double.parseDouble(as[0]), 0.05);
		for (String s : OUTPUTS) assertTrue(s, new File("output_" + s + ".m").exists());

		((NamedEvent) sim.currentLevel.getEventById("stop")).trigger();
		// The stop event runs the pause command on ctl; one step lets it take effect, after which
		// five more steps must add no recorded pairs.
		sim.step();
		int n = ctl.aPairs.size();
		for (int i = 0; i < 5; i++) sim.step();
		assertTrue(ctl.paused);
		assertEquals(n, ctl.aPairs.size());
	}

	@Test
	public void featuresReportTheObjectTheyWatch() throws Exception {
		Simulator sim = carLevel();
		ComposedSpringObject car = car(sim);
		KeyEvent x = new KeyEvent(sim.parent, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x');
		for (KeyListener l : sim.parent.getKeyListeners()) l.keyPressed(x);
		for (int i = 0; i < 30; i++) sim.step();

		Mass m1 = (Mass) car.getObjectById("m1"), m2 = (Mass) car.getObjectById("m2");
		Wheel left = (Wheel) car.getObjectById("left_wheel");
		assertEquals(Math.atan2(m2.y - m1.y, m2.x - m1.x), value(car, "angle"), 0.02);
		assertTrue(value(car, "vy") > 0.1);
		assertEquals(0, value(car, "vx"), 0.01);
		// Torque only on the left wheel and a left spin over ten times the right one show the X
		// key drives left_wheel alone.
		assertEquals(left.getTorque(), value(car, "left_torque"), 0);
		assertTrue(value(car, "left_torque") > 0);
		assertEquals(0, value(car, "right_torque"), 0);
		assertTrue(Math.abs(value(car, "left_w")) > 10 * Math.abs(value(car, "right_w")));
		// right_forces is declared as an EnergyFeature on left_wheel, so it is compared with the
		// left wheel's internal energy within 10%.
		assertEquals(left.getInternalEnergy(), value(car, "right_forces"), 0.1 * left.getInternalEnergy());
		assertTrue(value(car, "right_forces") > 0);
	}

	static double value(ComposedSpringObject car, String feature) {
		return ((DoubleFeature) car.getObjectById(feature)).getValue();
	}

	@Test
	public void trainingLowersTheError() {
		NeuralNetwork nn = new NeuralNetwork(1, 3, 1);
		ArrayList<Example> examples = new ArrayList<Example>();
		// v runs 0, 0.25, 0.5 and 0.75, giving four examples with targets 0.9, 0.7, 0.5 and 0.3;
		// twenty training passes must at least halve the error.
		for (double v = 0; v < 1; v += 0.25) examples.add(new Example(new double[] { v }, new double[] { 0.9 - 0.8 * v }));
		double before = nn.getError(examples);
		for (int i = 0; i < 20; i++) nn.trainSeveral(examples);
		assertTrue(nn.getError(examples) < 0.5 * before);
	}

	/** From s0, action 1 leads to s1 with reward 1; action 0 stays in s0 with reward 0. */
	@Test
	public void valueIterationPicksTheRewardedAction() throws Exception {
		String model = "<model><reward_function>"
				+ "<r state=\"s0\" action=\"0\" cumulative_reward=\"0\"/><r state=\"s0\" action=\"1\" cumulative_reward=\"1\"/>"
				+ "<r state=\"s1\" action=\"0\" cumulative_reward=\"0\"/></reward_function><transition_function>"
				+ "<t from=\"s0\" action=\"0\" to=\"s0\"/><t from=\"s0\" action=\"1\" to=\"s1\"/>"
				+ "<t from=\"s1\" action=\"0\" to=\"s0\"/></transition_function></model>";
		StochasticStateMachine ssm = StochasticStateMachine.read(Parser.parse(model).getRoot());
		assertEquals(Integer.valueOf(1), ssm.valueIterationSolve(0.9, 0.01).get("s0"));

		MarkovDecisionProcess mdp = new MarkovDecisionProcess();
		// The same graph as the XML model, with the action third and the reward fourth; s1 has
		// only action 0, so its policy entry is 0.
		mdp.addOrUpdateTransition("s0", "s0", 0, 0);
		mdp.addOrUpdateTransition("s0", "s1", 1, 1);
		mdp.addOrUpdateTransition("s1", "s0", 0, 0);
		Hashtable<String, Integer> policy = mdp.valueIterationSolve(0.9, 0.01);
		assertEquals(Integer.valueOf(1), policy.get("s0"));
		assertEquals(Integer.valueOf(0), policy.get("s1"));
	}

	/** A model written by toXML and read back knows its states, actions and reverse index. */
	@Test
	public void aReadModelKnowsItsStatesAndActions() throws Exception {
		StochasticStateMachine learnt = new StochasticStateMachine();
		learnt.addOrUpdateTransition("s0", "s1", 1, 1);
		learnt.addOrUpdateTransition("s1", "s0", 0, 0);
		StochasticStateMachine[] read = { StochasticStateMachine.read(Parser.parse(learnt.toXML()).getRoot()),
				MarkovDecisionProcess.read(Parser.parse(learnt.toXML()).getRoot()) };
		for (StochasticStateMachine ssm : read) {
			// Both readers must recover the two states; with one recorded action per state the
			// random action is forced, and the reverse index maps s1 back to s0 with 1.
			assertEquals(2, ssm.getNrStates());
			assertEquals(1, ssm.getRandomAction("s0"));
			assertEquals(0, ssm.getRandomAction("s1"));
			assertNotNull(ssm.getRandomState());
			assertEquals(Integer.valueOf(1), ssm.getToTransitions("s1").get("s0"));
		}
	}

	@Test
	public void probabilitiesOfAnUnseenPairAreEmpty() {
		StochasticStateMachine ssm = new StochasticStateMachine();
		MarkovDecisionProcess mdp = new MarkovDecisionProcess();
		ssm.addOrUpdateTransition("s0", "s1", 0, 1);
		mdp.addOrUpdateTransition("s0", "s1", 0, 1);
		// A state and action never recorded give an empty map rather than null, and a single
		// recorded transition has probability 1.0.
		assertTrue(ssm.getStateProbabilities("s0", 1).isEmpty());
		assertTrue(mdp.getStateProbabilities("s1", 0).isEmpty());
		assertEquals(1.0, ssm.getStateProbabilities("s0", 0).get("s1"), 0);
	}

	/** Equal priorities must still order consistently, so a queue can remove what it holds. */
	@Test
	public void queueOfStateActionsRemovesEntriesOfEqualPriority() {
		// TreeSet treats a compareTo of 0 as the same element, so equal priorities must still be
		// told apart by state; removing s1 leaves 3 entries, and s4 coming first shows that higher
		// priority sorts first.
		TreeSet<PrioritizedStateAction> queue = new TreeSet<PrioritizedStateAction>();
		for (String s : new String[] { "s1", "s2", "s3" }) queue.add(new PrioritizedStateAction(s, 0, 1.0));
		queue.add(new PrioritizedStateAction("s4", 0, 2.0));
		assertTrue(queue.remove(new PrioritizedStateAction("s1", 0, 1.0)));
		assertEquals(3, queue.size());
		assertEquals("s4", queue.first().state);
	}

	@Test
	public void objectVelocityStartsFromTheObjectsPosition() throws Exception {
		Simulator sim = carLevel();
		ObjectVelocityFeature f = new ObjectVelocityFeature();
		f.object = car(sim);
		f.tick(0);
		assertEquals(0, f.velocity.x, 1e-9);
		assertEquals(0, f.velocity.y, 1e-9);
		sim.step();
		f.reset();
		f.tick(1);
		assertEquals(0, f.velocity.y, 1e-9);
	}

	@Test
	public void discretizationBinsValuesAndJoinsThemIntoAStateId() {
		// v is an array so the anonymous feature can read the value the loop changes, since a
		// captured local cannot be reassigned.
		final double[] v = new double[1];
		DoubleFeature f = new DoubleFeature() {
			public double getValue() { return v[0]; }
		};
		Vector d = new Vector();
		d.add(new FeatureDiscretization(f, 0, 1, 1, 2, 5, false));
		double[] values = { -2, -1, 0, 0.99, 1, 2 };
		String[] bins = { "0", "1", "2", "3", "4", "4" };
		for (int i = 0; i < values.length; i++) {
			v[0] = values[i];
			assertEquals("" + values[i], bins[i], ControllerUtilities.getCurrentStateId(d));
		}
		d.add(new FeatureDiscretization(f, 10, 5, 5, 0, 3, false));
		// v[0] is still 2 from the last pass, so the first part stays at bin 4 and the two bins
		// are joined with an underscore.
		assertEquals("4_0", ControllerUtilities.getCurrentStateId(d));
		assertEquals(-4, ControllerUtilities.getReward(d), 1e-9);
	}

	@Test
	public void restoreTransformInvertsTransformBetween() {
		double[] x = { 0.2, -2.3, 5.0, 102.2 };
		TransformResult t = new TransformResult();
		double[] y = TestUtils.transformBetween(x, -10, 10, t);
		// -2.3, the smallest input, maps to the lower bound -10, and restoreTransform with the
		// same TransformResult must give back the originals.
		assertEquals(-10, y[1], 1e-9);
		assertArrayEquals(x, TestUtils.restoreTransform(y, t), 1e-9);
	}

	@Test
	public void exampleSetWritesOneVectorPerVariable() {
		ExampleSet set = new ExampleSet(new String[] { "a", "b" }, new String[] { "o" });
		set.addExample(new Example(new double[] { 1, 2 }, new double[] { 3 }));
		set.addExample(new Example(new double[] { 4, 5 }, new double[] { 6 }));
		// One line per variable, inputs first, each listing that variable across all examples in
		// order.
		assertEquals("a= [1.0, 4.0];\nb= [2.0, 5.0];\no= [3.0, 6.0];\n", set.toMatlabString());
	}

	@Test
	public void soundPlayerMixesSinesIntoMuLawBytes() {
		// both forms mix each tone at half amplitude, so two tones stay within the mu-law range
		GeneralSoundPlayer block = new GeneralSoundPlayer(new Sound[] { new SinusSound(440), new SinusSound(660) });
		// A second, identical player lets the byte-by-byte reads start from the same time as the
		// block read; the block's first byte, at buf[2], is the mix at t = 1/8000, not at 0.
		GeneralSoundPlayer single = new GeneralSoundPlayer(new Sound[] { new SinusSound(440), new SinusSound(660) });
		byte[] buf = new byte[8002];
		assertEquals(8000, block.read(buf, 2, 8000));
		double t = 1 / 8000.0;
		assertEquals(GeneralSoundPlayer.muLaw(0.5 * Math.sin(2 * Math.PI * 440 * t) + 0.5 * Math.sin(2 * Math.PI * 660 * t)), buf[2]);
		for (int i = 0; i < 8000; i++)
			assertEquals(buf[i + 2], single.read());
	}

	/** Three 2000 Hz tones sum to +1.5, then 0, then -1.5: the loud samples clip to the top codes. */
	@Test
	public void loudMixClipsToTheTopMuLawCode() {
		// At steps of 1/8000 a 2000 Hz sine advances a quarter turn per sample, so the samples
		// fall at π/2, π and 3π/2, where the sine is 1, 0 and -1.
		GeneralSoundPlayer single = new GeneralSoundPlayer(new Sound[] { new SinusSound(2000), new SinusSound(2000), new SinusSound(2000) });
		GeneralSoundPlayer block = new GeneralSoundPlayer(new Sound[] { new SinusSound(2000), new SinusSound(2000), new SinusSound(2000) });
		byte[] buf = new byte[3];
		block.read(buf, 0, 3);
		assertEquals((byte) 0x80, single.read());
		assertEquals((byte) 0xFF, single.read());
		assertEquals((byte) 0x00, single.read());
		assertArrayEquals(new byte[] { (byte) 0x80, (byte) 0xFF, 0x00 }, buf);
	}

	@Test
	public void stringSetOnAShowingProfilingTableReachesTheTable() {
		ProfilingGUI table = new ProfilingGUI("profile");
		// The listener must see exactly one change, at row 1 and column 2; dispose runs in finally
		// so the GUI is closed even when an assertion fails.
		try {
			ArrayList<String> cells = new ArrayList<String>();
			table.tableModel.addTableModelListener(e -> cells.add(e.getFirstRow() + "," + e.getColumn()));
			table.setStringAt("12 ms", 1, 2);
			assertEquals("[1,2]", cells.toString());
			assertEquals("12 ms", table.tableModel.getValueAt(1, 2));
		} finally {
			table.dispose();
		}
	}
}
