/*
 * Builds a composite physics body from an XML description, taken from a definition string or a
 * file under Simulator.rootDir, and then acts as one object in the simulation by forwarding
 * physics steps, painting, input and editing calls to its parts. loadAndCreate reads named
 * sections in a fixed order and turns each XML element into an object by reflection in
 * readAndCreateObject. Attribute values are resolved against parameters and against the ids of
 * objects already loaded, through getObjectById. The parts live in several Vectors plus the helper
 * spring object extra, which holds independent masses and the springs section. A single
 * BoundingSphere centred on the centre mass gives a coarse collision test, and toXML writes the
 * state back in the same section format.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Attribute;
import sjg.xml.Document;
import sjg.xml.Element;
import sjg.xml.Parser;

public class ComposedSpringObject extends SpringObject {

    /**
     * Path of the XML description, appended to Simulator.rootDir in loadAndCreate; it is read only
     * when definition is null.
     */
    public String filename;
    /**
     * Rotation applied once in init, about the centre of mass, after the parts have been placed at
     * (x, y).
     */
    public double angle;

    /**
     * Parameter objects that override the defaults of the parameters section by matching id and
     * type. When this object is itself built by readAndCreateObject, its child elements land here
     * through reflection.
     */
    public Vector children = new Vector();

    /**
     * XML text that, when set, is parsed in place of the file named by filename.
     */
    public String definition;

    /**
     * Parameters read from the "parameters" section. Attribute values elsewhere that are not
     * literal numbers or booleans are looked up here by id.
     */
    Vector parameters = new Vector();
    Vector definedObjects = new Vector();
    Vector colors = new Vector();
    Vector stableStructures = new Vector();
    Vector solidObjects = new Vector();
    Vector keyPressDelegates = new Vector();
    Vector events = new Vector();
    Vector actions = new Vector();
    Vector abstractObjects = new Vector();
    Vector features = new Vector();
    Vector controllers = new Vector();
    Vector eventActionPairs = new Vector();
    /**
     * Holds the masses marked independent and the springs section, so they are moved, simulated,
     * painted and saved as one more spring object next to the other parts.
     */
    SpringObject extra = new SpringObject();

    /**
     * Part whose centre mass stands for the whole composite; toXML writes its id as the
     * center_mass reference.
     */
    PhysicalObject centerMassObject;
    /**
     * Mass whose position gives getX, getY and the centre of the bounding sphere.
     */
    Mass center;

    /**
     * Mode buttons; performActionById keeps exactly one of them pressed, in step with
     * selectionMode.
     */
    GUIButton alterButton;
    GUIButton rotateButton;
    GUIButton scaleButton;

    /**
     * Position held in x and y when init runs, recorded before setPosition moves the parts.
     */
    double initX;
    double initY;

    /**
     * Empties extra and every part, parameter and behaviour list, so a reload does not add to
     * leftovers from an earlier load.
     */
    @Override
    public void clear() {
        super.clear();
        extra.clear();

        children.clear();
        parameters.clear();
        definedObjects.clear();
        colors.clear();
        stableStructures.clear();
        solidObjects.clear();
        keyPressDelegates.clear();
        events.clear();
        actions.clear();
        abstractObjects.clear();
        features.clear();
        controllers.clear();
        eventActionPairs.clear();
    }

    boolean onlyForPainting = false;

    public ComposedSpringObject() {
    }

    /**
     * Wraps a single stable structure as a composite. Its masses become this object's masses, its
     * centre mass becomes the centre, and the colour list is shared rather than loaded. Because
     * filename and definition stay null, the loadAndCreate call in init returns at once, and init
     * only positions, rotates and sizes the structure.
     */
    public ComposedSpringObject(StableStructure cm, Vector colors) {
        center = cm.getCenterMass();
        x = center.x;
        y = center.y;

        stableStructures.addElement(cm);

        centerMassObject = cm;

        this.masses = cm.masses;

        this.colors = colors;

        init();
    }

    /**
     * Reports the centre mass position rather than the x field, so the value follows the body as
     * it moves.
     */
    public double getX() {
        return center.x;
    }

    public double getY() {
        return center.y;
    }

    /**
     * Adds a save button and three mode buttons in a row at x = 0, 40, 70 and 100. The alter
     * button starts pressed, matching selectionMode 0.
     */
    @Override
    void addComponents() {
        super.addComponents();

        components.addElement(
                new GUIButton(
                0, 10,
                0, 20, 20, "save", Simulator.saveImage));

        alterButton = new GUIButton(
                40, 10,
                0, 20, 20, "alter", Simulator.alterImage);
        alterButton.down = true;

        rotateButton = new GUIButton(
                70, 10,
                0, 20, 20, "rotate", Simulator.rotateImage);

        scaleButton = new GUIButton(
                100, 10,
                0, 20, 20, "scale", Simulator.scaleImage);

        components.addElement(alterButton);
        components.addElement(rotateButton);
        components.addElement(scaleButton);
    }

    /**
     * Parts are built first because setPosition, calculateCenterMass, rotate and
     * calculateBoundingSphere all work on the loaded parts; the buttons come last.
     */
    public void init() {

        loadAndCreate();

        initX = x;
        initY = y;

        // Moves the parts so the composite's minimum corner lands on the (x, y) given in the
        // description.
        setPosition(x, y);

        // The pivot is computed after placement, so rotation happens about the centre at its new
        // position.
        Vector2d centerOfMass = calculateCenterMass();
        rotate(angle, centerOfMass.x, centerOfMass.y);

        calculateBoundingSphere();
        addComponents();
    }

    /**
     * The radius is 1.4 times the larger side of the axis-aligned extent; for example, a body 10
     * wide and 4 high gets radius 14. The same sphere instance is given to extra and to every
     * stable structure, so when getBoundingSphere re-centres it, they all see the new centre.
     * Defined objects compute their own spheres.
     */
    public void calculateBoundingSphere() {
        double w = getMaxX() - getMinX();
        double h = getMaxY() - getMinY();
        boundingSphere =
                new BoundingSphere(
                center.x, center.y, 1.4 * Math.max(w, h));

        extra.boundingSphere = boundingSphere;
        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).calculateBoundingSphere();
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).boundingSphere = boundingSphere;
        }
    }

    /**
     * Draws extra first, then this object's springs, defined objects, stable structures and
     * finally abstract objects, so later groups paint over earlier ones.
     */
    @Override
    public void paint(Graphics g, double zoomx, double zoomy,
            double xoffset, double yoffset) {

        extra.paint(g, zoomx, zoomy, xoffset, yoffset);

        for (int i = 0; i < springs.size(); i++) {
            ((Spring) springs.elementAt(i)).paint(g, zoomx, zoomy, xoffset, yoffset);
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).paint(g, zoomx, zoomy, xoffset, yoffset);
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).paint(g, zoomx, zoomy, xoffset, yoffset);
        }

        for (int i = 0; i < abstractObjects.size(); i++) {
            ((AbstractObject) abstractObjects.elementAt(i)).paint(g, zoomx, zoomy, xoffset, yoffset);
        }
    }

    /**
     * Wireframe counterpart of paint over the same groups, leaving out the abstract objects.
     */
    public void paintWired(Graphics g,
            double zoomx, double zoomy,
            double xoffset, double yoffset) {

        extra.paintWired(g, zoomx, zoomy, xoffset, yoffset);

        for (int i = 0; i < springs.size(); i++) {
            ((Spring) springs.elementAt(i)).paintWired(g, zoomx, zoomy, xoffset, yoffset);
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).paintWired(g, zoomx, zoomy, xoffset, yoffset);
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).paintWired(g, zoomx, zoomy, xoffset, yoffset);
        }
    }

    /**
     * The definition string takes precedence over the file; with neither set, nothing is loaded.
     * Sections are found by tag name, so their order in the XML does not matter, but the load
     * order here does. References resolve only to objects already loaded: parameters come first,
     * then masses, defined objects and springs, colours before the stable structures that use
     * them, and behaviour last. Any exception is printed and ends loading at that step, keeping
     * whatever was loaded before it.
     */
    public void loadAndCreate() {
        try {

            Element root = null;

            Document doc = null;

            if (definition != null) {
                doc = Parser.parse(definition);
            } else if (filename != null) {
                // The finally block closes the stream even when parsing throws.
                FileInputStream in = new FileInputStream(Simulator.rootDir + filename);
                try {
                    doc = Parser.parse(in);
                } finally {
                    in.close();
                }
            } else {
                return;
            }

            root = doc.getRoot();

            // The defaults from the description must exist before the overrides in children are
            // copied onto them.
            loadObjects(root, parameters, "parameters");

            //get params
            for (int i = 0; i < children.size(); i++) {
                // Each child is cast to Parameter, so children must hold only Parameter objects. A
                // child copies its value onto every parameter with the same id and the same
                // concrete type. A child whose type differs from the default's, such as an
                // IntegerParameter against a DoubleParameter with the same id, changes nothing.
                Parameter child = (Parameter) children.elementAt(i);

                for (int j = 0; j < parameters.size(); j++) {
                    Parameter p = (Parameter) parameters.elementAt(j);
                    if (child.id.equals(p.id)) {
                        if (child instanceof DoubleParameter
                                && p instanceof DoubleParameter) {
                            ((DoubleParameter) p).value = ((DoubleParameter) child).value;
                        }
                        if (child instanceof IntegerParameter
                                && p instanceof IntegerParameter) {
                            ((IntegerParameter) p).value = ((IntegerParameter) child).value;
                        }
                        if (child instanceof BooleanParameter
                                && p instanceof BooleanParameter) {
                            ((BooleanParameter) p).value = ((BooleanParameter) child).value;
                        }
                        if (child instanceof KeyParameter
                                && p instanceof KeyParameter) {
                            ((KeyParameter) p).value = ((KeyParameter) child).value;
                        }
                        if (child instanceof StringParameter
                                && p instanceof StringParameter) {
                            ((StringParameter) p).value = ((StringParameter) child).value;
                        }
                    }
                }
            }

            //inits masses
            loadObjects(root, masses, "masses");

            loadObjects(root, definedObjects, "defined_objects");

            // The springs section goes into extra, not into this object's own springs list; toXML
            // writes both lists back under one springs section.
            loadObjects(root, extra.springs, "springs");

            loadColors(root);

            // Runs after loadColors because each structure resolves its colours from the colors
            // list.
            loadStableStructures(root);

            loadObjects(root, abstractObjects, "abstract_objects");

            loadObjects(root, features, "features");

            loadObjects(root, controllers, "controllers");

            loadKeyPressDelegates(root);

            // Runs after all parts are loaded, so the ref can name any of them.
            loadCenterMass(root);

            loadBehavior(root);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search returning the first event whose id equals eventId. When none matches, it
     * prints a message and returns null, as happens for the "-1" default used by
     * loadEventActionPairs.
     */
    GameEvent getEventById(String eventId) {
        for (int i = 0; i < events.size(); i++) {
            GameEvent ev = (GameEvent) events.elementAt(i);
            if (eventId.equals(ev.id)) {
                return ev;
            }
        }
        System.out.println("event null! " + eventId + " " + this);
        return null;
    }

    /**
     * Same search as getEventById, over the actions list.
     */
    GameAction getActionById(String actionId) {
        for (int i = 0; i < actions.size(); i++) {
            GameAction action = (GameAction) actions.elementAt(i);
            if (actionId.equals(action.id)) {
                return action;
            }
        }
        System.out.println("action null! " + actionId + " " + this);
        return null;
    }

    /**
     * Each child of the events section is built by reflection, so its element name must be a class
     * name; events are appended in document order.
     */
    void loadEvents(Element node) throws Exception {
        Element b = node.getFirstChildNamed("events");
        if (b != null) {
            int n = b.getChildrenCount();
            for (int i = 0; i < n; i++) {
                GameEvent e = (GameEvent) readAndCreateObject(b.getChildAtIndex(i));

                e.init();

                events.addElement(e);
            }
        }
    }

    void loadActions(Element node) throws Exception {
        Element b = node.getFirstChildNamed("actions");
        if (b != null) {
            int n = b.getChildrenCount();
            for (int i = 0; i < n; i++) {
                GameAction a = (GameAction) readAndCreateObject(b.getChildAtIndex(i));
                a.init();
                actions.addElement(a);
            }
        }
    }

    /**
     * Pairs resolve their event and action by id, so loadEvents and loadActions must have run
     * first. A missing attribute becomes "-1", and the pair then holds null for that member.
     */
    void loadEventActionPairs(Element node) throws Exception {
        Vector b = node.getChildrenNamed("event_action_pair");
        for (int i = 0; i < b.size(); i++) {
            Element e = ((Element) b.elementAt(i));
            EventActionPair pair = new EventActionPair(
                    getEventById(e.getAttributeValue("event", "-1")),
                    getActionById(e.getAttributeValue("action", "-1")));
            eventActionPairs.addElement(pair);
        }
    }

    /**
     * Events are loaded before actions so that GameEvent fields in actions can resolve through
     * getEventById, and both come before the pairs that name them. The behavior section is
     * optional.
     */
    void loadBehavior(Element node) throws Exception {
        Element b = node.getFirstChildNamed("behavior");
        if (b != null) {

            loadEvents(b);
            loadActions(b);
            loadEventActionPairs(b);

        }
    }

    /**
     * The element name selects one of four structure types. Each structure reads its data against
     * the masses and colours already loaded, so this method must run after the masses section and
     * after loadColors.
     */
    void loadStableStructures(Element node) {
        Element stableStructuresElement = node.getFirstChildNamed("stable_structures");

        int n = stableStructuresElement.getChildrenCount();
        for (int i = 0; i < n; i++) {
            Element stableStructureNode = stableStructuresElement.getChildAtIndex(i);
            String stableStructureName = stableStructureNode.getName();

            StableStructure ss = null;

            if (stableStructureName.equals("stable_crushable_structure")) {
                ss = new StableCrushableStructure();
            } else if (stableStructureName.equals("stable_structure")) {
                ss = new StableStructure();
            } else if (stableStructureName.equals("stable_bloody_structure")) {
                ss = new StableBloodyStructure();
            } else if (stableStructureName.equals("stable_solid_structure")) {
                ss = new StableSolidStructure();
            }

            ss.initFromXML(stableStructureNode, masses, colors);

            ss.init();

            stableStructures.addElement(ss);
        }
    }

    public Mass getCenterMass() {
        return center;
    }

    /**
     * Optional; without a center_mass element, centerMassObject and center keep their prior
     * values.
     */
    void loadCenterMass(Element node) {
        Element c = node.getFirstChildNamed("center_mass");
        if (c != null) {
            PhysicalObject centerMassObject = (PhysicalObject) getObjectById(c.getAttributeValue("ref", "-1"));
            this.centerMassObject = centerMassObject;
            center = centerMassObject.getCenterMass();
        }
    }

    /**
     * Reads direct children of the root named keypress_delegate, not a wrapping section, and
     * resolves each ref among the loaded objects.
     */
    void loadKeyPressDelegates(Element node) {
        Vector ks = node.getChildrenNamed("keypress_delegate");
        for (int i = 0; i < ks.size(); i++) {
            PhysicalObject o = (PhysicalObject) getObjectById(((Element) ks.elementAt(i)).getAttributeValue("ref", "none"));
            keyPressDelegates.addElement(o);
        }
    }

    /**
     * Returns the literal integer when x parses. Otherwise it returns the value of an
     * IntegerParameter whose id is x, the last such match winning, or 0 if there is none. For
     * example, "200" gives 200, and "red" with an IntegerParameter red = 120 gives 120.
     */
    int parseIntOrParameter(String x) {
        int r = 0;
        try {
            r = Integer.parseInt(x);
        } catch (Exception e) {
            for (int p = 0; p < parameters.size(); p++) {
                Parameter pt = (Parameter) parameters.elementAt(p);
                if (pt.id.equals(x)) {
                    if (pt instanceof IntegerParameter) {
                        r = ((IntegerParameter) pt).value;
                    }
                }
            }
        }
        return r;
    }

    /**
     * Each child of colors becomes a ColorWithID; r, g and b default to 0 and may name integer
     * parameters. java.awt.Color rejects components outside 0 to 255 with
     * IllegalArgumentException, which ends loading in the catch block of loadAndCreate.
     */
    void loadColors(Element node) {
        Element colorsNode = node.getFirstChildNamed("colors");

        int n = colorsNode.getChildrenCount();
        for (int i = 0; i < n; i++) {
            Element colorInfo = colorsNode.getChildAtIndex(i);

            int r = parseIntOrParameter(colorInfo.getAttributeValue("r", "0"));
            int g = parseIntOrParameter(colorInfo.getAttributeValue("g", "0"));
            int b = parseIntOrParameter(colorInfo.getAttributeValue("b", "0"));

            Color c = new Color(r, g, b);

            // A colour without an id gets "col_" plus its index, so an unnamed third entry is
            // called "col_2".
            ColorWithID cid = new ColorWithID(c, colorInfo.getAttributeValue("id", "col_" + i));

            colors.addElement(cid);
        }
    }

    /**
     * Builds every child of the section named tag and appends it to objects; a missing section
     * adds nothing.
     */
    void loadObjects(Element node, Vector objects, String tag)
            throws Exception {
        Element listNode = node.getFirstChildNamed(tag);
        if (listNode != null) {
            int n = listNode.getChildrenCount();
            for (int i = 0; i < n; i++) {

                Element currentNode = listNode.getChildAtIndex(i);

                if (currentNode.getName().equals("cond_include")) {
                    String param = currentNode.getAttributeValue("param", "none");
                }

                Object o = readAndCreateObject(currentNode);

                if (o instanceof Mass) {
                    Mass m = (Mass) o;
                    // Masses flagged independent are diverted to extra.masses whichever list was
                    // passed in, so they are moved, simulated and saved with extra.
                    if (m.independent) {
                        this.extra.masses.addElement(m);
                    } else {
                        objects.addElement(o);
                    }
                } else {
                    objects.addElement(o);
                }
            }
        }
    }

    /**
     * Clears accumulated forces on every part group. Like the step methods below, it visits extra,
     * defined objects, stable structures and solid objects in turn.
     */
    public void resetForces() {

        extra.resetForces();

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).resetForces();
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).resetForces();
        }

        for (int i = 0; i < solidObjects.size(); i++) {
            ((PhysicalObject) solidObjects.elementAt(i)).resetForces();
        }
    }

    /**
     * Passes its arguments unchanged to each group, so every part sees the same gravity and force
     * givers.
     */
    public void calculateExternalForces(double gravAccel, double kv, Vector forcegivers) {

        extra.calculateExternalForces(gravAccel, kv, forcegivers);

        //CALCULATE EXTERNAL FORCES
        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).calculateExternalForces(gravAccel, kv, forcegivers);
        }

        //CALCULATE EXTERNAL FORCES
        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).calculateExternalForces(gravAccel, kv, forcegivers);
        }

        //CALCULATE EXTERNAL FORCES
        for (int i = 0; i < solidObjects.size(); i++) {
            ((PhysicalObject) solidObjects.elementAt(i)).calculateExternalForces(gravAccel, kv, forcegivers);
        }
    }

    //VELOCITIES
    public void calculateVelocities() {

        extra.calculateVelocities();

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).calculateVelocities();
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).calculateVelocities();
        }

        for (int i = 0; i < solidObjects.size(); i++) {
            ((PhysicalObject) solidObjects.elementAt(i)).calculateVelocities();
        }
    }

    //POSITIONS
    public void calculateNewPositions() {

        extra.calculateNewPositions();

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).calculateNewPositions();
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).calculateNewPositions();
        }

        for (int i = 0; i < solidObjects.size(); i++) {
            ((PhysicalObject) solidObjects.elementAt(i)).calculateNewPositions();
        }
    }

    //SET NEW VALUES
    public void setNewValues() {

        extra.setNewValues();

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).setNewValues();
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).setNewValues();
        }

        for (int i = 0; i < solidObjects.size(); i++) {
            ((PhysicalObject) solidObjects.elementAt(i)).setNewValues();
        }
    }

    /**
     * Coarse test first: only when this composite's sphere, re-centred by getBoundingSphere, meets
     * the solid's sphere are the parts tested one by one.
     */
    public void calculateAndUpdateCollisionForce(SolidObject solid) {

        if (getBoundingSphere().within(solid.getBoundingSphere())) {

            extra.calculateAndUpdateCollisionForce(solid);

            for (int i = 0; i < definedObjects.size(); i++) {
                ((PhysicalObject) definedObjects.elementAt(i)).calculateAndUpdateCollisionForce(solid);
            }

            for (int i = 0; i < stableStructures.size(); i++) {
                ((PhysicalObject) stableStructures.elementAt(i)).calculateAndUpdateCollisionForce(solid);
            }

            for (int i = 0; i < solidObjects.size(); i++) {
                ((PhysicalObject) solidObjects.elementAt(i)).calculateAndUpdateCollisionForce(solid);
            }

        }
    }

    //WITHIN METHODS
    public void checkAndUpdateWithin(SolidObject solid) {

        // Uses the sphere as last positioned, without calling getBoundingSphere to re-centre it
        // first.
        if (boundingSphere.within(solid.getBoundingSphere())) {

            extra.checkAndUpdateWithin(solid);

            for (int i = 0; i < definedObjects.size(); i++) {
                ((PhysicalObject) definedObjects.elementAt(i)).checkAndUpdateWithin(solid);
            }

            for (int i = 0; i < stableStructures.size(); i++) {
                ((PhysicalObject) stableStructures.elementAt(i)).checkAndUpdateWithin(solid);
            }

            for (int i = 0; i < solidObjects.size(); i++) {
                ((PhysicalObject) solidObjects.elementAt(i)).checkAndUpdateWithin(solid);
            }
        }
    }

    /**
     * Forwards the spring force pass to extra, defined objects and stable structures.
     */
    public void calculateSpringForces() {

        extra.calculateSpringForces();

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).calculateSpringForces();
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).calculateSpringForces();
        }

        for (int i = 0; i < springs.size(); i++) {
        }
    }

    /**
     * Features and controllers tick after all physical parts have ticked.
     */
    public void tick(int tk) {

        extra.tick(tk);

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).tick(tk);
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).tick(tk);
        }

        for (int i = 0; i < solidObjects.size(); i++) {
            ((PhysicalObject) solidObjects.elementAt(i)).tick(tk);
        }

        for (int i = 0; i < features.size(); i++) {
            ((Feature) features.elementAt(i)).tick(tk);
        }

        for (int i = 0; i < controllers.size(); i++) {
            ((Controller) controllers.elementAt(i)).tick(tk);
        }
    }

    /**
     * Against another spring object there is no sphere test, and only stable structures and
     * defined objects take part; extra and solid objects are not visited.
     */
    public void calculateAndUpdateCollisionForce(SpringObject so) {
        for (int j = 0; j < stableStructures.size(); j++) {
            ((PhysicalObject) stableStructures.elementAt(j)).calculateAndUpdateCollisionForce(so);
        }

        for (int j = 0; j < definedObjects.size(); j++) {
            ((PhysicalObject) definedObjects.elementAt(j)).calculateAndUpdateCollisionForce(so);
        }
    }

    /**
     * Visits the same two groups as the overload above, stable structures first.
     */
    public void checkAndUpdateWithin(SpringObject so) {
        for (int j = 0; j < stableStructures.size(); j++) {
            ((PhysicalObject) stableStructures.elementAt(j)).checkAndUpdateWithin(so);
        }

        for (int j = 0; j < definedObjects.size(); j++) {
            ((PhysicalObject) definedObjects.elementAt(j)).checkAndUpdateWithin(so);
        }
    }

    /**
     * The element name is taken as a class name and instantiated through its public no-argument
     * constructor. Child elements are built recursively first and stored as a Vector in the
     * class's public children field, which must exist whenever the element has children. Each
     * attribute then sets the public field of the same name, converting the text by the field's
     * type. Afterwards, an ExtraMassesContainer hands its masses to this object's masses list, and
     * init runs last, so it sees every field already set.
     */
    Object readAndCreateObject(Element elementNode) throws Exception {
        Class cls = Class.forName(elementNode.getName());

        Object obj = cls.newInstance();

        int nChildren = elementNode.getChildrenCount();
        if (nChildren > 0) {
            Field childrenField = cls.getField("children");

            Vector children = new Vector();
            for (int c = 0; c < nChildren; c++) {
                children.addElement(readAndCreateObject(elementNode.getChildAtIndex(c)));
            }

            // The whole list is assigned at once; for this class, the field is the Parameter
            // override list that loadAndCreate reads.
            childrenField.set(obj, children);
        }

        try {

            Enumeration attributes = elementNode.getAttributes();
            while (attributes.hasMoreElements()) {
                Attribute attr = (Attribute) attributes.nextElement();

                String attrName = attr.getName().trim();
                String attrValue = attr.getValue().trim();

                // getField finds only public fields. An attribute without a matching field throws
                // NoSuchFieldException, which is rethrown below after the object is printed.
                Field fld = cls.getField(attrName);

                Class fieldType = fld.getType();

                if (fieldType.isPrimitive()) {
                    String typeName = fieldType.getName();

                    // A double attribute is either a literal or the id of a DoubleParameter; for
                    // example, mass="heavy" with a DoubleParameter heavy = 2.5 sets 2.5. If
                    // neither applies, the field keeps its constructor value. The loop has no
                    // break, so with duplicate ids the last parameter wins.
                    if (typeName.equals("double")) {
                        try {
                            fld.setDouble(obj, Double.valueOf(attrValue).doubleValue());
                        } catch (NumberFormatException nfe) {
                            for (int i = 0; i < parameters.size(); i++) {
                                Parameter p = (Parameter) parameters.elementAt(i);
                                if (p.id.equals(attrValue)) {
                                    if (p instanceof DoubleParameter) {
                                        fld.setDouble(obj, ((DoubleParameter) p).value);
                                    }
                                }
                            }
                        }

                    } else if (typeName.equals("int")) {
                        // Int attributes follow the same rule, with IntegerParameter as the
                        // fallback.
                        try {
                            fld.setInt(obj, Integer.parseInt(attrValue));
                        } catch (NumberFormatException nfe) {
                            for (int i = 0; i < parameters.size(); i++) {
                                Parameter p = (Parameter) parameters.elementAt(i);
                                if (p.id.equals(attrValue)) {
                                    if (p instanceof IntegerParameter) {
                                        fld.setInt(obj, ((IntegerParameter) p).value);
                                    }
                                }
                            }
                        }

                    } else if (typeName.equals("boolean")) {

                        // Only the exact words true and false are literals; any other text must be
                        // the id of a BooleanParameter.
                        if (attrValue.equals("true")) {
                            fld.setBoolean(obj, true);
                        } else {
                            if (attrValue.equals("false")) {
                                fld.setBoolean(obj, false);
                            } else {
                                for (int i = 0; i < parameters.size(); i++) {
                                    Parameter p = (Parameter) parameters.elementAt(i);
                                    if (p.id.equals(attrValue)) {
                                        if (p instanceof BooleanParameter) {
                                            fld.setBoolean(obj, ((BooleanParameter) p).value);
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        System.out.println("Could not parse: " + typeName);
                    }
                } else {
                    String className = fieldType.getName();
                    // A string is replaced by a StringParameter value when one has that id;
                    // otherwise it is stored as written.
                    if (className.equals("java.lang.String")) {
                        boolean didIt = false;
                        for (int i = 0; i < parameters.size(); i++) {
                            Parameter p = (Parameter) parameters.elementAt(i);
                            if (p.id.equals(attrValue)) {
                                if (p instanceof StringParameter) {
                                    fld.set(obj, ((StringParameter) p).value);
                                    didIt = true;
                                }
                            }
                        }
                        if (!didIt) {
                            fld.set(obj, attrValue);
                        }
                    } else {
                        // Reference fields resolve by id through getObjectById, getEventById or
                        // getActionById, so the target must already be loaded when this element is
                        // read.
                        if (className.equals("PhysicalObject")) {
                            fld.set(obj, getObjectById(attrValue));
                        } else {
                            if (className.equals("GameEvent")) {
                                fld.set(obj, getEventById(attrValue));
                            } else {
                                if (className.equals("GameAction")) {
                                    fld.set(obj, getActionById(attrValue));
                                } else {
                                    // Values starting with VK are looked up as the static int
                                    // field of that name on java.awt.event.KeyEvent, such as
                                    // VK_SPACE. Other values name a KeyParameter, whose
                                    // KeySpecification instance is used as is and so is shared
                                    // with the parameter.
                                    if (className.equals("KeySpecification")) {
                                        KeySpecification ks = new KeySpecification();
                                        Class keyEventClass = Class.forName("java.awt.event.KeyEvent");

                                        if (attrValue.startsWith("VK")) {
                                            ks.key = keyEventClass.getField(attrValue).getInt(null);
                                        } else {
                                            for (int i = 0; i < parameters.size(); i++) {
                                                Parameter p = (Parameter) parameters.elementAt(i);
                                                if (p.id.equals(attrValue)) {

                                                    if (p instanceof KeyParameter) {
                                                        ks = ((KeyParameter) p).value;
                                                    }
                                                }
                                            }
                                        }
                                        fld.set(obj, ks);
                                    } else {
                                        
                                        // Any other field type is filled from the object with that
                                        // id among the loaded parts.
                                        Object o = getObjectById(attrValue);
                                        
                                        if (fieldType.getName().equals("Mass") &&
                                                !o.getClass().getName().equals("")) {
                                            // Stores the referenced part's centre mass rather than
                                            // the part itself.
                                            fld.set(obj, ((PhysicalObject) o).getCenterMass());
                                        } else {

                                            fld.set(obj, getObjectById(attrValue));
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Printing the half-built object shows which element failed before the exception goes
            // on to the caller.
            System.out.println(obj);
            throw e;
        }


        // Runs after the fields are set, so the container can pass the masses it created to this
        // object's masses list.
        if (obj instanceof ExtraMassesContainer) {
            ((ExtraMassesContainer) obj).extractMasses(masses);
        }


        ((Initable) obj).init();

        return obj;
    }

    /**
     * "this" names the composite itself. Otherwise the first match wins, in this order: extra
     * masses, extra springs, masses, springs, stable structures, abstract objects, features,
     * controllers, defined objects with their extra masses, colours, and solid objects. Duplicate
     * ids therefore resolve to the earliest group. With no match, it prints a message and returns
     * null.
     */
    Object getObjectById(String id) {

        if (id.equals("this")) {
            return this;
        }

        for (int i = 0; i < extra.masses.size(); i++) {
            PhysicalObject cmo = (PhysicalObject) extra.masses.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }
        }

        for (int i = 0; i < extra.springs.size(); i++) {
            PhysicalObject cmo = (PhysicalObject) extra.springs.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }
        }


        for (int i = 0; i < masses.size(); i++) {
            PhysicalObject cmo = (PhysicalObject) masses.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }
        }

        for (int i = 0; i < springs.size(); i++) {
            PhysicalObject cmo = (PhysicalObject) springs.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }
        }


        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject cmo = (PhysicalObject) stableStructures.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }
        }

        for (int i = 0; i < abstractObjects.size(); i++) {
            AbstractObject cmo = (AbstractObject) abstractObjects.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }
        }

        for (int i = 0; i < features.size(); i++) {
            Feature f = (Feature) features.elementAt(i);
            if (id.equals(f.id)) {
                return f;
            }
        }

        for (int i = 0; i < controllers.size(); i++) {
            Controller cto = (Controller) controllers.elementAt(i);
            if (id.equals(cto.id)) {
                return cto;
            }
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject cmo = (PhysicalObject) definedObjects.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }

            // Masses owned by a defined object can be found too, though they are in none of this
            // object's lists.
            if (cmo instanceof ExtraMassesContainer) {
                Vector extraMasses = ((ExtraMassesContainer) cmo).getExtraMasses();

                if (extraMasses != null) {
                    for (int k = 0; k < extraMasses.size(); k++) {
                        Mass m = (Mass) extraMasses.elementAt(k);
                        if (m.id.equals(id)) {
                            return m;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < colors.size(); i++) {
            ColorWithID cid = (ColorWithID) colors.elementAt(i);
            if (id.equals(cid.id)) {
                return cid;
            }
        }

        for (int i = 0; i < solidObjects.size(); i++) {
            PhysicalObject cmo = (PhysicalObject) solidObjects.elementAt(i);
            if (id.equals(cmo.id)) {
                return cmo;
            }
        }

        System.out.println("Null " + id);
        return null;
    }

    /**
     * A point hits the composite when extra, any stable structure or any defined object contains
     * it; abstract objects do not count.
     */
    public boolean within(double x1, double y1) {

        if (extra.within(x1, y1)) {
            return true;
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            if (((StableStructure) stableStructures.elementAt(i)).within(x1, y1)) {
                return true;
            }
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            if (((PhysicalObject) definedObjects.elementAt(i)).within(x1, y1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Draws the editing handles of extra, the stable structures and the defined objects.
     */
    void paintAlterRects(Graphics g,
            double zoomx, double zoomy, double xoffset, double yoffset) {

        extra.paintAlterRects(g, zoomx, zoomy, xoffset, yoffset);

        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).paintAlterRects(g, zoomx, zoomy, xoffset, yoffset);
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).paintAlterRects(g, zoomx, zoomy, xoffset, yoffset);
        }
    }

    /**
     * Clears posDragged everywhere, then lets extra, each stable structure and each defined object
     * test the click in turn. The first part that grabs a handle stops the search, and its handle
     * index is copied into this.posDragged so later drag code knows a handle is held. It returns
     * false, with posDragged left at -1, when nothing was hit.
     */
    boolean handleClickedAlterRects(int ix, int iy) {

        posDragged = -1;
        extra.posDragged = -1;
        extra.handleClickedAlterRects(ix, iy);

        if (extra.posDragged != -1) {
            posDragged = extra.posDragged;
            return true;
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            StableStructure s = ((StableStructure) stableStructures.elementAt(i));
            s.posDragged = -1;
            s.handleClickedAlterRects(ix, iy);

            if (s.posDragged != -1) {
                posDragged = s.posDragged;
                return true;
            }
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject o = (PhysicalObject) definedObjects.elementAt(i);

            o.posDragged = -1;
            o.handleClickedAlterRects(ix, iy);

            if (o.posDragged != -1) {
                posDragged = o.posDragged;
                return true;
            }
        }

        return false;
    }

    /**
     * Forwards the drag delta to extra, the stable structures and the defined objects, each
     * together with a spring list.
     */
    void handleDraggedAlterRects(double deltaX, double deltaY) {

        extra.handleDraggedAlterRects(deltaX, deltaY, springs);

        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).handleDraggedAlterRects(deltaX, deltaY, extra.springs);
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).handleDraggedAlterRects(deltaX, deltaY, extra.springs);
        }

    }

    /**
     * Hover feedback covers extra and the stable structures only.
     */
    public void handleOverSelectionRects(int ix, int iy) {

        extra.handleOverSelectionRects(ix, iy);

        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).handleOverSelectionRects(ix, iy);
        }
    }

    /**
     * Moves the shared sphere to the current centre mass on every call. This also moves the
     * spheres of extra and the stable structures, since they hold the same instance.
     */
    public BoundingSphere getBoundingSphere() {
        if (center == null) {
            System.out.println("center == null" + filename);
        }
        if (center == null) {
            System.out.println("bsphere == null");
        }
        boundingSphere.x = center.x;
        boundingSphere.y = center.y;

        return boundingSphere;
    }

    /**
     * Each mode id presses its button, releases the other two, and sets selectionMode to 0, 1 or
     * 2. Save writes the XML through Simulator.writeXML; if that throws, the XML is shown in the
     * frame's text area instead, so it can still be copied.
     */
    public void performActionById(String id) {
        super.performActionById(id);

        if (id.equals("alter")) {
            alterButton.down = true;
            rotateButton.down = false;
            scaleButton.down = false;
            selectionMode = 0;
        }

        if (id.equals("rotate")) {
            alterButton.down = false;
            rotateButton.down = true;
            scaleButton.down = false;
            selectionMode = 1;
        }

        if (id.equals("scale")) {
            alterButton.down = false;
            rotateButton.down = false;
            scaleButton.down = true;
            selectionMode = 2;
        }

        if (id.equals("save")) {
            try {
                Simulator.writeXML("UserObject", toXML());
            } catch (Exception e) {
                Simulator.springObjectFrame.setVisible(true);
                Simulator.springObjectTextArea.setText(toXML());
            }
        }
    }

    /**
     * Rotation uses the composite's minimum corner as its reference point.
     */
    public double getRotX() {
        return getMinX();
    }

    public double getRotY() {
        return getMinY();
    }

    /**
     * Smallest x over this object's masses (through super), extra and the defined objects. The
     * other three extent methods below follow the same pattern with min or max.
     */
    public double getMinX() {
        double min = super.getMinX();

        double mExtra = extra.getMinX();

        if (mExtra < min) {
            min = mExtra;
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            double m = ((PhysicalObject) definedObjects.elementAt(i)).getMinX();
            if (m < min) {
                min = m;
            }
        }
        return min;
    }

    public double getMinY() {
        double min = super.getMinY();

        double mExtra = extra.getMinY();

        if (mExtra < min) {
            min = mExtra;
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            double m = ((PhysicalObject) definedObjects.elementAt(i)).getMinY();
            if (m < min) {
                min = m;
            }
        }
        return min;
    }

    public double getMaxX() {
        double max = super.getMaxX();

        double mExtra = extra.getMaxX();

        if (mExtra > max) {
            max = mExtra;
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            double m = ((PhysicalObject) definedObjects.elementAt(i)).getMaxX();
            if (m > max) {
                max = m;
            }
        }
        return max;
    }

    public double getMaxY() {
        double max = super.getMaxY();

        double mExtra = extra.getMaxY();

        if (mExtra > max) {
            max = mExtra;
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            double m = ((PhysicalObject) definedObjects.elementAt(i)).getMaxY();
            if (m > max) {
                max = m;
            }
        }
        return max;
    }

    /**
     * Moves every group so the composite's minimum corner lands on (x1, y1) while parts keep their
     * offsets. Each part goes to x1 plus its own minimum minus the composite minimum; for example,
     * with a composite min x of 5, a part min x of 7 and a target of 0, that part's min lands at
     * 2. pmx and pmy are read before anything moves, because moving parts changes the composite
     * minimum.
     */
    public void setPosition(double x1, double y1) {

        double pmx = getMinX();
        double pmy = getMinY();

        double diffX = extra.getMinX() - pmx;
        double diffY = extra.getMinY() - pmy;

        extra.setPosition(x1 + diffX, y1 + diffY);

        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject o = (PhysicalObject) stableStructures.elementAt(i);
            o.setPosition(x1 + (o.getMinX() - pmx), y1 + (o.getMinY() - pmy));
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject o = (PhysicalObject) definedObjects.elementAt(i);
            o.setPosition(x1 + (o.getMinX() - pmx), y1 + (o.getMinY() - pmy));
        }
    }

    /**
     * Same placement as setPosition, calling the part variants that keep velocities.
     */
    public void setPositionKeepVelocities(double x1, double y1) {

        double pmx = getMinX();
        double pmy = getMinY();

        double diffX = extra.getMinX() - pmx;
        double diffY = extra.getMinY() - pmy;

        extra.setPositionKeepVelocities(x1 + diffX, y1 + diffY);

        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject o = (PhysicalObject) stableStructures.elementAt(i);
            o.setPositionKeepVelocities(x1 + (o.getMinX() - pmx), y1 + (o.getMinY() - pmy));
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject o = (PhysicalObject) definedObjects.elementAt(i);
            o.setPositionKeepVelocities(x1 + (o.getMinX() - pmx), y1 + (o.getMinY() - pmy));
        }
    }
    
    /**
     * Short form holding position, id, filename and the override parameters. The element name and
     * attributes match this class and its public fields, so readAndCreateObject can rebuild the
     * object, and init then reloads the file with these overrides.
     */
    public String toSimpleXML() {
        String r = "<ComposedSpringObject x = \"" + getMinX() + "\" " +
                "y = \"" + getMinY() + "\" " +
                "id = \"" + id + "\" " +
                "filename = \"" + filename + "\" >\n";
        for (int i = 0; i < children.size(); i++) {
            r += ((Parameter) children.elementAt(i)).toXML();
        }
        r += "</ComposedSpringObject>\n";
        return r;
    }

    /**
     * Full description in the section format loadAndCreate reads. Masses from extra, from every
     * stable structure and from the defined objects' extra masses all go into one masses section,
     * and both spring lists go into one springs section. centerMassObject must be set, since its
     * id is written as the center_mass ref.
     */
    public String toXML() {
        String r = "<composed_spring_object name=\"noname\" >\n";

        if (parameters.size() > 0) {
            r += "<parameters>\n";
            for (int i = 0; i < parameters.size(); i++) {
                r += ((Parameter) parameters.elementAt(i)).toXML();
            }
            r += "</parameters>\n";
        }


        if (this.abstractObjects.size() > 0) {
            r += "<abstract_objects>\n";
            for (int i = 0; i < abstractObjects.size(); i++) {
                r += ((AbstractObject) abstractObjects.elementAt(i)).toXML();
            }
            r += "</abstract_objects>\n";
        }

        if (this.features.size() > 0) {
            r += "<features>\n";
            for (int i = 0; i < features.size(); i++) {
                r += ((Feature) features.elementAt(i)).toXML();
            }
            r += "</features>\n";
        }

        r += "<defined_objects>\n";
        for (int i = 0; i < definedObjects.size(); i++) {
            r += ((PhysicalObject) definedObjects.elementAt(i)).toXML();
        }
        r += "</defined_objects>\n";

        r += "<masses>\n";
        for (int i = 0; i < extra.masses.size(); i++) {
            r += ((Mass) extra.masses.elementAt(i)).toXML();
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            StableStructure ss = (StableStructure) stableStructures.elementAt(i);
            for (int j = 0; j < ss.masses.size(); j++) {
                r += ((Mass) ss.masses.elementAt(j)).toXML();
            }
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject definedObject = (PhysicalObject) definedObjects.elementAt(i);

            if (definedObject instanceof ExtraMassesContainer) {
                Vector extraMasses = ((ExtraMassesContainer) definedObject).getExtraMasses();

                if (extraMasses != null) {
                    for (int k = 0; k < extraMasses.size(); k++) {
                        r += ((Mass) extraMasses.elementAt(k)).toXML();
                    }
                }
            }
        }
        r += "</masses>\n";

        r += "<springs>\n";
        for (int i = 0; i < extra.springs.size(); i++) {
            r += ((Spring) extra.springs.elementAt(i)).toXML();
        }


        for (int i = 0; i < springs.size(); i++) {
            r += ((Spring) springs.elementAt(i)).toXML();
        }

        r += "</springs>\n";

        r += "<colors>\n";
        for (int i = 0; i < colors.size(); i++) {
            r += ((ColorWithID) colors.elementAt(i)).toXML();
        }
        r += "</colors>\n";

        r += "<stable_structures>\n";
        for (int i = 0; i < stableStructures.size(); i++) {
            r += ((StableStructure) stableStructures.elementAt(i)).toXML();
        }
        r += "</stable_structures>\n";

        r += "<solid_objects>\n";
        r += "</solid_objects>\n";

        for (int i = 0; i < keyPressDelegates.size(); i++) {
            // Each key delegate is written by id, so on reload it is found again through
            // getObjectById and must carry an id.
            r += "<keypress_delegate ref = \"" + ((PhysicalObject) keyPressDelegates.elementAt(i)).id + "\" />\n";
        }

        r += "<center_mass ref=\"" + centerMassObject.id + "\" />\n";

        r += "</composed_spring_object>\n";
        return r;
    }

    /**
     * Converts the screen point to world coordinates as (p + offset) / zoom; for example, px 100,
     * xoffset 20 and zoom 2 give 60. Only the first stable structure containing the point, or
     * failing that the first defined object, receives the press.
     */
    public void handleMousePressedRight(int px, int py) {
        double rx = (px + Simulator.xoffset) / Simulator.currentZoomX;
        double ry = (py + Simulator.yoffset) / Simulator.currentZoomY;

        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject so = (PhysicalObject) stableStructures.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMousePressed(px, py);
                return;
            }
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject so = (PhysicalObject) definedObjects.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMousePressed(px, py);
                return;
            }
        }
    }

    /**
     * Unlike the right press, every group containing the point gets the press, so overlapping
     * parts all react.
     */
    public void handleMousePressedAlt(int px, int py) {
        double rx = (px + Simulator.xoffset) / Simulator.currentZoomX;
        double ry = (py + Simulator.yoffset) / Simulator.currentZoomY;

        if (extra.within(rx, ry)) {
            extra.handleMousePressedAlt(px, py);
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject so = (PhysicalObject) stableStructures.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMousePressedAlt(px, py);
            }
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject so = (PhysicalObject) definedObjects.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMousePressedAlt(px, py);
            }
        }
    }

    /**
     * Parts update Simulator.sourceObject themselves. If any of them changed it, the composite
     * replaces the new value, so the whole composite becomes the source instead of one part.
     */
    public void handleMouseOverShift(int px, int py) {

        PhysicalObject old = Simulator.sourceObject;

        double rx = (px + Simulator.xoffset) / Simulator.currentZoomX;
        double ry = (py + Simulator.yoffset) / Simulator.currentZoomY;

        if (extra.within(rx, ry)) {
            extra.handleMouseOverShift(px, py);
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject so = (PhysicalObject) stableStructures.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMouseOverShift(px, py);
            }
        }

        for (int i = 0; i < definedObjects.size(); i++) {

            PhysicalObject so = (PhysicalObject) definedObjects.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMouseOverShift(px, py);
            }
        }

        if (old != Simulator.sourceObject) {
            Simulator.sourceObject = this;
        }
    }

    /**
     * Rotates this object's own masses through super, then the defined objects and extra, about
     * (rox, roy), and refits the bounding sphere to the new extent.
     */
    public void rotate(double a, double rox, double roy) {

        super.rotate(a, rox, roy);

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).rotate(a, rox, roy);
        }

        extra.rotate(a, rox, roy);

        calculateBoundingSphere();
    }

    double handleDraggedRotateRects(double deltaX, double deltaY) {
        return super.handleDraggedRotateRects(deltaX, deltaY);
    }

    /**
     * Does nothing unless a handle is held. Each scale factor is the ratio of the reference
     * distance before and after the drag: with targetRotx - rotx = 50, deltaX 10 gives 50 / 40 =
     * 1.25, and deltaX -10 gives 50 / 60, about 0.83. Factors of 0.1 or less, which include drags
     * past the reference point, reject the step for both axes. Parts scale about (rotx, roty), and
     * then the sphere is refit.
     */
    void handleDraggedScaleRects(double deltaX, double deltaY) {
        if (posDragged == -1) {
            return;
        }

        double sx = (targetRotx - rotx) / (targetRotx - rotx - deltaX);
        double sy = (targetRoty - roty) / (targetRoty - roty - deltaY);

        if (sx <= 0.1 || sy <= 0.1) {
            return;
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).scale(sx, sy, rotx, roty);
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            ((PhysicalObject) stableStructures.elementAt(i)).scale(sx, sy, rotx, roty);
        }

        extra.scale(sx, sy, rotx, roty);

        calculateBoundingSphere();
    }

    /**
     * Mirrors handleMouseOverShift for Simulator.destinationObject, visiting defined objects
     * before stable structures.
     */
    public void handleMouseDraggedShift(int px, int py) {
        PhysicalObject old = Simulator.destinationObject;

        double rx = (px + Simulator.xoffset) / Simulator.currentZoomX;
        double ry = (py + Simulator.yoffset) / Simulator.currentZoomY;

        if (extra.within(rx, ry)) {
            extra.handleMouseDraggedShift(px, py);
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject so = (PhysicalObject) definedObjects.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMouseDraggedShift(px, py);
            }
        }

        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject so = (PhysicalObject) stableStructures.elementAt(i);
            if (so.within(rx, ry)) {
                so.handleMouseDraggedShift(px, py);
            }
        }

        if (old != Simulator.destinationObject) {
            Simulator.destinationObject = this;
        }
    }

    /**
     * Passes the release to every group so each part ends its drag state.
     */
    public void handleMouseReleased() {

        extra.handleMouseReleased();

        for (int i = 0; i < stableStructures.size(); i++) {
            PhysicalObject so = (PhysicalObject) stableStructures.elementAt(i);
            so.handleMouseReleased();
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            PhysicalObject so = (PhysicalObject) definedObjects.elementAt(i);
            so.handleMouseReleased();
        }
    }

    /**
     * Absorbs another object's parts into this composite; merging with itself is ignored. From
     * another composite, the entries of its extra masses and springs, own springs, stable
     * structures, defined objects, colours and key delegates are appended as shared references, so
     * both composites then hold the same parts. Engines, cannons and other spring objects become
     * defined objects and key delegates, and a stable structure joins the stable structures.
     * StableStructure is tested before the general SpringObject branch, and any other type is
     * ignored.
     */
    public void merge(PhysicalObject other) {
        if (other == this) {
            return;
        }

        if (other instanceof ComposedSpringObject) {
            ComposedSpringObject cso = (ComposedSpringObject) other;

            for (int i = 0; i < cso.extra.masses.size(); i++) {
                Mass m = (Mass) cso.extra.masses.elementAt(i);
                extra.masses.addElement(m);
            }

            for (int i = 0; i < cso.extra.springs.size(); i++) {
                Spring m = (Spring) cso.extra.springs.elementAt(i);
                extra.springs.addElement(m);
            }

            for (int i = 0; i < cso.springs.size(); i++) {
                Spring m = (Spring) cso.springs.elementAt(i);
                springs.addElement(m);
            }

            for (int i = 0; i < cso.stableStructures.size(); i++) {
                StableStructure m = (StableStructure) cso.stableStructures.elementAt(i);
                stableStructures.addElement(m);
            }
            for (int i = 0; i < cso.definedObjects.size(); i++) {
                PhysicalObject m = (PhysicalObject) cso.definedObjects.elementAt(i);
                definedObjects.addElement(m);
            }

            for (int i = 0; i < cso.colors.size(); i++) {
                ColorWithID m = (ColorWithID) cso.colors.elementAt(i);
                colors.addElement(m);
            }
            for (int i = 0; i < cso.keyPressDelegates.size(); i++) {
                PhysicalObject m = (PhysicalObject) cso.keyPressDelegates.elementAt(i);
                keyPressDelegates.addElement(m);
            }

        } else {

            if (other instanceof RocketEngine) {

                keyPressDelegates.addElement(other);
                definedObjects.addElement(other);
            } else if (other instanceof Cannon) {

                keyPressDelegates.addElement(other);
                definedObjects.addElement(other);
            } else if (other instanceof StableStructure) {
                StableStructure st = (StableStructure) other;
                stableStructures.addElement(st);
            } else if (other instanceof SpringObject) {
                keyPressDelegates.addElement(other);
                definedObjects.addElement(other);
            }
        }
    }

    /**
     * Key events reach this object first, then each delegate in list order; keyReleased and
     * keyTyped follow the same path.
     */
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);

        for (int i = 0; i < keyPressDelegates.size(); i++) {
            PhysicalObject kpd = (PhysicalObject) keyPressDelegates.elementAt(i);
            kpd.keyPressed(e);
        }
    }

    public void keyReleased(KeyEvent e) {
        super.keyReleased(e);

        for (int i = 0; i < keyPressDelegates.size(); i++) {
            PhysicalObject kpd = (PhysicalObject) keyPressDelegates.elementAt(i);
            kpd.keyReleased(e);
        }
    }

    public void keyTyped(KeyEvent e) {
        super.keyTyped(e);

        for (int i = 0; i < keyPressDelegates.size(); i++) {
            PhysicalObject kpd = (PhysicalObject) keyPressDelegates.elementAt(i);
            kpd.keyTyped(e);
        }
    }

    /**
     * Forwards the per-tick chance unchanged to every group, with extra last.
     */
    public void randomlySelfDestruct(double chancePerTick) {

        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).randomlySelfDestruct(chancePerTick);
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            ((PhysicalObject) definedObjects.elementAt(i)).randomlySelfDestruct(chancePerTick);
        }
        extra.randomlySelfDestruct(chancePerTick);
    }

    /**
     * Every defined object is cast to SpringObject here, so this call requires all defined objects
     * to be spring objects. All groups report into the same info object.
     */
    public void gatherSpringsDestroyed(SpringsDestroyedInfo info) {
        for (int i = 0; i < stableStructures.size(); i++) {
            ((StableStructure) stableStructures.elementAt(i)).gatherSpringsDestroyed(info);
        }

        for (int i = 0; i < definedObjects.size(); i++) {
            ((SpringObject) definedObjects.elementAt(i)).gatherSpringsDestroyed(info);
        }
        extra.gatherSpringsDestroyed(info);
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller affect this object; getEvents
     * behaves the same way.
     */
    public Vector getEventActionPairs() {
        return eventActionPairs;
    }

    public Vector getEvents() {
        return events;
    }
}
