/*
 * Holds everything one game level needs (physical, abstract and spring objects, events, actions
 * and event-action pairs) and builds it from an XML document through reflection. loadLevel parses
 * a file or string, first loads any level named by inherits_from as a base, then adds this
 * document's items to the same vectors, marking the base's items as inherited. toXML writes back
 * only the non-inherited items, so a saved child level relies on inherits_from to bring the rest
 * back. References between items are resolved by id through linear searches of the vectors while
 * loading, so load order decides what can be found. destroy detaches objects from the frame, stops
 * actions and clears the vectors.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

import sjg.xml.Attribute;
import sjg.xml.Document;
import sjg.xml.Element;
import sjg.xml.Parser;

/**
 * This is a mutable container for everything about levels that would be necessary to run the level
 * e.g. objects, events and actions
 */
public class Level implements Constants {
    JFrame frame;

    /**
     * A vector of {@link SpringObject} in the level
     */
    Vector springObjects = new Vector();


    /**
     * A vector of {@link SolidObject} in the level
     */
    Vector solidObjects = new Vector();

    /**
     * A vector of {@link PhysicalObject} in the level
     */
    Vector backgroundObjects = new Vector();

    /**
     * A vector of {@link AbstractObject} in the level
     */
    Vector abstractObjects = new Vector();

    /**
     * A vector of {@link GameEvent} in the level
     */
    Vector events = new Vector();

    /**
     * A vector of {@link GameAction} in the level
     */
    Vector actions = new Vector();

    /**
     * A vector of {@link EventActionPair}s in the level
     */
    Vector eventActionPairs = new Vector();

    /**
     * Holds the parsed key_listener Element nodes themselves, not the objects; each use
     * re-resolves the ref attribute by id.
     */
    Vector keyListeners = new Vector();

    /**
     * Same as keyListeners, for mouse_listener elements; loadLevel assigns it before
     * setMouseListeners reads it.
     */
    Vector mouseListeners = new Vector();


    /**
     * Set by readCenterMass from the center_mass ref and written back by toXML as that object's
     * id.
     */
    PhysicalObject centerMassObjectOne;

    PhysicalObject centerMassObjectTwo;

    /**
     * Stays at (0, 0) unless readCenterMass replaces it with the referenced object's
     * getCenterMass() result.
     */
    public Mass centerOne =  new Mass(0, 0);

    public Mass centerTwo =  new Mass(0, 0);

    /**
     * Background color parts; 45 is kept whenever the level's attribute is absent, because
     * loadLevel only overwrites on a value other than -1.
     */
    public int bg_r = 45;
    public int bg_g = 45;
    public int bg_b = 45;

    public Color bgColor;

    /**
     * Name of the base level file; toXML writes it only when non-null, so a level without a base
     * does not try to load one on reload.
     */
    public String inherits_from;

    public String parent = "menu.xml";

    public int within_check_count=1;

    /**
     * These defaults match the attribute defaults loadLevel uses (zoom 1.0, g 5.0, kv 0.0).
     */
    public double preferredZoom =  1;
    public double g = 5;
    public double kv = 0;
    public boolean editable;
    public boolean multiplayer;
    public boolean record_events;
    public boolean auto_replay;
    public String id;

    String filename;


    /**
     *
     * @return An XML String representing the level (and its components)
     */
    public String toXML() {
        // Doubles print in Java's default form (1 becomes 1.0) and booleans as true/false, which
        // loadLevel reads back via equals("true").
        String xml = "<level zoom=\""+preferredZoom+"\" "
                + "id=\""+id+"\" "
                + "g=\""+g+"\" "
                + "kv=\""+kv+"\" "
                + "bg_r=\""+bg_r+"\" "
                + "bg_g=\""+bg_g+"\" "
                + "bg_b=\""+bg_b+"\" "
                + "parent=\""+parent+"\" "
                + "multiplayer=\""+multiplayer+"\" "
                + "record_events=\""+record_events+"\" "
                + "auto_replay=\""+auto_replay+"\" "
                + "within_check_count=\""+within_check_count+"\" ";

        if (inherits_from != null) {
            xml += "inherits_from=\""+inherits_from+"\" ";
        }

        xml += " >\n";


        // Each section emits only non-inherited items, so base-level contents are not duplicated
        // into the child file.
        xml += "<abstract_objects>\n";

        for (int i=0; i<abstractObjects.size(); i++) {
            AbstractObject ao = (AbstractObject) abstractObjects.elementAt(i);
            if (!ao.inherited) {
                xml += ao.toXML();
            }
        }

        xml += "</abstract_objects>\n";

        xml += "<background_objects>\n";

        for (int i=0; i<backgroundObjects.size(); i++) {
            PhysicalObject po = (PhysicalObject) backgroundObjects.elementAt(i);
            if (!po.inherited) {
                xml += po.toXML();
            }
        }

        xml += "</background_objects>\n";


        xml += "<solid_objects>\n";

        for (int i=0; i<solidObjects.size(); i++) {
            SolidObject po = (SolidObject) solidObjects.elementAt(i);
            if (!po.inherited) {
                xml += po.toXML();
            }
        }

        xml += "</solid_objects>\n";

        xml += "<spring_objects>\n";

        for (int i=0; i<springObjects.size(); i++) {
            SpringObject so = (SpringObject) springObjects.elementAt(i);
            if (!so.inherited) {
                // Spring objects use toSimpleXML; the events and pairs a spring contributed were
                // flagged inherited in loadSpringObjects, so the loops below skip them.
                xml += so.toSimpleXML();
            }
        }

        xml += "</spring_objects>\n";

        xml += "<behavior>\n";

        xml += "<events>\n";

        for (int i=0; i<events.size(); i++) {
            GameEvent e = (GameEvent) events.elementAt(i);
            if (!e.inherited) {
                xml += e.toXML();
            }
        }

        xml += "</events>\n";


        xml += "<actions>\n";

        for (int i=0; i<actions.size(); i++) {
            GameAction a = (GameAction) actions.elementAt(i);
            if (!a.inherited) {
                xml += a.toXML();
            }
        }

        xml += "</actions>\n";

        // Pairs are written straight inside behavior with no wrapper element, matching
        // loadEventActionPairs, which reads event_action_pair children of behavior.
        for (int i=0; i<eventActionPairs.size(); i++) {
            EventActionPair eap = (EventActionPair) eventActionPairs.elementAt(i);
            if (!eap.inherited) {
                xml += eap.toXML();
            }
        }
        

        xml += "</behavior>\n";

        if (centerMassObjectOne != null) {
            xml += "<center_mass ref=\""+centerMassObjectOne.id+"\" />\n";
        }

        if (centerMassObjectTwo != null) {
            xml += "<center_mass_2 ref=\""+centerMassObjectTwo.id+"\" />\n";
        }

        // Listener entries are rebuilt from the stored elements' ref attribute; an element without
        // ref is written as "-1".
        for (int i=0; i<keyListeners.size(); i++) {
            Element keyListenerElem = (Element) keyListeners.elementAt(i);
            xml += "<key_listener ref=\""+keyListenerElem.getAttributeValue("ref", "-1")+"\" />\n";
        }

        for (int i=0; i<mouseListeners.size(); i++) {
            Element mouseListenerElem = (Element) mouseListeners.elementAt(i);
            xml += "<mouse_listener ref=\""+mouseListenerElem.getAttributeValue("ref", "-1")+"\" />\n";
        }
        
        xml += "</level>";

        return xml;
    }


    /**
     * Clears the object and listener vectors but leaves events, actions and eventActionPairs as
     * they are.
     */
    public void reset() {
        springObjects.removeAllElements();
        solidObjects.removeAllElements();
        backgroundObjects.removeAllElements();
        abstractObjects.removeAllElements();
        keyListeners.removeAllElements();
        mouseListeners.removeAllElements();
    }

    /**
     *
     * @param frame The window frame the level is to be linked to
     * @param id The id of the level
     */
    public Level(JFrame frame, String id) {
        // editable stays false with this constructor; all other fields keep their declared
        // defaults.
        this.frame = frame;
        this.id = id;
    }


    /**
     *
     * @param frame The window frame the level is to be linked to
     * @param editable Whether or not the level is editable
     */
    public Level(JFrame frame, boolean editable) {
        // id stays null until loadLevel assigns it.
        this.editable = editable;
        this.frame = frame;
    }


    /**
     * Gets the first center of mass
     * @return The first center of mass
     */

    public Mass getCenterMassOne() {
        return centerOne;
    }

    /**
     * Gets the second center of mass
     * @return The second center of mass
     */

    public Mass getCenterMassTwo() {
        return centerTwo;
    }


    /**
     * Gets the preferred zoom
     * @return The preferred zoom
     */
    public double getPreferredZoom() {
        return preferredZoom;
    }


    /**
     * Checks each EventActionPair and executes its corresponding action if the condition is true
     * @param sm
     * @param frame
     */

    public void checkAndExecuteActionEvents(Simulator sm, JFrame frame) {
        // Pairs run in vector order: the base level's pairs first, then those contributed by
        // spring objects, then this level's behavior pairs.
        for (int i=0; i<eventActionPairs.size(); i++) {
            EventActionPair eap = (EventActionPair) eventActionPairs.elementAt(i);
            eap.checkAndExecute(sm);
        }
    }

    /**
     * Paints in the same order that checkAndExecuteActionEvents runs the pairs.
     */
    public void paintActions(Graphics g) {
        for (int i=0; i<eventActionPairs.size(); i++) {
            EventActionPair eap = (EventActionPair) eventActionPairs.elementAt(i);
            eap.paint(g);
        }
    }

    /**
     * Reads the information within the xml and creates an object that corresponds to the xml data
     * @param elem The element describing the object; its class is the element name, its attributes
     * are the object's public fields and its child elements fill the object's children field
     * @return The created and initialized object
     * @throws Exception
     */

    Object readAndCreateObject(Element elem) throws Exception {
        // The element name is used as the class name, e.g. <SolidObject .../> loads class
        // SolidObject; the class needs a public no-argument constructor for newInstance.
        Class clazz = Class.forName(elem.getName());

        Object object = clazz.newInstance();

        int childrenCount = elem.getChildrenCount();

        // first load children

        if (childrenCount > 0) {
            // Children are built recursively before any attribute is set and stored as a Vector in
            // a public field named children; a class without that field makes getField throw and
            // aborts the load.
            Field childrenField = clazz.getField("children");
            Vector childrenVec = new Vector();

            for (int i=0; i<childrenCount; i++) {
                childrenVec.addElement(readAndCreateObject(elem.getChildAtIndex(i)));
            }

            childrenField.set(object, childrenVec);
        }

        Enumeration en = elem.getAttributes();
        while (en.hasMoreElements()) {
            Attribute a = (Attribute) en.nextElement();

            String name = a.getName().trim();
            String sValue = a.getValue().trim();

            // Every attribute name must match a public field of the class, or getField throws
            // NoSuchFieldException.
            Field f = clazz.getField(name);

            Class fieldClazz = f.getType();
            // Primitives are parsed by type name; a boolean is true only for the exact text
            // "true", and other primitive types such as float or char are left unset.
            if (fieldClazz.isPrimitive()) {
                String pt = fieldClazz.getName();
                if (pt.equals("double")) {                    
                    f.setDouble(object, Double.valueOf(sValue).doubleValue());
                } else
                if (pt.equals("int")) {
                    f.setInt(object, Integer.parseInt(sValue));
                } else
                if (pt.equals("long")) {
                    f.setLong(object, Long.parseLong(sValue));
                } else
                if (pt.equals("boolean")) {
                    f.setBoolean(object, sValue.equals("true"));
                }
            } else {
                // Reference fields are looked up by id in the vectors as they stand now, so an id
                // defined later in the file, or not at all, gives null.
                String ft = fieldClazz.getName();


                if (ft.equals("java.lang.String")) {
                    f.set(object, sValue);
                } else
                if (ft.equals("PhysicalObject")) {
                    f.set(object, getObjectById(sValue));
                } else
                if (ft.equals("GameEvent")) {
                    f.set(object, getEventById(sValue));
                } else
                if (ft.equals("GameAction")) {
                    f.set(object, getActionById(sValue));
                } else
                if (ft.equals("AbstractObject")) {
                    f.set(object, getAbstractObjectById(sValue));
                } else
                if (ft.equals("KeySpecification")) {
                    // The attribute holds the name of a KeyEvent constant; e.g. "VK_LEFT" reads
                    // the static int KeyEvent.VK_LEFT by reflection into ks.key.
                    KeySpecification ks = new KeySpecification();

                    Class keyClazz = Class.forName("java.awt.event.KeyEvent");
                    ks.key = keyClazz.getField(sValue).getInt(null);

                    f.set(object, ks);
                } else
                if (ft.equals("GameObject")) {
                    // GameObject fields also go through getObjectById, so only background, spring
                    // and solid objects can match.
                    f.set(object, getObjectById(sValue));
                } else {
                    // Any other field type is left unset and only logged.
                    System.out.println(sValue+" "+object.getClass().getName());
                }
            }
        }

        ((Initable) object).init();

        // init() has just been called, after children and all attributes were assigned; a class
        // not implementing Initable fails there with ClassCastException.
        return object;
    }

    void loadSolidObjects(Element rootElem, boolean inherited) throws Exception {
        Element solidObjectsElem = rootElem.getFirstChildNamed("solid_objects");

        if (solidObjectsElem != null) {
            int childCount = solidObjectsElem.getChildrenCount();

            for (int i=0; i<childCount; i++) {
                Element solidObjectElem = solidObjectsElem.getChildAtIndex(i);

                Object solidObjectO = readAndCreateObject(solidObjectElem);

                // A non-SolidObject is logged here, and the cast below then throws
                // ClassCastException.
                if (!(solidObjectO instanceof SolidObject)) {
                    System.out.println(solidObjectElem.getName()+"  "+solidObjectO);
                }

                SolidObject so = (SolidObject) solidObjectO;

                so.inherited = inherited;

                solidObjects.addElement(so);

            }
        }

        
    }

    void loadBackgroundObjects(Element rootElem, boolean inherited) throws Exception {
        Element backgroundObjectsElem = rootElem.getFirstChildNamed("background_objects");

        if (backgroundObjectsElem != null) {
            int childCount = backgroundObjectsElem.getChildrenCount();

            for (int i=0; i<childCount; i++) {
                Element bgObjectElem = backgroundObjectsElem.getChildAtIndex(i);

                PhysicalObject po = (PhysicalObject) readAndCreateObject(bgObjectElem);

                po.inherited = inherited;

                backgroundObjects.addElement(po);
            }
        }


    }

    void loadAbstractObjects(Element rootElem, boolean inherited) throws Exception {
        Element abstractObjectsElem = rootElem.getFirstChildNamed("abstract_objects");

        if (abstractObjectsElem != null) {
            int childCount = abstractObjectsElem.getChildrenCount();

            for (int i=0; i<childCount; i++) {
                Element abstractObjectElem = abstractObjectsElem.getChildAtIndex(i);


                AbstractObject aObject = (AbstractObject) readAndCreateObject(abstractObjectElem);

                aObject.inherited = inherited;

                abstractObjects.addElement(aObject);
            }
        }
    }

    /**
     * Besides adding each spring, this copies its event-action pairs and events into the
     * level-wide vectors, always flagged inherited=true whatever the parameter, so toXML and
     * setAllMouseListeners skip them.
     */
    void loadSpringObjects(Element rootElem, boolean inherited) throws Exception {

        Element springObjectsElem = rootElem.getFirstChildNamed("spring_objects");

        if (springObjectsElem != null) {
            int childCount = springObjectsElem.getChildrenCount();

            for (int i=0; i<childCount; i++) {
                Element springObjectElem = springObjectsElem.getChildAtIndex(i);

                SpringObject so = (SpringObject) readAndCreateObject(springObjectElem);

                so.inherited = inherited;

                springObjects.addElement(so);

                Vector allChildrenEAP = so.getEventActionPairs();

                if (allChildrenEAP != null) {
                    for (int j=0; j<allChildrenEAP.size(); j++) {
                        ((EventActionPair) allChildrenEAP.elementAt(j)).inherited = true;
                        eventActionPairs.addElement(allChildrenEAP.elementAt(j));
                    }
                }

                Vector allChildrenEvents = so.getEvents();

                if (allChildrenEvents != null) {
                    for (int j=0; j<allChildrenEvents.size(); j++) {
                        GameEvent ge = (GameEvent) allChildrenEvents.elementAt(j);
                        ge.inherited = true;
                        events.addElement(ge);
                    }
                }


            }
        }
    }

    void loadEvents(Element rootElem, boolean inherited) throws Exception {

        Element eventsElem = rootElem.getFirstChildNamed("events");

        if (eventsElem != null) {
            int childCount = eventsElem.getChildrenCount();

            for (int i=0; i<childCount; i++) {
                Element eventElem = eventsElem.getChildAtIndex(i);

                GameEvent event = (GameEvent) readAndCreateObject(eventElem);

                event.inherited = inherited;

                events.addElement(event);
            }
        }
    }

    void loadActions(Element rootElem, boolean inherited) throws Exception {
        Element actionsElem = rootElem.getFirstChildNamed("actions");

        if (actionsElem != null) {
            int childCount = actionsElem.getChildrenCount();

            for (int i=0; i<childCount; i++) {
                Element actionElem = actionsElem.getChildAtIndex(i);

                GameAction action = (GameAction) readAndCreateObject(actionElem);

                // A null action is dropped instead of being added to the vector.
                if (action != null) {
                    action.inherited = inherited;

                    actions.addElement(action);
                }
            }
        }
    }

    /**
     * Each pair resolves its event and action by id at load time, so both must already be loaded;
     * a missing attribute falls back to "-1", and an unmatched id gives null.
     */
    void loadEventActionPairs(Element elem, boolean inherited) throws Exception {
        Vector allChildren = elem.getChildrenNamed("event_action_pair");

        for (int i=0; i<allChildren.size(); i++) {
            Element pairElem = (Element) allChildren.elementAt(i);

            EventActionPair eap = new EventActionPair(getEventById(pairElem.getAttributeValue("event", "-1")),
                getActionById(pairElem.getAttributeValue("action", "-1")));

            eap.inherited = inherited;

            eventActionPairs.addElement(eap);
        }
    }

    /**
     * Events and actions must load before the pairs, because loadEventActionPairs looks both up by
     * id.
     */
    void loadBehavior(Element rootElem, boolean inherited) throws Exception {
        Element behaviorElem = rootElem.getFirstChildNamed("behavior");

        if (behaviorElem != null) {
            loadEvents(behaviorElem, inherited);
            loadActions(behaviorElem, inherited);
            loadEventActionPairs(behaviorElem, inherited);
        }
    }


    /**
     * Searches background, then spring, then solid objects and returns the first match, so a
     * duplicate id resolves to the earliest one; abstract objects are not searched here.
     */
    PhysicalObject getObjectById(String id) {
        for (int i=0; i<backgroundObjects.size(); i++) {
            PhysicalObject po = (PhysicalObject) backgroundObjects.elementAt(i);
            if (id.equals(po.id)) {
                return po;
            }
        }

        for (int i=0; i<springObjects.size(); i++) {
            PhysicalObject po = (PhysicalObject) springObjects.elementAt(i);
            if (id.equals(po.id)) {
                return po;
            }
        }

        for (int i=0; i<solidObjects.size(); i++) {
            PhysicalObject po = (PhysicalObject) solidObjects.elementAt(i);
            if (id.equals(po.id)) {
                return po;
            }
        }

        System.out.println("null!");
        return null;
    }

    GameEvent getEventById(String id) {
        for (int i=0; i<events.size(); i++) {
            GameEvent event = (GameEvent) events.elementAt(i);
            if (id.equals(event.id)) {
                return event;
            }
        }

        System.out.println("event null! "+id);
        return null;
    }

    GameAction getActionById(String id) {
        for (int i=0; i<actions.size(); i++) {
            GameAction action = (GameAction) actions.elementAt(i);
            if (id.equals(action.id)) {
                return action;
            }
        }
        System.out.println("action null! "+id);
        return null;
    }

    /**
     * Searches only abstractObjects; the log text on failure is the same as the one in
     * getActionById.
     */
    AbstractObject getAbstractObjectById(String id) {
        for (int i=0; i<abstractObjects.size(); i++) {
            AbstractObject ao = (AbstractObject) abstractObjects.elementAt(i);
            if (id.equals(ao.id)) {
                return ao;
            }
        }

        System.out.println("action null! "+id);
        return null;
    }

    /**
     * Reads the key listeners and registers them
     * @param rootElem
     * @param frame
     */

    void setKeyListeners(Element rootElem, JFrame frame) {
        // Replaces the vector with this document's key_listener elements instead of appending, so
        // toXML and destroy see only these.
        keyListeners = rootElem.getChildrenNamed("key_listener");

        for (int i=0; i<keyListeners.size(); i++) {
            Element keyListenerElem = (Element) keyListeners.elementAt(i);

            PhysicalObject keyListener = getObjectById(keyListenerElem.getAttributeValue("ref", "-1"));

            if (keyListener != null) {
               // Passing a PhysicalObject to addKeyListener requires it to implement KeyListener.
               frame.addKeyListener(keyListener);
            }
        }
    }

    /**
     * Registers the mouse listeners that were read from the level
     * @param rootElem
     * @param frame
     */

    void setMouseListeners(Element rootElem, JFrame frame) {
        // Reads the mouseListeners field, not rootElem, so loadLevel has to assign the field
        // before calling this.
        for (int i=0; i<mouseListeners.size(); i++) {
            Element mouseListenerElem = (Element) mouseListeners.elementAt(i);

            PhysicalObject mouseListener = getObjectById(mouseListenerElem.getAttributeValue("ref", "-1"));

            if (mouseListener != null) {
               frame.addMouseListener(mouseListener);
            }
        }
    }

    /**
     * Get the center of mass info
     * @param rootElem
     */

    void readCenterMass(Element rootElem) {
        // An unresolved ref makes getObjectById return null, and the getCenterMass call then
        // throws NullPointerException.
        Element centerMassElem = rootElem.getFirstChildNamed("center_mass");

        if (centerMassElem != null) {
            PhysicalObject centerMass = getObjectById(centerMassElem.getAttributeValue("ref", "-1"));

            centerMassObjectOne = centerMass;

            centerOne = centerMass.getCenterMass();
        }

        Element centerMassElem2 = rootElem.getFirstChildNamed("center_mass_2");

        if (centerMassElem2 != null) {
            PhysicalObject centerMass = getObjectById(centerMassElem2.getAttributeValue("ref", "-1"));

            centerMassObjectTwo = centerMass;

            centerTwo = centerMass.getCenterMass();
        }
        
    }

    /**
     * Editor mode registers every non-inherited background, solid and spring object and event for
     * both mouse and motion events; base-level items and spring-contributed events are left out.
     */
    public void setAllMouseListeners(JFrame frame) {
        for (int i=0; i<backgroundObjects.size(); i++) {
            PhysicalObject po = (PhysicalObject) backgroundObjects.elementAt(i);
            if (!po.inherited) {
                frame.addMouseListener(po);
                frame.addMouseMotionListener(po);
            }
        }

        for (int i=0; i<solidObjects.size(); i++) {
            SolidObject po = (SolidObject) solidObjects.elementAt(i);
            if (!po.inherited) {
                frame.addMouseListener(po);
                frame.addMouseMotionListener(po);
            }
        }

        for (int i=0; i<springObjects.size(); i++) {
            SpringObject po = (SpringObject) springObjects.elementAt(i);
            if (!po.inherited) {
                frame.addMouseListener(po);
                frame.addMouseMotionListener(po);
            }
        }

        for (int i=0; i<events.size(); i++) {
            GameEvent event = (GameEvent) events.elementAt(i);
            if (!event.inherited) {
                 frame.addMouseListener(event);
                 frame.addMouseMotionListener(event);
            }
        }

    }

    /**
     * Removes key and mouse listeners, stops all actions and resets the level
     * @param frame
     */

    public void destroy(JFrame frame) {

        // Key listener ids are resolved again because the vector holds elements, not the objects
        // that were registered.
        for (int i=0; i<keyListeners.size(); i++) {
            Element keyListenerElem = (Element) keyListeners.elementAt(i);
            PhysicalObject keyListener = getObjectById(keyListenerElem.getAttributeValue("ref", "-1"));
            if (keyListener != null) {
                frame.removeKeyListener(keyListener);
            }
        }

        // Removal covers every object, inherited or not; AWT ignores removing a listener that was
        // never added.
        for (int i=0; i<backgroundObjects.size(); i++) {
            PhysicalObject po = (PhysicalObject) backgroundObjects.elementAt(i);
            frame.removeMouseListener(po);
            frame.removeMouseMotionListener(po);
        }

        for (int i=0; i<solidObjects.size(); i++) {
            SolidObject po = (SolidObject) solidObjects.elementAt(i);
            frame.removeMouseListener(po);
            frame.removeMouseMotionListener(po);
        }

        for (int i=0; i<springObjects.size(); i++) {
            SpringObject po = (SpringObject) springObjects.elementAt(i);
            frame.removeMouseListener(po);
            frame.removeMouseMotionListener(po);
        }

        for (int i=0; i<events.size(); i++) {
            GameEvent event = (GameEvent) events.elementAt(i);
            frame.removeMouseListener(event);
            frame.removeMouseMotionListener(event);
        }

        // Actions are stopped before reset; reset does not empty the actions vector.
        for (int i=0; i<actions.size(); i++) {
            GameAction a = (GameAction) actions.elementAt(i);
            a.stop();
        }

        reset();

    }


    /**
     * Static factory that loads up the level xml
     * @param frame The frame the level is to be linked to
     * @param filename The filename from which the level is loaded
     * @param xmlString The xml from which the level is loaded; if null, the file is read instead
     * @param editable Whether all mouse listeners are set instead of only the listed ones
     * @param inherited Whether or not the level is an inherited one
     * @param noKeyListeners Whether or not key listeners should not be set
     * @return The fully loaded level object
     * @throws Exception
     */

    public static Level loadLevel(JFrame frame, String filename, String xmlString, boolean editable, boolean inherited, boolean noKeyListeners) throws Exception {

        Document doc = null;

        // With no xmlString the file is read from Simulator.rootDir plus filename, and the stream
        // is closed even if parsing throws.
        if (xmlString == null) {
            FileInputStream in = new FileInputStream(Simulator.rootDir + filename);
            try {
                doc = Parser.parse(in);
            } finally {
                in.close();
            }
        } else {
            doc = Parser.parse(xmlString);
        }

        Element rootElem = doc.getRoot();

        Level level = null;

        String inherits_from = rootElem.getAttributeValue("inherits_from", null);

        if (inherits_from != null) {
            // The base level is always read from its file, with inherited=true, so its items come
            // first in every vector and it registers no mouse listeners; key listeners follow the
            // same noKeyListeners flag.
            level = loadLevel(frame, inherits_from, null, editable, true, noKeyListeners);
        }

        // Only a level with no base gets a fresh Level here; otherwise the base's object is
        // extended and returned.
        if (level == null) {
            level = new Level(frame, editable);
        }

        level.inherits_from = inherits_from;

        level.filename = filename;
        // Order matters for id lookups: a solid object can only reference base-level items or
        // solids defined before it in the file, while later groups see everything loaded before
        // them.
        level.loadSolidObjects(rootElem, inherited);
        level.loadSpringObjects(rootElem, inherited);
        level.loadBackgroundObjects(rootElem, inherited);
        level.loadAbstractObjects(rootElem, inherited);
        level.loadBehavior(rootElem, inherited);
        
        if (!noKeyListeners) {
            level.setKeyListeners(rootElem, frame);
        }

        // Replaces any base-level mouse_listener entries with this document's.
        level.mouseListeners = rootElem.getChildrenNamed("mouse_listener");


        // Only the outermost call registers mouse listeners, either all editable objects or just
        // the listed ones.
        if (!inherited) { // first level sets the mouse listeners
            if (editable) {
                level.setAllMouseListeners(frame);
            } else {
                level.setMouseListeners(rootElem, frame);
            }
        }

        // Read after all objects are loaded so the ref can resolve.
        level.readCenterMass(rootElem);

        // Missing attributes reset these to the defaults, not to the base level's values; e.g. a
        // child without zoom gets 1.0 even if its base had 2.0.
        level.preferredZoom =  Double.valueOf(rootElem.getAttributeValue("zoom", "1.0")).doubleValue();
        level.g =  Double.valueOf(rootElem.getAttributeValue("g", "5.0")).doubleValue();
        level.kv =  Double.valueOf(rootElem.getAttributeValue("kv", "0.0")).doubleValue();
        level.within_check_count =  Integer.valueOf(rootElem.getAttributeValue("within_check_count", "1")).intValue();

        // -1 marks an absent attribute and keeps the current value (the base's or 45); Color
        // throws IllegalArgumentException for a part outside 0–255.
        int bgr = Integer.valueOf(rootElem.getAttributeValue("bg_r", "-1")).intValue();
        if (bgr != -1) {
            level.bg_r = bgr;
        }

        int bgg = Integer.valueOf(rootElem.getAttributeValue("bg_g", "-1")).intValue();
        if (bgg != -1) {
            level.bg_g = bgg;
        }

        int bgb = Integer.valueOf(rootElem.getAttributeValue("bg_b", "-1")).intValue();
        if (bgb != -1) {
            level.bg_b = bgb;
        }

        level.bgColor =  new Color(level.bg_r, level.bg_g, level.bg_b);

        // A missing id becomes "none", and a missing parent becomes "menu.xml".
        level.id = rootElem.getAttributeValue("id", "none");

        level.parent = rootElem.getAttributeValue("parent", "menu.xml");

        level.multiplayer = rootElem.getAttributeValue("multiplayer", "false").equals("true");

        // record_events defaults to true, unlike multiplayer and auto_replay; each is true only
        // for the exact text "true".
        level.record_events =  rootElem.getAttributeValue("record_events", "true").equals("true");

        level.auto_replay =  rootElem.getAttributeValue("auto_replay", "false").equals("true");

        return level;
    }
}
