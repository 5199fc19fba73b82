/*
 * Holds a group of SolidStructureSegment children that move and rotate about one shared pivot. The
 * group is built either from a grid of colors, with one segment per non-null cell, or from an XML
 * file. readAndCreateObject builds each element's class by reflection, fills its public fields and
 * children, then calls init. toXML writes the same element format back, and the save button stores
 * or shows it. The alter, rotate and scale buttons set selectionMode. Click handling and shift-alt
 * hover handling are passed down to the segments.
 */
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Attribute;
import sjg.xml.Element;
import sjg.xml.Parser;

/**
 *
 * This is a special object. It can be constructed
 * by hand, as well as using a parser. In either case the
 * creation is done by creating segments and
 * specifying color and where to put them.
 *
 */
public class SolidStructure extends ComposedSolidObject {
    public String toXML() {
        // Each child writes its own nested element, which readAndCreateObject later turns back
        // into the children vector; the id written here is replaced by the filename when loaded
        // through createFromFile.
        String xml = "<SolidStructure " + "relativeDistance=\"" + relativeDistance + "\" id=\"" + id + "\" >\n";
        for (int i = 0; i < children.size(); i++) {
            SolidObject solidobject = (SolidObject)children.elementAt(i);
            xml += solidobject.toXML();
        }
        xml += "</SolidStructure>\n";
        return xml;
    }

    public SolidStructure() {
    }

    void addComponents() {
        // The save button is not kept in a field because performActionById finds it only by its
        // "save" id.
        super.addComponents();
        components.addElement(new GUIButton(0, 10, 0, 20, 20, "save", Simulator.saveImage));
        alterButton = new GUIButton(40, 10, 0, 20, 20, "alter", Simulator.alterImage);
        rotateButton = new GUIButton(70, 10, 0, 20, 20, "rotate", Simulator.rotateImage);
        scaleButton = new GUIButton(100, 10, 0, 20, 20, "scale", Simulator.scaleImage);
        components.addElement(alterButton);
        components.addElement(rotateButton);
        components.addElement(scaleButton);
    }

    GUIButton alterButton, rotateButton, scaleButton;

    /**
     * The three mode buttons act as a radio group, so exactly one is shown down: selectionMode 0
     * for alter, 1 for rotate, 2 for scale.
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
                Simulator.writeXML("SolidObject", toXML());
            } catch (Exception ex) {
                Simulator.solidObjectFrame.setVisible(true);
                Simulator.solidObjectTextArea.setText(toXML());
            }
        }
    }

    boolean handleClickedAlterRects(int x, int y) {
        // Each child's handle state is cleared before its test, and the structure's posDragged
        // takes the handle index of the last child that was hit; the structure's own value is not
        // cleared here.
        for (int i = 0; i < children.size(); i++) {
            SolidObject obj = (SolidObject)children.elementAt(i);
            obj.posDragged = -1;
            obj.handleClickedAlterRects(x, y);
            if (obj.posDragged != -1) {
                posDragged = obj.posDragged;
            }
        }
        return posDragged != -1;
    }

    public SolidStructure(double x, double y, double width, double height, ColorWithID[][] colors) {
        // the structure gets its own pivot point at (x, y)
        this.x = x;
        this.y = y;
        this.rotx = x;
        this.roty = y;
        this.width = width;
        this.height = height;
        // colors is indexed [row][column], and the column count comes from row 0, so every row
        // must be at least that long. Example: width 100, height 50 and 2 rows of 4 give 25 by 25
        // cells, and cell (1, 2) spans x + 50 to x + 75 and y + 25 to y + 50.
        int nrx = colors[0].length;
        int nry = colors.length;
        double eachwidth = width / nrx;
        double eachheight = height / nry;
        for (int i = 0; i < nry; i++) {
            for (int j = 0; j < nrx; j++) {
                if (colors != null && colors[i][j] != null) {
                    SolidStructureSegment solids = new SolidStructureSegment(x + (eachwidth * (j)), y + (eachheight * (i)),
                        x + (eachwidth * (j + 1)), y + (eachheight * (i)),
                        x + (eachwidth * (j + 1)), y + (eachheight * (i + 1)),
                        x + (eachwidth * (j)), y + (eachheight * (i + 1)),
                        x, y, colors[i][j].color);
                    children.addElement(solids);
                }
            }
        }

        // init then copies the first segment's pivot to every segment; for this constructor that
        // pivot is (x, y).
        init();
    }

    Vector colors = new Vector(); // belongs to structure, contains ColorWithID objects...
    Vector vertices = new Vector(); // contains Vertex objects
    Vector quadangleInfos = new Vector();

    // add a color, if not already added...
    public void addColorIfNecessary(ColorWithID newclr) {
        // isNew stays true only while no stored color has the same id; colors are compared by id
        // alone.
        boolean isNew = true;
        for (int i = 0; i < colors.size(); i++) {
            ColorWithID clr = (ColorWithID)colors.elementAt(i);
            if (clr.id.equals(newclr.id)) {
                isNew = false;
            }
        }
        if (isNew) {
            colors.addElement(newclr);
        }
    }

    /**
     * Vertices count as duplicates only on exact double equality of x and y; each call scans the
     * whole vector.
     */
    public void addVertexIfNecessary(Vertex newvtx) {
        boolean isNew = true;
        for (int i = 0; i < vertices.size(); i++) {
            Vertex vtx = (Vertex)vertices.elementAt(i);
            if (newvtx.x == vtx.x && newvtx.y == vtx.y) {
                isNew = false;
            }
        }
        if (isNew) {
            vertices.addElement(newvtx);
        }
    }

    Vertex getVertexByCoord(double x, double y) {
        return null;
    }

    ColorWithID getColorByID(String id) {
        return null;
    }

    public void init() {
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof ColorWithID) {

            }
        }
        // Base initialisation runs before the pivot is synced. With no children this step is
        // skipped and the pivot set earlier is kept. Every child must be a SolidStructureSegment
        // or the cast throws.
        super.init();
        if (children.size() != 0) {
            SolidStructureSegment seg = (SolidStructureSegment)children.elementAt(0);
            x = seg.rotx;
            y = seg.roty;
            rotx = seg.rotx;
            roty = seg.roty;
            // every segment shares the pivot of the first one
            for (int i = 0; i < children.size(); i++) {
                SolidStructureSegment seg2 = (SolidStructureSegment)children.elementAt(i);
                seg2.rotx = rotx;
                seg2.roty = roty;
                seg2.x = x;
                seg2.y = y;
            }
        }
    }

    // special kind of parser method entry
    public static SolidStructure createFromFile(String filename) {
        SolidStructure ret = new SolidStructure();
        try {
            byte[] arr = null;
            // The filename is appended directly to Simulator.rootDir. Any failure, including a
            // root element of another class, is printed and leaves an empty structure that still
            // gets the filename as id.
            FileInputStream in = new FileInputStream(Simulator.rootDir + filename);
            try {
                ret = (SolidStructure)readAndCreateObject(Parser.parse(in).getRoot());
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ret.id = filename;
        return ret;
    }

    // utility method, used to generalize the creation of objects by parser
    static Object readAndCreateObject(Element elem) throws Exception {
        // The element name must be a loadable class name with a public no-argument constructor;
        // the object must also implement Initable or the cast before init throws.
        String name = elem.getName();
        Class cls = Class.forName(name);
        Object obj = cls.newInstance();
        int children = elem.getChildrenCount();
        // Children are built depth first and each one's init runs before its parent's; the class
        // needs a public children field, and the new Vector replaces the one it held.
        if (children > 0) {
            Field fld = cls.getField("children");
            Vector vec = new Vector();
            for (int i = 0; i < children; i++) {
                vec.addElement(readAndCreateObject(elem.getChildAtIndex(i)));
            }
            fld.set(obj, vec);
        }
        Enumeration en = elem.getAttributes();
        while (en.hasMoreElements()) {
            Attribute attr = (Attribute)en.nextElement();
            // Each trimmed attribute name must match a public field or getField throws. Only
            // double, int, boolean and String fields are set, and a boolean is true only for the
            // exact text "true". Other primitives print a message, and other reference types are
            // skipped without notice. For example, r="255" sets int r to 255.
            String attname = attr.getName().trim();
            String attval = attr.getValue().trim();
            Field fld = cls.getField(attname);
            Class c = fld.getType();
            if (c.isPrimitive()) {
                String type = c.getName();
                if (type.equals("double")) {
                    fld.setDouble(obj, Double.valueOf(attval).doubleValue());
                } else if (type.equals("int")) {
                    fld.setInt(obj, Integer.parseInt(attval));
                } else if (type.equals("boolean")) {
                    fld.setBoolean(obj, attval.equals("true"));
                } else {
                    System.out.println("Could not parse: " + type);
                }
            } else {
                if (c.getName().equals("java.lang.String")) {
                    fld.set(obj, attval);
                }
            }
        }
        ((Initable)obj).init();
        return obj;
    }

    public void handleMouseOverShiftAlt(int x, int y) {
        // The pointer is turned into world units, then every segment's flag is cleared and set
        // again only if the point lies within it, so only segments under the cursor are
        // highlighted (more than one where they overlap).
        double originalx = (x + Simulator.xoffset) / Simulator.currentZoomX;
        double originaly = (y + Simulator.yoffset) / Simulator.currentZoomY;
        for (int i = 0; i < children.size(); i++) {
            SolidStructureSegment obj = (SolidStructureSegment)children.elementAt(i);
            obj.wasOverShiftAlt = false;
            if (obj.within(originalx, originaly)) {
                obj.wasOverShiftAlt = true;
            }
        }
    }
}
