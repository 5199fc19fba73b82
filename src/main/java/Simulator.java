/*
 * Runs the physics game and its level editor: one object owns the current level, advances it,
 * paints each player's view and turns mouse and key input into camera moves, tool choices and new
 * objects. Each step call runs nrStepsPerUpdate substeps. Listeners and level actions do not touch
 * the object lists directly; they leave a pending level, object to add or object to remove in
 * fields that the next substep applies before forces are computed. A running substep then resets
 * the spring objects' forces, sums spring and external forces, integrates velocities and
 * positions, resolves contacts with solids and commits the new values. Selection, zoom, view
 * offsets and the current simulator are static and shared with other classes, and saves and
 * autosave slots go to a file server over a socket.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * The live instance is kept in currentSimulator. It listens to mouse presses on the frame from
 * construction on, and to mouse motion only while an editable level is set up.
 */
public class Simulator extends MouseAdapter implements KeyListener, MouseMotionListener {
	public static String rootDir = "files/";
	// host of the XML file server (Server, port 17916), set by -serverhost
	public static String serverHost = "localhost";
	/**
	 * The window that every listener is added to and removed from; the editor's view offsets use
	 * its size.
	 */
	static JFrame parent;
	
	GUIPanel notEditorPanel;
	
	/**
	 * Up to five held keys, filled by keyPressed into the first free slot, so a sixth key held at
	 * the same time is not recorded here.
	 */
	public static KeyDownInfo [] keyDownInfos = new KeyDownInfo [5];
	
	/**
	 * True from a level load until the first committed substep's setNewValues, so level actions
	 * checked on that first substep can tell the level has just begun.
	 */
	static boolean startedNewLevel = false;
	
	static Frame levelFrame;
	static Frame springObjectFrame;
	static Frame solidObjectFrame;
	static TextArea levelTextArea;
	static TextArea springObjectTextArea;
	static TextArea solidObjectTextArea;
	
	// images for all the GUI buttons
	static Image alterImage;
	static Image rotateImage;
	static Image replayImage;
	static Image saveReplayImage;
	static Image scaleImage;
	static Image increaseImage;
	static Image decreaseImage;
	static Image rampImage;
	static Image woodImage;
	static Image gridImage;
	static Image exitImage;
	static Image saveImage;
	static Image loadImage;
	static Image plusXImage;
	static Image plusYImage;
	static Image minusXImage;
	static Image minusYImage;
	static Image createImage;
	static Image plusBlueImage;
	static Image minusBlueImage;
	static Image pickColorImage;
	static Image setColorImage;
	static Image bloodImage;
	static Image noBloodImage;
	static Image plusImage;
	static Image minusImage;
	static Image destroyImage;
	static Image wheelImage;
	
	static Image hideImage;
	static Image showImage;
	
	static Image normalSpringImage;
	static Image massSpringImage;
	static Image alterSpringImage;
	
	static Image solidImage;
	
	static Image solidStructureImage;
	static Image solidStructuresImage;
	static Image fgsolidStructuresImage;
	static Image springObjectsImage;
	
	static Image rocketImage;
	static Image cannonImage;
	
	static Image positioneventImage;
	
	public GUIButton alterButton;
	public GUIButton rampButton;
	public GUIButton woodButton;
	
	public GUIButton gridButton;
	
	public GUIButton ssButton;
	public GUIButton fgssButton;
	public GUIButton soButton;
	
	public GUIButton wheelButton;
	public GUIButton rocketButton;
	public GUIButton cannonButton;
	
	public GUIButton solidStructuresButton;
	public GUIButton fgsolidStructuresButton;
	public GUIButton springObjectsButton;
	
	public GUIButton positioneventButton;
	
	public GUIButton showButton;
	public GUIButton hideButton;
	
	/**
	 * Root of the editor's tool palettes. The system panel is a separate entry in components, so
	 * hiding this panel leaves the show button reachable.
	 */
	public GUIPanel mainPanel =
		new GUIPanel(0, 0, 0);
		
	
	public GUISolidStructurePanel backgroundSolidStructuresPanel;
	public String [] backgroundObjectsList = {
		"tree_1.xml",
		"tree_2.xml", "tree_3.xml", "tree_4.xml",
		"cactus_1.xml", 
		"house_1.xml", "house_2.xml",
		"house_3.xml", "rock_1.xml", "rock_2.xml", "vegetable_1.xml",
		"fish_1.xml", "bird_1.xml", "person_1.xml",
		"person_2.xml", "person_3.xml", "person_4.xml",
		"girl_2.xml", "jane_figur_1.xml",
		"flag_1.xml", "flag_2.xml", "table_1.xml",
		"table_2.xml", "pipe_1.xml", "fence_1.xml",
		"cloud_1.xml", "sun_1.xml",
		"planet_1.xml", "planet_2.xml", "boat_1.xml", "cage_1.xml",
		"jane_person_1.xml",
		"sign_1.xml",
		"mountain_1.xml",
		"mountain_2.xml",
		"tower_1.xml",
		"tower_2.xml", "cliff_1.xml",
		"bomb_1.xml", "bg_hill_1.xml",
		"black_hole_1.xml"
	};
	
	public GUIComposedSpringObjectPanel springObjectsPanel;
	public String [] springObjectsList = {
		"rocket_car_1.xml", "rocket_car_2.xml", "rocket_car_3.xml", "rocket_car_4.xml", "rocket_car_5.xml",
		"rocket_car_6.xml", "rocket_car_7.xml", "rocket_car_8.xml", "crane_car_1.xml",  "rocket_1.xml",
		"face_1.xml", "b_wagon_chassi_1.xml", "b_wagon_1.xml", "strange_1.xml", "ufo_1.xml", "testbil.xml", 
		"ball_1.xml", "book_1.xml", 
		"present_1.xml",	
		"chassi_1.xml", "chassi_2.xml", "car_1.xml", 
		"crane_car_2.xml", "car_2.xml", "hook_1.xml", "landing_gear_1.xml",
		"chassi_3.xml",	"test_1.xml", 
		"bicycle_chassi_1.xml", "bicycle_1.xml", "rocket_2.xml", "chassi_5.xml", "car_3.xml",
		"rocket_3.xml",
		"strange_2.xml", "strange_3.xml",
		"car_4.xml", "car_with_load_1.xml", "rocket_4.xml",
		"rocket_5.xml", "rocket_6.xml", "rocket_7.xml", "skena_1.xml", "chassi_6.xml",  "sleid_1.xml",
		"rocket_8.xml", 
		"rocket_with_packet_1.xml",
		"girl_1.xml"
	}; 
	
	public GUISolidStructurePanel fgSolidStructuresPanel;
	public String [] fgObjectsList = {
		"ramp_1.xml", "ramp_2.xml", "ramp_3.xml", "ramp_4.xml", "ramp_5.xml",
		"ramp_6.xml", "ramp_7.xml", "ramp_8.xml",
		
		"hill_1.xml", "hill_2.xml", "hill_3.xml", "hill_4.xml", "upside_down_2.xml",
		
		"turn_5.xml", "turn_6.xml", "turn_7.xml", "turn_8.xml",
		
		"turn_2.xml", "turn_3.xml", "turn_4.xml", "turn_1.xml",
		
		"half_turn_1.xml", "half_turn_2.xml", "half_turn_3.xml", "half_turn_4.xml", "wall_1.xml", "wall_2.xml",
		"wall_3.xml", "wall_4.xml", "axe_1.xml", "pipe_1.xml", "drop_1.xml", "trap_1.xml", "trap_2.xml", "nail_1.xml", "platform_1.xml",
		"platform_2.xml", "ice_1.xml", 
		"astreoid_1.xml", "astreoid_2.xml",
		"straight_road.xml",
		
		"tut_solid.xml"
	};
	
	/**
	 * While this is non-null, an editor click creates nothing, and paint outlines the selected
	 * object.
	 */
	public static Selectable selectedObject;
	
	public static PhysicalObject draggedObject;
	/**
	 * Pending single-slot requests that the next substep applies. A second request made before
	 * then overwrites the first.
	 */
	public static PhysicalObject objectToRemove;
	public static PhysicalObject objectToAdd;
	public static PhysicalObject bgObjectToAdd;
	
	/**
	 * Copied from the level's centre mass objects in setup.
	 */
	PhysicalObject mainObjectOne;
	PhysicalObject mainObjectTwo;
	
	static double timeFactor = 0.1;
	/**
	 * Gravity passed to every spring object's external forces; setup replaces it with the level's
	 * value, as it does kv below.
	 */
	double g = 5.0;
	double kv = 0.0;
	
	/**
	 * Counts committed substeps of the current level. setup resets it to 0, and every tick
	 * receives it.
	 */
	static int currentTime = 0;
	
	/**
	 * Substeps per step call, kept within 1 to 100 by the V and B keys.
	 */
	int nrStepsPerUpdate = 4;
	
	/**
	 * Current editor tool, set by performActionById and read by mousePressed: 0 alter (creates
	 * nothing), 1 ramp, 2 wood, 3 grid, 10 wheel, 11 rocket, 12 cannon, 13 background structure,
	 * 14 foreground structure, 15 spring object, 16 position event.
	 */
	int selectionMode = 0;
	
	public static int springSelectionMode = 0;
	
	/**
	 * isRecording is copied from the level in setup. isPlayingBack is set by setLevel at once,
	 * before the pending load, and decides in setup whether the recorder is reset or rewound.
	 */
	static boolean isRecording = false;
	static boolean isPlayingBack = false;
	
	static EventRecorder recorder = new EventRecorder();

	/**
	 * within is spring objects by solids and within2 is spring objects by spring objects. Both are
	 * reallocated all-false whenever their lists change, so their indices follow the current
	 * Vector positions.
	 */
	static boolean [][] within;
	static boolean [][] within2;
	
	static Level currentLevel;
	
	/**
	 * After setup these hold the current level's own Vectors, so adding or removing here changes
	 * the level's lists.
	 */
	static Vector springObjects;
	static Vector solidObjects;
	static Vector backgroundObjects;
	static Vector forceGivers = new Vector();
	
	int nrSolidObjects;
	int nrSpringObjects;
	
	/**
	 * Per-player camera centres; paint centres player p's view on centers[p]. In the editor
	 * centers[0] is editorCenter itself, which is why panning moves the view.
	 */
	static Mass [] centers = {new Mass(0,0), new Mass(0,0)};
	static Mass editorCenter = new Mass(0, 0);
	
	/**
	 * Top-level GUI components, painted and hit-tested in order: mainPanel is added in the
	 * constructor, and the system panel after it on the first editable setup.
	 */
	Vector components = new Vector();
	
	// the selected masses
	static Mass sourceMass;
	static Mass destinationMass;
	/**
	 * Cleared by updateShiftState whenever a mouse event arrives without Shift held.
	 */
	public static PhysicalObject sourceObject;
	public static PhysicalObject destinationObject;
	
	/**
	 * True from a drag event until the next plain move. paint draws the line from the source mass
	 * to the mouse only while it is set.
	 */
	boolean dragging = false;
	int currentMouseX;
	int currentMouseY;
		
	/**
	 * Sizes, fire interval, bullet radius and fire key for each cannon the editor's cannon tool
	 * places. They are read at click time, so a change affects only later cannons.
	 */
	public static double newCannonBackW = 40.0;
	public static double newCannonFrontW = 25.0;
	public static double newCannonLength = 170.0;
	public static int newCannonTBF = 100;
	public static double newCannonBulletRadius = 20.0; // the bullet radius of cannons the editor places, as Cannon.bullet_radius
	public static int newCannonFireKey = KeyEvent.VK_F;
	
	public static Simulator currentSimulator;
	
	// pending level change, applied in the next step
	String newLevelFilename = null;
	/**
	 * A non-null newLevelFilename marks a pending change. step clears the filename and definition
	 * after each attempt, and the next setLevel overwrites newLevelEditable.
	 */
	String newLevelDefinition = null;
	boolean newLevelEditable = false;
		
	public static void printStackTrace(Throwable t) {
		t.printStackTrace();
	}
	
	/**
	 * Only records the request, which the start of the next substep loads. This lets listeners and
	 * level actions call it while a step is running. The playback flag, unlike the rest, takes
	 * effect at once.
	 */
	public void setLevel(String filename, String definition, boolean editable, boolean playingback) {
		Simulator.isPlayingBack = playingback;
		newLevelDefinition = definition;
		newLevelFilename = filename;
		newLevelEditable = editable;
	}
	
	/**
	 * Holds the object until the next substep adds it. Only one object fits, so two calls within a
	 * substep keep only the second.
	 */
	static void addPhysicalObject(PhysicalObject ab) {
		objectToAdd = ab;
	}
	
	/**
	 * Same single pending slot as addPhysicalObject, but the object goes into the background list.
	 */
	static void addBackgroundObject(PhysicalObject ab) {
		bgObjectToAdd = ab;
	}
	
	/**
	 * Saves under a new numbered name, following the protocol on sendXML. A connection failure is
	 * thrown to the caller.
	 */
	static void writeXML(String filename, String value) throws Exception {
		sendXML("writeXML", filename, value);
	}
	
	static void overwriteFile(String filename, String value) throws Exception {
		sendXML("overwriteXML", filename, value);
	}
	
	/**
	 * Server's protocol: the command, the name, the line count, then each line ending in "\n" as
	 * one writeUTF chunk (so a line must stay under 64 KB). writeXML saves as name_N.xml with the
	 * next free N; overwriteXML and names starting with AutoSaveObject are used as given.
	 */
	static void sendXML(String command, String filename, String value) throws Exception {
		Socket socket = new Socket(serverHost, 17916);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		// split drops trailing empty strings, so a final newline adds no extra line. A value
		// without newlines, including the empty string, goes out as one line.
		String [] lines = value.split("\n");
		out.writeUTF(command);
		out.writeUTF(filename);
		out.writeInt(lines.length);
		for(int i = 0;i < lines.length;i++)
			out.writeUTF(lines[i] + "\n");
		socket.close();
	}
	
	static void removePhysicalObject(PhysicalObject ob) {
		objectToRemove = ob;
	}
	
	/**
	 * Rebuilds every per-level field from currentLevel. It runs from the constructor and after
	 * each load in step, and needs currentLevel assigned first.
	 */
	void setup() {
		editorCenter.x = 0.0;
		editorCenter.y = 0.0;
		
		draggedObject = null;
		
		selectedObject = null;
		
		selectionMode = 0;
		
		springObjects = currentLevel.springObjects;
		solidObjects = currentLevel.solidObjects;
		backgroundObjects = currentLevel.backgroundObjects;
		
		// Rebuilt from the level's abstract objects each time, so force givers from the previous
		// level do not carry over.
		forceGivers.removeAllElements();
		
		for(int i = 0;i < currentLevel.abstractObjects.size();i++) {
			Object o = currentLevel.abstractObjects.elementAt(i);
			if(o instanceof ForceGiver) {
				forceGivers.addElement(o);
			}
		}
		
		// Snapshots; later additions and removals in step do not update these counts.
		nrSolidObjects = solidObjects.size();
		nrSpringObjects = springObjects.size();
		
		// Both axes start at the level's preferred zoom, and updateKeys only ever scales them by
		// the same factor.
		currentZoomX = currentLevel.getPreferredZoom();
		currentZoomY = currentZoomX;
		
		g = currentLevel.g;
		
		if(currentLevel.editable) {
			centers[0] = editorCenter;
			// Removing before adding keeps the simulator registered once for mouse motion, however
			// many editable levels are set up in a row.
			parent.removeMouseMotionListener(this);
			parent.addMouseMotionListener(this);
			// The editor's panels are built on the first editable level, since the palettes read
			// their files from the data directory.
			if(springObjectsPanel == null) {
				createSystemPanel();
				createToolPanel();
				Spring.createSpringPanel(mainPanel);
				Spring.createSpringOptionsPanel(mainPanel);
				Wheel.createWheelPanel(mainPanel);
				RocketEngine.createRocketPanel(mainPanel);
				// Each palette gets its own list of file names; mousePressed later places the
				// palette's current file.
				backgroundSolidStructuresPanel = new GUISolidStructurePanel(20, 50, 0, 15, backgroundObjectsList);
				fgSolidStructuresPanel = new GUISolidStructurePanel(20, 50, 0, 15, fgObjectsList);
				springObjectsPanel = new GUIComposedSpringObjectPanel(20, 50, 0, 15, springObjectsList);
				mainPanel.components.addElement(backgroundSolidStructuresPanel);
				mainPanel.components.addElement(fgSolidStructuresPanel);
				mainPanel.components.addElement(springObjectsPanel);
			}
			// Must follow the panel creation above, because setAllButtonsUp hides those panels.
			resetSelectionMode();
		}else{
			// Outside the editor each view follows the level's centre masses. Mouse motion is no
			// longer tracked, so currentMouseX and currentMouseY keep their last editor values.
			centers[0] = currentLevel.getCenterMassOne();
			centers[1] = currentLevel.getCenterMassTwo();
			parent.removeMouseMotionListener(this);
		}
		
		kv = currentLevel.kv;

		mainObjectOne = currentLevel.centerMassObjectOne;
		mainObjectTwo = currentLevel.centerMassObjectTwo;
		
		within = new boolean [springObjects.size()][solidObjects.size()];
		within2 = new boolean [springObjects.size()][springObjects.size()];
		
		isRecording = currentLevel.record_events;
		
		currentTime = 0;
		
		// A replay keeps the recorded events and plays them from the start; a normal start clears
		// them.
		if(!isPlayingBack) {
			recorder.reset();
		}else{
			recorder.rewind();
		}
	}
	
	/**
	 * Fills keyDownInfos first, since keyPressed and keyReleased read every slot. A failed level
	 * load is thrown to the caller.
	 */
	public Simulator (String levelFilename, JFrame frame) throws Exception {
		for(int i = 0;i < keyDownInfos.length;i++)
			keyDownInfos[i] = new KeyDownInfo();
		parent = frame;
		currentSimulator = this;
		
		// register for mouse click events
		parent.addMouseListener(this);
		
		startedNewLevel = true;
		// Loaded at once rather than as a pending change, so currentLevel exists before setup
		// reads it.
		currentLevel = Level.loadLevel(frame, levelFilename, null, false, false, false);
		
		createNotEditorPanel();
		
		// hidden text windows: a save that fails shows its XML there
		levelTextArea = new TextArea();
		levelFrame = textFrame("Level", levelTextArea);
		springObjectTextArea = new TextArea();
		springObjectFrame = textFrame("Spring object", springObjectTextArea);
		solidObjectTextArea = new TextArea();
		solidObjectFrame = textFrame("Solid object", solidObjectTextArea);
		
		loadAllAutosaveObjects();
		
		// Added first, so mainPanel is painted and hit-tested before the system panel that setup
		// adds later.
		components.addElement(mainPanel); 
		
		setup();
	}
	
	/**
	 * Builds a 400 by 400 window around the text area without showing it. Only the failed-save
	 * path in performActionById shows one.
	 */
	static Frame textFrame(String title, TextArea textArea) {
		Frame frame = new Frame(title);
		frame.add(textArea);
		frame.setSize(400, 400);
		return frame;
	}
	
	/**
	 * Lets an object the editor placed hear the mouse and the keys.
	 */
	static void addListeners(PhysicalObject ob) {
		// step detaches these same three listeners when the object is removed.
		parent.addMouseListener(ob);
		parent.addMouseMotionListener(ob);
		parent.addKeyListener(ob);
	}
	
	/**
	 * Exit, restart, replay and save-replay buttons, 30 pixels apart. The panel is hit-tested both
	 * in play and in the editor.
	 */
	void createNotEditorPanel() {
		notEditorPanel =
			new GUIPanel(10,10, 0);
			
		notEditorPanel.components.addElement(new GUIButton(
			0, 0,0, 20, 20, "exit", exitImage));
		notEditorPanel.components.addElement(new GUIButton(
			30, 0,0, 20, 20, "restartlevel", rotateImage));
		notEditorPanel.components.addElement(new GUIButton(
			60, 0,0, 20, 20, "replay", replayImage));
		notEditorPanel.components.addElement(new GUIButton(
			90, 0,0, 20, 20, "savereplay", saveReplayImage));
			
	}
	
	/**
	 * Exit, save and load, plus hide and show buttons on the same spot, with only one of the two
	 * visible at a time. The panel goes into components, not mainPanel.
	 */
	void createSystemPanel() {
		GUIPanel systemPanel = new GUIPanel(
			20, 20, 0);
		systemPanel.components.addElement(new GUIButton(
			0, 0,0, 20, 20, "exit", exitImage));
		systemPanel.components.addElement(new GUIButton(
			30, 0,0, 20, 20, "save", saveImage));
		systemPanel.components.addElement(new GUIButton(
			60, 0,0, 20, 20, "load", loadImage));
		hideButton = new GUIButton(
			100, 0,0, 20, 20, "hide", hideImage);
		showButton = new GUIButton(
			100, 0,0, 20, 20, "show", showImage);
		showButton.visible = false;
		systemPanel.components.addElement(hideButton);
		systemPanel.components.addElement(showButton);
		
		components.addElement(systemPanel);
	}
	
	/**
	 * Tool buttons 30 pixels apart. Each action id selects a selectionMode in performActionById,
	 * and alter starts pressed to match mode 0.
	 */
	void createToolPanel() {
		GUIPanel toolPanel = new GUIPanel(
			160, 20, 0);
		alterButton =
			new GUIButton(0, 0,0, 20, 20,
			"alter", alterImage);
		alterButton.down = true;
		rampButton =
			new GUIButton(30, 0,0, 20, 20,
			"ramp", rampImage);
		woodButton =
			new GUIButton(60, 0,0, 20, 20,
			"wood", woodImage);
		gridButton =
			new GUIButton(90, 0,0, 20, 20,
			"grid", gridImage);
		ssButton =
			new GUIButton(120, 0,0, 20, 20,
			"backgroundsolidstructures", solidStructuresImage);
		fgssButton =
			new GUIButton(150, 0,0, 20, 20,
			"fgsolidstructures", fgsolidStructuresImage);
		soButton =
			new GUIButton(180, 0,0, 20, 20,
			"springobjects", springObjectsImage);
		positioneventButton =
			new GUIButton(210, 0,0, 20, 20,
			"positionevent", positioneventImage);
		wheelButton =
			new GUIButton(240, 0,0, 20, 20,
			"wheel", wheelImage);
		rocketButton =
			new GUIButton(270, 0,0, 20, 20,
			"rocket", rocketImage);
		cannonButton =
			new GUIButton(300, 0,0, 20, 20,
			"cannon", cannonImage);
			
		toolPanel.components.addElement(alterButton);
		toolPanel.components.addElement(rampButton);
		toolPanel.components.addElement(woodButton);
		
		toolPanel.components.addElement(ssButton);
		toolPanel.components.addElement(fgssButton);
		toolPanel.components.addElement(soButton);
		
		toolPanel.components.addElement(gridButton);
		toolPanel.components.addElement(wheelButton);
		toolPanel.components.addElement(rocketButton);
		toolPanel.components.addElement(cannonButton);
		
		toolPanel.components.addElement(positioneventButton);
		
		mainPanel.components.addElement(toolPanel);
	}
	
	/**
	 * Each substep first applies pending changes in a fixed order (level, new object, new
	 * background object, removal), then the camera keys. A removal requested in the same substep
	 * as an addition therefore runs after it. With stepping off, only these parts run and
	 * currentTime stays put.
	 */
	public void step() {
		for(int c = 0;c < nrStepsPerUpdate;c++) {
			if(newLevelFilename != null) {
				try {
					// The current level is destroyed only once the new one has loaded. If loading
					// throws, the change is dropped and the current level goes on.
					Level level = Level.loadLevel(parent, newLevelFilename, newLevelDefinition, newLevelEditable, false, isPlayingBack);
					startedNewLevel = true;
					currentLevel.destroy(parent);
					currentLevel = level;
					// re-setup stuff that depends on the current level
					setup();
				}catch (Exception e ) {
					printStackTrace(e);
				}
				// Cleared whether or not the load worked, so a failing file is not retried on
				// every substep.
				newLevelFilename = null;
				newLevelDefinition = null;
			}
			
			// Growing a list invalidates the within matrices, so they are reallocated all-false.
			// An object that is neither a spring nor a solid object is not added to either list.
			if(objectToAdd != null) {
				if(objectToAdd instanceof SpringObject) {
					springObjects.addElement(objectToAdd);
					within = new boolean [springObjects.size()][solidObjects.size()];
					within2 = new boolean [springObjects.size()][springObjects.size()];
				}else if(objectToAdd instanceof SolidObject) {
					solidObjects.addElement(objectToAdd);
					within = new boolean [springObjects.size()][solidObjects.size()];
				}
				objectToAdd = null;
			}
			
			if(bgObjectToAdd != null) {
				backgroundObjects.addElement(bgObjectToAdd);
				bgObjectToAdd = null;
			}
			
			// removeElement does nothing on a Vector that lacks the object, so the object leaves
			// whichever lists hold it, and its frame listeners are detached.
			if(objectToRemove != null) {
				if(objectToRemove instanceof SpringObject) {
					springObjects.removeElement(objectToRemove);
					within = new boolean [springObjects.size()][solidObjects.size()];
					within2 = new boolean [springObjects.size()][springObjects.size()];
				}else if(objectToRemove instanceof SolidObject) {
					solidObjects.removeElement(objectToRemove);
					within = new boolean [springObjects.size()][solidObjects.size()];
				}
				parent.removeMouseListener(objectToRemove);
				parent.removeMouseMotionListener(objectToRemove);
				parent.removeKeyListener(objectToRemove);
				backgroundObjects.removeElement(objectToRemove);
				objectToRemove = null;
			}
			
			// Runs every substep, even while paused, so zoom and pan speed grow with
			// nrStepsPerUpdate.
			updateKeys();
			
			// Forces must be reset before they are summed, all forces summed before velocities,
			// and positions integrated before collisions correct them. setNewValues then commits
			// the result.
			if(stepOn) {
				resetForces();
				
				calculateSpringForces();
				calculateExternalForces();
				
				// now the forces are set, calculate the velocities
				calculateVelocities();
				
				calculateNewPositions();
				
				checkAndUpdateSolidCollisions();
				
				setNewValues();
								
				currentTime++;
			}
		}
	}
	
	/**
	 * Selects filled drawing (0) or wireframe drawing (1) in paint; any other value draws no
	 * objects.
	 */
	int paintMode = 0;
	int nrPaintModes = 2;
	
	/**
	 * Static view offsets, where screen = world × zoom − offset. paint sets them; mouse handlers
	 * and other classes read them to map between screen and world.
	 */
	static double xoffset;
	static double yoffset;
	
	/**
	 * The player whose view paint is drawing, kept static for other classes to read.
	 */
	static int currentPlayer = 0;
	
	void paint(Graphics g, int player, int w, int h) {
		currentPlayer = player;
		
		// Example: with centre x 100, zoom 2 and w 800, xoffset = 200 − 400 = −200. World x 100
		// then lands at 100 × 2 + 200 = 400, the middle of the view.
		xoffset = 
			centers[player].x
				* currentZoomX - w / 2.0;
		yoffset = 
			centers[player].y
				* currentZoomY - h / 2.0;
		
		
		switch (paintMode) {
			case 0:
				
				// Background objects with relativeDistance of 1 or more are drawn first, behind
				// everything; those below 1 are drawn last, in front. paintDistanced gets the view
				// centre rather than the offsets.
				for(int j = 0;j < backgroundObjects.size();j++) {
					PhysicalObject ob = (PhysicalObject)backgroundObjects.elementAt(j);
					if(ob.relativeDistance >= 1.0) {
						ob.paintDistanced(g,
							currentZoomX, currentZoomY, centers[player].x, centers[player].y, w / 2, h / 2);
					}
				}
				
				for(int i = 0;i < solidObjects.size();i++) {
					SolidObject ob = (SolidObject)solidObjects.elementAt(i);
					ob.paint(g,
						currentZoomX, currentZoomY, xoffset, yoffset);
				}
				for(int i = 0;i < springObjects.size();i++) {
					SpringObject ob = (SpringObject)springObjects.elementAt(i);
					ob.paint(g,
						currentZoomX, currentZoomY, xoffset, yoffset);
				}
				
				for(int i = 0;i < currentLevel.abstractObjects.size();i++) {
					AbstractObject ob = (AbstractObject)currentLevel.abstractObjects.elementAt(i);
					ob.paint(g,
						currentZoomX, currentZoomY, xoffset, yoffset);
				}
								
				for(int j = 0;j < backgroundObjects.size();j++) {
					PhysicalObject ob = (PhysicalObject)backgroundObjects.elementAt(j);
					if(ob.relativeDistance < 1.0) {
						ob.paintDistanced(g,
							currentZoomX, currentZoomY, centers[player].x, centers[player].y, w / 2, h / 2);
					}
				}
				
				break;
			case 1:
				for(int i = 0;i < solidObjects.size();i++) {
					SolidObject ob = (SolidObject)solidObjects.elementAt(i);
					ob.paintWired(g,
						currentZoomX, currentZoomY, xoffset, yoffset);
				}
				for(int i = 0;i < springObjects.size();i++) {
					SpringObject ob = (SpringObject)springObjects.elementAt(i);
					ob.paintWired(g,
						currentZoomX, currentZoomY, xoffset, yoffset);
				}
				break;
			default:
				break;
		}
		
		currentLevel.paintActions(g);
			

		if(!currentLevel.editable) { 
		} else {
			// Recomputed from the frame size so that frame-relative mouse positions map back to
			// the world as (mouse + offset) / zoom. mousePressed and spawnAutosaveObject reuse
			// these values.
			xoffset = 
				centers[player].x
					* currentZoomX - parent.getSize().width / 2.0;
			yoffset = 
				centers[player].y
					* currentZoomY - parent.getSize().height / 2.0;
			
			double wcx = (currentMouseX + xoffset) / currentZoomX;
			double wcy = (currentMouseY + yoffset) / currentZoomY;
			
			// status bar with the world coordinates of the mouse
			g.setColor(Color.white);
			GUIUtils.paintStatusBar(g,
				"(" + wcx + ", " + wcy + ")"); 
			if(selectedObject != null) {
				selectedObject.paintSelected(g, currentZoomX, currentZoomY, xoffset, yoffset);
			}
			
			// paint source
			if(sourceMass != null) {
				// Shows the link being drawn from the chosen source mass while the mouse is
				// dragged.
				if(dragging) {
					g.setColor(Color.black);
					g.drawLine(
						(int) (sourceMass.x
							* currentZoomX - xoffset),
						(int) (sourceMass.y
							* currentZoomY - yoffset),
						currentMouseX,
						currentMouseY);
				}
				GUIUtils.paintShiftOverRect(g,
					(int) (sourceMass.x
						* currentZoomX - xoffset),
					(int) (sourceMass.y
						* currentZoomY - yoffset));
			}
			
			// paint destination
			if(destinationMass != null) {
				GUIUtils.paintShiftOverRect(g,
					(int) (destinationMass.x
						* currentZoomX - xoffset),
					(int) (destinationMass.y
						* currentZoomY - yoffset));
			}
			
			//paint the NOT editor components
			notEditorPanel.paint(
				g, currentZoomX,
				currentZoomY, 0, 0, 0, 0);
			
			for(int i = 0;i < components.size();i++) {
				((GUIComponent)components.elementAt(i)).paint(
					g, currentZoomX,
					currentZoomY, 0, 0, 0, 0);
			}
			
			// paint all the events
			for(int i = 0;i < currentLevel.events.size();i++) {
				//draw the event
				((GameEvent)currentLevel.events.elementAt(i)).paint(g,
					currentZoomX, currentZoomY, xoffset, yoffset);
			}
		}
		
		// outside the editor, paint the not editor panel for the first player
		// unless this is the menu screen
		if(currentLevel.editable) { 
		}else if(player == 0 &&
			!currentLevel.filename.equals("dist_menu.xml")) {
			notEditorPanel.paint(
				g, currentZoomX,
				currentZoomY, 0, 0, 0, 0);
		}
		
		// In multiplayer, a vertical black line on the view's right edge separates it from the
		// next view.
		if(currentLevel.multiplayer) {
			g.setColor(Color.black);
			g.drawLine(w - 1, 0, w - 1, h);
		}
	}
	
	/**
	 * Each spring object runs updateFunctionality before its forces are cleared, once per substep.
	 */
	public void resetForces() {
		for(int i = 0;i < springObjects.size();i++) {
			SpringObject ob = (SpringObject)springObjects.elementAt(i);
			ob.updateFunctionality();
			ob.resetForces();
		}
	}
	
	void calculateSpringForces() {
		for(int i = 0;i < springObjects.size();i++) {
			SpringObject ob = (SpringObject)springObjects.elementAt(i);
			ob.calculateSpringForces();
		}
	}
	
	/**
	 * All objects tick with the same currentTime. Spring objects then add gravity g, drag kv and
	 * the level's force givers to their forces.
	 */
	void calculateExternalForces() {
		for(int i = 0;i < currentLevel.abstractObjects.size();i++) {
			AbstractObject ob = (AbstractObject)currentLevel.abstractObjects.elementAt(i);
			ob.tick(currentTime);
		}
		
		for(int i = 0;i < solidObjects.size();i++) {
			SolidObject ob = (SolidObject)solidObjects.elementAt(i);
			ob.tick(currentTime);
		}
		
		for(int i = 0;i < backgroundObjects.size();i++) {
			PhysicalObject ob = (PhysicalObject)backgroundObjects.elementAt(i);
			ob.tick(currentTime);
		}
		
		for(int i = 0;i < springObjects.size();i++) {
			SpringObject ob = (SpringObject)springObjects.elementAt(i);
			ob.tick(currentTime);
			ob.calculateExternalForces(g, kv, forceGivers);
		}
	}
	
	void calculateVelocities() {
		for(int i = 0;i < springObjects.size();i++) {
			SpringObject ob = (SpringObject)springObjects.elementAt(i);
			ob.calculateVelocities();
		}
	}
	
	void calculateNewPositions() {
		for(int i = 0;i < springObjects.size();i++) {
			SpringObject ob = (SpringObject)springObjects.elementAt(i);
			ob.calculateNewPositions();
		}
	}
	
	int collisionController = 0;
	
	/**
	 * This method takes care of all the collisions
	 * between the moving objects.
	 * The update order of each pair alternates between calls.
	 */
	public void checkAndUpdateMovingObjectsCollisions() {
		if(collisionController % 2 == 0) {
			// j starts at i and i == j is skipped, so each unordered pair is tested once.
			for(int i = 0;i < springObjects.size();i++) {
				for(int j = i;j < springObjects.size();j++) {
					if(i != j) {
						SpringObject so1 = (SpringObject)springObjects.elementAt(i);
						SpringObject so2 = (SpringObject)springObjects.elementAt(j);
						
						// Optimization: sphere to sphere roundup
						if(so1.getBoundingSphere().within(
							so2.getBoundingSphere())) {
							// Flags the pair for the within pass below. This method never sets the
							// diagonal, so that pass skips i == j.
							within2[i][j] = true;

							so1.calculateAndUpdateCollisionForce(so2);
							so2.calculateAndUpdateCollisionForce(so1);
						}else{
							within2[i][j] = false;
						}
					}
				}
			}
			
			// Runs only after every collision force of this call has been applied.
			for(int i = 0;i < springObjects.size();i++) {
				for(int j = i;j < springObjects.size();j++) {
					if(within2[i][j]) {
						SpringObject so1 = (SpringObject)springObjects.elementAt(i);
						SpringObject so2 = (SpringObject)springObjects.elementAt(j);

						so1.checkAndUpdateWithin(so2);
						so2.checkAndUpdateWithin(so1);
					}
				}
			}
		}else{
			// Same as the even branch with each pair's two calls swapped, so neither object of a
			// pair always updates first.
			for(int i = 0;i < springObjects.size();i++) {
				for(int j = i;j < springObjects.size();j++) {
					if(i != j) {
						SpringObject so1 = (SpringObject)springObjects.elementAt(i);
						SpringObject so2 = (SpringObject)springObjects.elementAt(j);
						
						// Optimization: sphere to sphere roundup
						if(so1.getBoundingSphere().within(
							so2.getBoundingSphere())) {
							within2[i][j] = true;

							so2.calculateAndUpdateCollisionForce(so1);
							so1.calculateAndUpdateCollisionForce(so2);
						}else{
							within2[i][j] = false;
						}
					}
				}
			}
			
			for(int i = 0;i < springObjects.size();i++) {
				for(int j = i;j < springObjects.size();j++) {
					if(within2[i][j]) {
						SpringObject so1 = (SpringObject)springObjects.elementAt(i);
						SpringObject so2 = (SpringObject)springObjects.elementAt(j);

						so2.checkAndUpdateWithin(so1);
						so1.checkAndUpdateWithin(so2);
					}
				}
			}
		}
		
		collisionController++;
	}
	
	// check the same test every n times
	int withinTestCounter = 0;
	
	/**
	 * Collision forces between every spring object and every solid are applied on each call. The
	 * within test runs only when the counter is a multiple of the level's within_check_count; with
	 * 3, it runs on calls 0, 3 and 6. within_check_count must be positive, or the modulo throws.
	 */
	public void checkAndUpdateSolidCollisions() {
		for(int i = 0;i < springObjects.size();i++) {
			for(int j = 0;j < solidObjects.size();j++) {
				SpringObject so1 = (SpringObject)springObjects.elementAt(i);
				SolidObject so2 = (SolidObject)solidObjects.elementAt(j);

				so1.calculateAndUpdateCollisionForce(so2);
			}
		}
		
		if(withinTestCounter % currentLevel.within_check_count == 0) {
			// perform the within test every N times
			for(int i = 0;i < springObjects.size();i++) {
				for(int j = 0;j < solidObjects.size();j++) {
					SpringObject so1 = (SpringObject)springObjects.elementAt(i);
					SolidObject so2 = (SolidObject)solidObjects.elementAt(j);
	
					so1.checkAndUpdateWithin(so2);
				}
			}
		}
		
		// setup does not reset this counter, so the phase carries over between levels.
		withinTestCounter++;
		
	}
	
	/**
	 * Level actions see the committed positions, and any setLevel they call takes effect at the
	 * next substep. Clearing startedNewLevel afterwards makes it true for one action check after a
	 * load, or longer while stepping is off.
	 */
	void setNewValues() {
		for(int i = 0;i < springObjects.size();i++) {
			SpringObject ob = (SpringObject)springObjects.elementAt(i);
			ob.setNewValues();
		}
		
		currentLevel.checkAndExecuteActionEvents(this, parent);
		
		startedNewLevel = false;
	}
	
	int gcKeyCode = KeyEvent.VK_G;
	int zoomInKeyCode = KeyEvent.VK_L;
	int zoomOutKeyCode = KeyEvent.VK_K;
	int incNrStepsKeyCode = KeyEvent.VK_V;
	int decNrStepsKeyCode = KeyEvent.VK_B;
	int toggleEditorKeyCode = KeyEvent.VK_E;
	int togglePaintModeKeyCode = KeyEvent.VK_M;
	int spanLeftKeyCode = KeyEvent.VK_LEFT;
	int spanRightKeyCode = KeyEvent.VK_RIGHT;
	int spanUpKeyCode = KeyEvent.VK_UP;
	int spanDownKeyCode = KeyEvent.VK_DOWN;
	int switchCenterMassKeyCode = KeyEvent.VK_SPACE;
	int stepOnOffKeyCode = KeyEvent.VK_R;
	int newCarKeyCode = KeyEvent.VK_1;
	
	/**
	 * Toggled by R; while it is false, step only applies pending changes and the camera keys.
	 */
	boolean stepOn = true;
	
	/**
	 * Each held substep scales the zoom by 1%. At 4 substeps, a held L multiplies it by 1.01^4 ≈
	 * 1.041 per step call.
	 */
	double zoomProcInc = 0.01;
	static double currentZoomX;
	static double currentZoomY;
	/**
	 * Screen pixels panned per substep; updateKeys divides this by the zoom to get world units.
	 */
	double spanInc = 2;
	
	boolean zoomingIn = false;
	boolean zoomingOut = false;
	boolean spanningLeft = false;
	boolean spanningRight = false;
	boolean spanningUp = false;
	boolean spanningDown = false;
	
	public void keyTyped(KeyEvent e) {
	}
	
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		// Takes the first free slot. With all five slots held, the press is not recorded, though
		// its other effects below still happen.
		for(int i = 0;i < keyDownInfos.length;i++) {
			if(!keyDownInfos[i].isDown) {
				keyDownInfos[i].isDown = true;
				keyDownInfos[i].keyCode = keyCode;
				break;
			}
		}
		
		if(keyCode == gcKeyCode && e.isControlDown()) {
			Runtime.getRuntime().gc();
		}
		
		if(keyCode == spanLeftKeyCode)
			spanningLeft = true;
		else if(keyCode == spanRightKeyCode)
			spanningRight = true;
		else if(keyCode == spanUpKeyCode)
			spanningUp = true;
		else if(keyCode == spanDownKeyCode)
			spanningDown = true;
		
		// Before switching to the editor centre, the centre mass's position is copied so the view
		// does not jump. This also works outside the editor, where updateKeys never moves
		// editorCenter.
		if(keyCode == switchCenterMassKeyCode) {
			if(centers[0] == editorCenter) {
				centers[0] = currentLevel.getCenterMassOne();
			}else{
				editorCenter.x = currentLevel.getCenterMassOne().x;
				editorCenter.y = currentLevel.getCenterMassOne().y;
				centers[0] = editorCenter;
			}
		}
		
		if(keyCode == stepOnOffKeyCode) {
			if(stepOn)
				stepOn = false;
			else
				stepOn = true;
		}
		
		if(keyCode == zoomInKeyCode)
			zoomingIn = true;
		else if(keyCode == zoomOutKeyCode)
			zoomingOut = true;
		
		// Reloads the level from its filename with no definition and the editor flag flipped.
		if(keyCode == toggleEditorKeyCode) {
			setLevel(currentLevel.filename, null, !currentLevel.editable, false);
		}
		
		if(keyCode == togglePaintModeKeyCode) {
			if(Main.paintAtAll)
				Main.paintAtAll = false;
			else
				Main.paintAtAll = true;
		}
		
		// V and B change the substep count by one, clamped to 1..100, which changes simulation
		// speed per step call.
		if(keyCode == incNrStepsKeyCode) {
			nrStepsPerUpdate++;
			if(nrStepsPerUpdate > 100)
				nrStepsPerUpdate = 100;
			System.out.println("Setting simulation speed to " + nrStepsPerUpdate);
		}
		
		if(keyCode == decNrStepsKeyCode) {
			nrStepsPerUpdate--;
			if(nrStepsPerUpdate < 1)
				nrStepsPerUpdate = 1;
			System.out.println("Setting simulation speed to " + nrStepsPerUpdate);
		}
		
		if(currentLevel.editable) {
			// F1-F9 save an autosave object, 1-9 spawn it
			try { 
				// The key constants VK_F1..VK_F9 and VK_1..VK_9 are looked up by name through
				// reflection on every press in the editor.
				for(int slot = 1;slot < 10;slot++) {
					String saveKeyName="VK_F" + slot;
					String spawnKeyName="VK_" + slot;
					Class keyEventClass = Class.forName("java.awt.event.KeyEvent");
					Field saveKeyField = keyEventClass.getField(saveKeyName);
					Field spawnKeyField = keyEventClass.getField(spawnKeyName);
					int saveKeyCode = saveKeyField.getInt(null);
					int spawnKeyCode = spawnKeyField.getInt(null);
					if(saveKeyCode == keyCode) saveAutosaveObject(slot);
					if(spawnKeyCode == keyCode) spawnAutosaveObject(slot);
				}
			}catch (Exception ee) {
				printStackTrace(ee);
			}
		}
		
	}
	
	/**
	 * Fills the slots from the server's AutoSaveObject<n>.xml files. The server answers "<crap />"
	 * for a missing file, which leaves that slot empty.
	 */
	void loadAllAutosaveObjects() {
		try {
			// One connection per slot from 1 to 9; slot 0 is never filled. The try encloses the
			// whole loop, so the first failure, such as no server, leaves that slot and every
			// later one empty.
			for(int n = 1;n < 10;n++) {
				Socket socket = new Socket(serverHost, 17916);
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.writeUTF("readXML");
				out.writeUTF("AutoSaveObject" + n);
				String definition = new DataInputStream(socket.getInputStream()).readUTF();
				socket.close();
				if(!definition.equals("<crap />"))
					autosaveObjects[n] = definition;
			}
		}catch (Exception e) {
			System.out.println("No autosave objects from " + serverHost + ": " + e);
		}
	}

	/**
	 * Indexed by slot number 1 to 9, with index 0 unused; null means an empty slot.
	 */
	String [] autosaveObjects = new String[10];
	
	/**
	 * Keeps the selected composed spring object's XML in the slot and on the server.
	 */
	public void saveAutosaveObject(int number) {
		if(selectedObject instanceof ComposedSpringObject) {
			// The slot is updated in memory before the server write, so spawning this slot works
			// for the session even if the write fails.
			autosaveObjects[number] = ((ComposedSpringObject)selectedObject).toXML();
			try {
				overwriteFile("AutoSaveObject" + number + ".xml", autosaveObjects[number]);
			}catch (Exception e) {
				printStackTrace(e);
			}
		}
	}
	
	/**
	 * Builds the slot's object at the mouse's world point and adds it as CreateSpringObjectAction
	 * does.
	 */
	public void spawnAutosaveObject(int number) {
		if(autosaveObjects[number] != null) {
			ComposedSpringObject object = new ComposedSpringObject();
			object.definition = autosaveObjects[number];
			object.filename = "AutoSaveObject" + number + ".xml";
			// World position of the mouse, using the offsets from the last editor paint.
			object.x = (currentMouseX + xoffset) / currentZoomX;
			object.y = (currentMouseY + yoffset) / currentZoomY;
			object.init();
			// Added at the next substep, while the listeners are attached right away.
			addPhysicalObject(object);
			addListeners(object);
		}
	}
	
	
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		// Clears every slot holding this code, whether or not it was marked down.
		for(int i = 0;i < keyDownInfos.length;i++) {
			if(keyDownInfos[i].keyCode == keyCode) {
				keyDownInfos[i].isDown = false;
			}
		}
		
		if(keyCode == spanLeftKeyCode)
			spanningLeft = false;
		else if(keyCode == spanRightKeyCode)
			spanningRight = false;
		else if(keyCode == spanUpKeyCode)
			spanningUp = false;
		else if(keyCode == spanDownKeyCode)
			spanningDown = false;
		
		if(keyCode == zoomInKeyCode)
			zoomingIn = false;
		else if(keyCode == zoomOutKeyCode)
			zoomingOut = false;
	}
	
	/**
	 * Works only in the editor. Panning moves editorCenter by spanInc / zoom world units, which is
	 * 2 screen pixels at any zoom; at zoom 0.5 that is 4 world units. Panning shows only while
	 * centers[0] is editorCenter.
	 */
	public void updateKeys() {
		if(currentLevel.editable) {
			if(zoomingIn) {
				// Zooming in and out for the same number of substeps does not return to the start,
				// since 1.01 × 0.99 = 0.9999.
				currentZoomX *= (1.0 + zoomProcInc);
				currentZoomY *= (1.0 + zoomProcInc);
			}
			if(zoomingOut) {
				currentZoomX *= (1.0 - zoomProcInc);
				currentZoomY *= (1.0 - zoomProcInc);
			}
			
			if(spanningLeft)
				editorCenter.x -= spanInc / currentZoomX;
			if(spanningRight)
				editorCenter.x += spanInc / currentZoomX;
			if(spanningUp)
				editorCenter.y -= spanInc / currentZoomY;
			if(spanningDown)
				editorCenter.y += spanInc / currentZoomY;
		}
	}
	
	/**
	 * Returns to the alter tool, mode 0, with only its button pressed.
	 */
	void resetSelectionMode() {
		setAllButtonsUp();
		alterButton.down = true;
		selectionMode = 0;
	}
	
	public void mousePressed (MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		
		// Outside the editor, only the play panel reacts to clicks.
		if(!currentLevel.editable) {
			handleClickedNotEditorComponents(x, y);
		}else{
			// For the EDITOR
			boolean onPanel = handleClickedNotEditorComponents(x, y); // always handle E components
			// A click off the panels, off every object and with nothing selected creates there
			// what the current tool names. Objects hear the click after this listener.
			if(handleClickedComponents(x, y) || onPanel || selectedObject != null)
				return;
			// Converts the click to world coordinates using the offsets from the last editor
			// paint.
			double wx = (x + xoffset) / currentZoomX;
			double wy = (y + yoffset) / currentZoomY;
			// A click inside any existing object creates nothing, leaving the click to that
			// object's own listener.
			Vector [] lists = {springObjects, solidObjects, backgroundObjects};
			for(int l = 0;l < lists.length;l++)
				for(int i = 0;i < lists[l].size();i++)
					if(((PhysicalObject)lists[l].elementAt(i)).within(wx, wy))
						return;
			PhysicalObject ob = null;
			if(selectionMode == 1) {
				Ramp ramp = new Ramp();
				// A single green 200 by 20 segment, reaching right and down from the click point.
				ramp.children.addElement(new RampSegment(wx, wy, wx + 200, wy, wx + 200, wy + 20, wx, wy + 20, Color.green));
				ramp.init();
				ob = ramp;
			}
			if(selectionMode == 2)
				ob = new WoodenRectangle(wx, wy, 100, 20, wx, wy, 0, 3);
			if(selectionMode == 3)
				ob = new StableStructureCreator(wx, wy, 300, 300, 10, 10);
			if(selectionMode == 10)
				ob = Wheel.createNewWheel(wx, wy);
			if(selectionMode == 11)
				ob = RocketEngine.createNewRocket(wx, wy);
			if(selectionMode == 12)
				ob = new Cannon(wx, wy, newCannonBackW, newCannonFrontW, newCannonLength, newCannonTBF, newCannonBulletRadius, newCannonFireKey);
			if(selectionMode == 13 || selectionMode == 14) {
				// The chosen palette supplies the structure file, and the structure is then moved
				// to the click point.
				ob = SolidStructure.createFromFile((selectionMode == 13 ? backgroundSolidStructuresPanel : fgSolidStructuresPanel).getCurrentFilename());
				ob.setPosition(wx, wy);
			}
			if(selectionMode == 15) {
				ComposedSpringObject cso = new ComposedSpringObject();
				cso.filename = springObjectsPanel.getCurrentFilename();
				cso.x = wx;
				cso.y = wy;
				cso.init();
				ob = cso;
			}
			// A 100 by 100 box with its corner at the click, tied to the level's first centre mass
			// object. It goes straight into the level's events, without listeners.
			if(selectionMode == 16 && currentLevel.centerMassObjectOne != null)
				currentLevel.events.addElement(new PositionEvent(currentLevel.centerMassObjectOne, wx, wy, wx + 100, wy + 100));
			// Background structures (mode 13) go to the background list. Everything else goes
			// through addPhysicalObject, where step sorts it into springs or solids by type.
			if(ob != null) {
				if(selectionMode == 13)
					addBackgroundObject(ob);
				else
					addPhysicalObject(ob);
				addListeners(ob);
			}
		}
	}
	
	/**
	 * Needs the panels built in setup. It hides every tool subpanel and releases every tool
	 * button, leaving the caller to press one; hide and show are left alone.
	 */
	void setAllButtonsUp() {
		// turn off all subpanels
		RocketEngine.rocketPanel.visible = false;
		Wheel.wheelPanel.visible = false;
		backgroundSolidStructuresPanel.visible = false;
		fgSolidStructuresPanel.visible = false;
		springObjectsPanel.visible = false;
		
		wheelButton.down = false;
		alterButton.down = false;
		rampButton.down = false;
		woodButton.down = false;
		gridButton.down = false;
		ssButton.down = false;
		fgssButton.down = false;
		soButton.down = false;
		rocketButton.down = false;
		cannonButton.down = false;
		positioneventButton.down = false;
	}
	
	/**
	 * Each id passes through independent checks. Every id, play ones included, is then passed to
	 * Spring, Wheel and RocketEngine, which handle their own editor buttons.
	 */
	public void performActionById(String actionId) {
		if(actionId.equals("restartlevel")) {
			setLevel(currentLevel.filename, null, currentLevel.editable, false);
		}
		if(actionId.equals("replay")) {
			setLevel(currentLevel.filename, null, false, true);
		}
		if(actionId.equals("savereplay")) {
			try {
				writeXML("Replay", recorder.toXML());
			}catch (Exception e) {
				printStackTrace(e);
			}
		}
		if(actionId.equals("save")) {
			try {
				// On failure, the level's XML goes into the hidden text window, which is then
				// shown.
				writeXML("UserLevel", currentLevel.toXML());
			}catch (Exception ee) {
				// show the level definition so it can be copied by hand
				levelFrame.setVisible(true);
				levelTextArea.setText(currentLevel.toXML());
			}
		}
		if(actionId.equals("load")) {
			try {
				// Loads the text window's XML as a new editable level named nofile; unless edited,
				// that is whatever the last failed save put there.
				setLevel("nofile", levelTextArea.getText(), true, false);
			}catch (Exception ee) {
				printStackTrace(ee);
			}
		}
		if(actionId.equals("exit")) {
			// Loads the level named by the current level's parent field, outside the editor.
			setLevel(currentLevel.parent, null, false, false);
		}
		if(actionId.equals("increasesize")) {
			parent.resize(parent.getSize().width + 50,
				parent.getSize().height + 50);
		}

		if(actionId.equals("alter")) {
			resetSelectionMode();
		}
		if(actionId.equals("ramp")) {
			setAllButtonsUp();
			rampButton.down = true;
			selectionMode = 1;
		}
		if(actionId.equals("wood")) {
			setAllButtonsUp();
			woodButton.down = true;
			selectionMode = 2;
		}
		if(actionId.equals("grid")) {
			setAllButtonsUp();
			gridButton.down = true;
			selectionMode = 3;
		}
		
		if(actionId.equals("wheel")) {
			setAllButtonsUp();
			wheelButton.down = true;
			Wheel.wheelPanel.visible = true;
			selectionMode = 10;
		}
		if(actionId.equals("rocket")) {
			setAllButtonsUp();
			rocketButton.down = true;
			RocketEngine.rocketPanel.visible = true;
			selectionMode = 11;
		}
		if(actionId.equals("cannon")) {
			setAllButtonsUp();
			cannonButton.down = true;
			selectionMode = 12;
		}
		if(actionId.equals("backgroundsolidstructures")) {
			setAllButtonsUp();
			ssButton.down = true;
			backgroundSolidStructuresPanel.visible = true;
			selectionMode = 13;
		}
		if(actionId.equals("fgsolidstructures")) {
			setAllButtonsUp();
			fgssButton.down = true;
			fgSolidStructuresPanel.visible = true;
			selectionMode = 14;
		}
		if(actionId.equals("springobjects")) {
			setAllButtonsUp();
			soButton.down = true;
			springObjectsPanel.visible = true;
			selectionMode = 15;
		}
		if(actionId.equals("positionevent")) {
			setAllButtonsUp();
			positioneventButton.down = true;
			selectionMode = 16;
		}
		if(actionId.equals("hide")) {
			hideButton.visible = false;
			showButton.visible = true;
			mainPanel.visible = false;
		}
		if(actionId.equals("show")) {
			hideButton.visible = true;
			showButton.visible = false;
			mainPanel.visible = true;
		}
		
		Spring.performEditorAction(actionId);
		Wheel.performEditorAction(actionId);
		RocketEngine.performEditorAction(actionId);
	
		return;
	}
	
	/**
	 * The offsets are zeroed during the hit test and its action, because panels sit at fixed
	 * screen positions. Restoring them keeps later world mapping intact. The method returns
	 * whether the panel was hit.
	 */
	public boolean handleClickedNotEditorComponents (int x, int y) {
		boolean actionPerformed = false;
		
		double savedXoffset = xoffset;
		double savedYoffset = yoffset;
		xoffset = 0;
		yoffset = 0;
		
		//the 'GUI' subsystem
		if(notEditorPanel.within(x, y, 0, 0)) {
			actionPerformed = true;
			performActionById(
				notEditorPanel.getActionId());
		}
		
		// restore placements
		xoffset = savedXoffset;
		yoffset = savedYoffset;
		return actionPerformed;
	}
	
	/**
	 * Every hit component performs its action, not only the first one, so overlapping components
	 * each act.
	 */
	public boolean handleClickedComponents (int x, int y) {
		boolean actionPerformed = false;
		
		double savedXoffset = xoffset;
		double savedYoffset = yoffset;
		xoffset = 0;
		yoffset = 0;
		
		// first check if we hit on any of the components
		for(int i = 0;i < components.size();i++) {
			GUIComponent comp = (GUIComponent)components.elementAt(i);
			//the 'GUI' subsystem
			if(comp.within(x, y, 0, 0)) {
				actionPerformed = true;
				performActionById(
					comp.getActionId());
			}
		}
		
		// restore placements
		xoffset = savedXoffset;
		yoffset = savedYoffset;
		
		return actionPerformed;
	}
	
	/**
	 * Any mouse event without Shift clears the chosen source and destination masses and objects.
	 * They survive only while Shift stays held.
	 */
	void updateShiftState(MouseEvent e) {
		if(!e.isShiftDown()) {
			sourceMass = null;
			sourceObject = null;
			destinationMass = null;
			destinationObject = null;
		}
	}
	
	/**
	 * Used for GUI Drag operations
	 */
	public void mouseDragged(MouseEvent e) {
		updateShiftState(e);
		dragging = true;
		currentMouseX = e.getX();
		currentMouseY = e.getY();
	}
		
	public void mouseMoved(MouseEvent e) {
		updateShiftState(e);
		dragging = false;
		currentMouseX = e.getX();
		currentMouseY = e.getY();
	}
	/**
	 * The dragging flag stays set until the next plain move event.
	 */
	public void mouseReleased(MouseEvent e) {
		updateShiftState(e);
	}
	
}
