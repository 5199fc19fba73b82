/*
 * Builds a deformable body from quads. Each quad is a StableStructureSegment whose four corner
 * masses are joined by four edge springs and two diagonal springs, and neighbouring quads share
 * masses and springs through the inherited masses and springs vectors. A structure is filled
 * either by init from an integer grid (directly or through the grid constructor) or by initFromXML
 * from child elements that name existing masses and colors, and toXML writes the attributes and
 * segments back out. tick runs the superclass step and then each segment, while within and
 * handleOverSelectionRects test points against segments and masses.
 */
import java.awt.Graphics;
import java.util.Vector;

import sjg.xml.Element;

public class StableStructure extends SpringObject
{

    /**
     * Holds extra copies of the grid cells tagged above 1 by init; the array is sized by a
     * counting pass, so the counting test and the filling test must stay the same or the fill runs
     * past the end or leaves null slots.
     */
    StableStructureSegment massInfo[]; // used for mass calculations...

    Vector segments = new Vector();
    Vector colors = new Vector();


    double xpos[] = new double[4];
    double ypos[] = new double[4];

    int[][] info;

    /**
     * Spring damping, stiffness and threshold; every new Spring takes the values current at
     * creation time.
     */
    double d = 0.1;
    double k = 30;
    double thres = 500;

    /**
     * Shared by all instances: each constructor takes the current value for its id and then
     * increments it.
     */
    static int counter = 0;

    /**
     * Sets only the id; geometry and segments come later from initFromXML or init.
     */
    public StableStructure()
    {
        id = "stable_structure_" + counter;
        counter++;
    }

    /**
     * Writes thres, k and d but not mass, so reading the result back through initFromXML sets mass
     * to its default of 10.
     */
    public String toXML()
    {
        String xml = "";

        xml +="<stable_structure id=\""+id+"\" thres=\""+thres+"\" "+
                "k=\""+k+"\" "+
                "d=\""+d+"\" >\n";

        for (int i=0; i<segments.size(); i++)
        {
            xml += ((StableStructureSegment)segments.elementAt(i)).toXML();
        }

        xml += "</stable_structure>";

        return xml;
    }

    /**
     * Linear search by id; on a miss it prints a notice and returns null, which initFromXML passes
     * straight into the segment constructor.
     */
    Mass getMassById(String id, Vector masses)
    {
        for (int i=0; i < masses.size() ; i++)
        {
            Mass m = (Mass)masses.elementAt(i);
            if (m.id.equals(id))
                return m;
        }
        System.out.println("did not find mass: "+ id);
        return null;
    }

    /**
     * Returns null without a message when no color has the id.
     */
    ColorWithID getColorById(String id, Vector colors)
    {
        for (int i=0; i < colors.size() ; i++)
        {
            ColorWithID color = (ColorWithID)colors.elementAt(i);
            if (color.id.equals(id))
                return color;
        }
        return null;
    }


    /**
     * Returns the first entry of masses when the list is non-empty and that entry is non-null,
     * otherwise a fresh Mass at (0,0).
     */
    public Mass getCenterMass()
    {
        for (int i=0; i < masses.size(); i++)
        {
            Mass mass = (Mass)masses.elementAt(0);

            if (mass != null)
                return mass;
        }
        return new Mass(0,0);
    }


    /**
     * Matches by reference in both directions, so neighbouring segments get the same spring object
     * for a shared edge. For example, the right edge (upperRight, lowerRight) of one cell is found
     * again as the left edge (lowerLeft, upperLeft) of the next cell through the reversed clause.
     */
    Spring addSpringIfNecessary(Mass m1, Mass m2)
    {
        boolean doAdd = true;
        for (int i=0; i< springs.size() ; i++)
        {
            Spring tmp = (Spring)springs.elementAt(i);
            if (tmp.from == m1 && tmp.to == m2 ||
                    tmp.from == m2 && tmp.to == m1)
                return tmp;
        }
        Spring spring = new Spring(m1, m2, k, d, thres);
        springs.addElement(spring);
        return spring;
    }

    /**
     * Reference comparison keeps a corner shared by several segments from entering masses more
     * than once.
     */
    void addMassIfNecessary(Mass mass)
    {
        boolean doAdd = true;
        for (int i=0; i< masses.size() ; i++)
        {
            Mass tmp = (Mass)masses.elementAt(i);
            if (tmp == mass)
                doAdd = false;
        }
        if (doAdd)
            masses.addElement(mass);
    }

    /**
     * The attributes are read before any child because the springs created below take the current
     * k, d and thres; a missing corner attribute falls back to the id m_1 and a missing color to
     * col_1.
     */
    public void initFromXML(Element XMLelement, Vector massArg, Vector colors)
    {
        Element tmp;


        thres=Double.valueOf(XMLelement.getAttributeValue("thres", "500")).doubleValue();
        k=Double.valueOf(XMLelement.getAttributeValue("k","30")).doubleValue();
        d=Double.valueOf(XMLelement.getAttributeValue("d","0.1")).doubleValue();
        mass=Double.valueOf(XMLelement.getAttributeValue("mass","10")).doubleValue();
        id = XMLelement.getAttributeValue("id","stable_structure_0");

        int nrElements = XMLelement.getChildrenCount();

        for (int i=0; i<nrElements ; i++)
        {
            tmp = XMLelement.getChildAtIndex(i);

            StableStructureSegment tmpSegment =
                    new StableStructureSegment(
                            getMassById(tmp.getAttributeValue("upper_left","m_1"),massArg),
                            getMassById(tmp.getAttributeValue("upper_right","m_1"),massArg),
                            getMassById(tmp.getAttributeValue("lower_left","m_1"),massArg),
                            getMassById(tmp.getAttributeValue("lower_right","m_1"),massArg),
                            getColorById(tmp.getAttributeValue("color","col_1"),colors));

            // Corners join this structure's masses before the springs that connect them are built.
            addMassIfNecessary(tmpSegment.upperLeft);
            addMassIfNecessary(tmpSegment.upperRight);
            addMassIfNecessary(tmpSegment.lowerLeft);
            addMassIfNecessary(tmpSegment.lowerRight);


            tmpSegment.ulur = addSpringIfNecessary(tmpSegment.upperLeft,tmpSegment.upperRight);
            tmpSegment.urlr = addSpringIfNecessary(tmpSegment.upperRight,tmpSegment.lowerRight);
            tmpSegment.lrll =    addSpringIfNecessary(tmpSegment.lowerRight,tmpSegment.lowerLeft);
            tmpSegment.llul =    addSpringIfNecessary(tmpSegment.lowerLeft,tmpSegment.upperLeft);

            // The two diagonals stop the quad from folding into a parallelogram, which the four
            // edges alone cannot prevent.
            tmpSegment.ullr = addSpringIfNecessary(tmpSegment.upperLeft, tmpSegment.lowerRight);
            tmpSegment.llur = addSpringIfNecessary(tmpSegment.lowerLeft, tmpSegment.upperRight);

            segments.addElement(tmpSegment);
        }
    }

    public void paint(Graphics g,double currentZoomX, double currentZoomY,
                      double xoffset,double yoffset)
    {
        // Only the segments are drawn here; the superclass drawing is not called.
        for (int i=0; i<segments.size(); i++)
        {
            ((StableStructureSegment)segments.elementAt(i)).paint(g,currentZoomX,currentZoomY,xoffset,yoffset);
        }


    }

    public void paintWired(Graphics g,double currentZoomX, double currentZoomY,
                           double xoffset, double yoffset)
    {
        super.paintWired(g,currentZoomX,currentZoomY,xoffset,yoffset);
    }

    /**
     * Uses the same id scheme as the default constructor, then builds the grid.
     */
    public StableStructure(double x, double y, double width, double height, int[][] mappos,ColorWithID[][] col, double mass, double threshold)
    {
        super();
        this.id = "stable_structure_" + counter;
        counter++;

        init(x,y,width,height,mappos,col,mass,threshold);
    }

    /**
     * mappos is indexed [row][column]: 0 leaves a cell empty, above 0 makes a segment, and above 1
     * also records the cell in massInfo. col must cover every such cell with the same indexing.
     */
    public void init(double x, double y, double width, double height,int[][] mappos,ColorWithID[][] col, double mass, double threshold)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.thres = threshold;
        this.info = mappos;
        this.mass = mass;

        // The sphere is centred on the rectangle and sized by its larger side.
        boundingSphere = new BoundingSphere(x+width/2,y+height/2,Math.max(width,height));


        // count cells tagged for mass calculation
        int xsize = mappos[0].length;
        int ysize = mappos.length;
        // Cell size in world units; for example, width 100 over 4 columns gives 25, so cell column
        // 2 spans x+50 to x+75.
        double offsetx = this.width / xsize;
        double offsety = this.height / ysize;
        int massCounter = 0;

        for (int sx=0; sx<xsize; sx++)
        {
            for (int sy=0; sy<ysize; sy++)
            {
                if (mappos[sy][sx] > 1)
                    massCounter++;
            }
        }
        massInfo = new StableStructureSegment[massCounter];


        // add all masses, row by row
        int gsx =0;
        int gsy =0;
        StableStructureSegment tmpSegment;
        massCounter = 0;



        // Corner points form a grid one larger than the cells in each direction, and a point
        // shared by up to four cells is created only once.
        Mass[][] allm = new Mass[ysize+1][xsize+1];

        for (int sy=0; sy<ysize; sy++)
        {
            for (int sx=0; sx<xsize; sx++)
            {

                if (mappos[sy][sx] > 0)
                {
                    // The null checks reuse corners already made by earlier cells. Ids embed
                    // counter, which the constructor has already incremented, so the first
                    // structure with id stable_structure_0 gets masses such as ss1m0_0.
                    if (allm[sy][sx]==null)
                    {
                        allm[sy][sx] = new Mass(x+offsetx*sx,y+offsety*sy);
                        allm[sy][sx].id = "ss"+counter+"m"+sy+"_"+sx;
                        masses.addElement(allm[sy][sx]);
                    }
                    if (allm[sy+1][sx]==null)
                    {
                        allm[sy+1][sx] = new Mass(x+offsetx*sx,y+offsety*(sy+1));
                        allm[sy+1][sx].id = "ss"+counter+"m"+(sy+1)+"_"+sx;
                        masses.addElement(allm[sy+1][sx]);
                    }
                    if (allm[sy][sx+1]==null)
                    {
                        allm[sy][sx+1] = new Mass(x+offsetx*(sx+1),y+offsety*sy);
                        allm[sy][sx+1].id = "ss"+counter+"m"+sy+"_"+(sx+1);
                        masses.addElement(allm[sy][sx+1]);
                    }
                    if (allm[sy+1][sx+1]==null)
                    {
                        allm[sy+1][sx+1] = new Mass(x+offsetx*(sx+1),y+offsety*(sy+1));
                        allm[sy+1][sx+1].id = "ss"+counter+"m"+(sy+1)+"_"+(sx+1);
                        masses.addElement(allm[sy+1][sx+1]);
                    }
                }
            }
        }

        // masses done, create springs..
        for (int sy=0; sy<ysize; sy++)
        {
            for (int sx=0; sx<xsize; sx++)
            {
                if (mappos[sy][sx] > 0)
                {
                    // The corner order upperLeft, upperRight, lowerLeft, lowerRight matches the
                    // constructor call in initFromXML.
                    tmpSegment = new StableStructureSegment(allm[sy][sx],allm[sy][sx+1],allm[sy+1][sx],allm[sy+1][sx+1],col[sy][sx]);

                    tmpSegment.ulur = addSpringIfNecessary(tmpSegment.upperLeft,tmpSegment.upperRight);
                    tmpSegment.urlr = addSpringIfNecessary(tmpSegment.upperRight,tmpSegment.lowerRight);
                    tmpSegment.lrll =    addSpringIfNecessary(tmpSegment.lowerRight,tmpSegment.lowerLeft);
                    tmpSegment.llul =    addSpringIfNecessary(tmpSegment.lowerLeft,tmpSegment.upperLeft);

                    tmpSegment.ullr = addSpringIfNecessary(tmpSegment.upperLeft, tmpSegment.lowerRight);
                    tmpSegment.llur = addSpringIfNecessary(tmpSegment.lowerLeft, tmpSegment.upperRight);

                    segments.addElement(tmpSegment);
                }

                // tags above 1 are also kept for mass calculation
                if (mappos[sy][sx] > 1)
                {
                    // These copies share the grid masses but get no springs and are not added to
                    // segments, so they are neither ticked nor painted.
                    massInfo[massCounter++] =
                            new StableStructureSegment(allm[sy][sx],allm[sy][sx+1],allm[sy+1][sx],allm[sy+1][sx+1],col[sy][sx]);
                }
            }
        }
    }

    /**
     * Orders the two points from smaller x to larger x before atan2, so the result does not depend
     * on argument order: (0,0),(1,1) and (1,1),(0,0) both give π/4.
     */
    double calculateAngle(double x1, double y1, double x2, double y2)
    {
        double angle = 0;
        if (x1 > x2)
        {
            // x1 is biggest
            angle = Math.atan2(y1-y2,x1-x2);
        } else
        {
            // x2 is biggest
            angle = Math.atan2(y2-y1,x2-x1);
        }
        return angle;
    }

    /**
     * The superclass test comes first, then any segment containing the point.
     */
    public boolean within(double x, double y)
    {
        if (super.within(x, y))
            return true;

        for (int i=0; i<segments.size() ; i++)
            if (((StableStructureSegment)segments.elementAt(i)).within(x,y))
                return true;
        return false;

    }

    /**
     * Index into masses of the mass under the cursor, or -1 when none is under it.
     */
    int overMassNr = -1;

    /**
     * Destroyed segments get no alteration rectangles.
     */
    void paintAlterRects(Graphics g,double currentZoomX, double currentZoomY,
                         double xoffset, double yoffset)
    {
        for (int i=0; i<segments.size() ; i++)
        {
            StableStructureSegment segment = ((StableStructureSegment)segments.elementAt(i));
            if (segment.isDestroyed() == false)
                ((StableStructureSegment)segments.elementAt(i)).paintAlterRects(g,currentZoomX,currentZoomY,xoffset,yoffset);
        }
    }


    public void handleOverSelectionRects(int sx, int sy)
    {
        double x = (sx+Simulator.xoffset)/Simulator.currentZoomX;
        double y = (sy+Simulator.yoffset)/Simulator.currentZoomY;


        boolean massfound = false;

        for (int i=0; i<masses.size(); i++)
        {
            Mass mass = (Mass)masses.elementAt(i);

            // Projects the mass to screen coordinates with the global zoom and offset, the inverse
            // of the conversion above.
            double zoomX = Simulator.currentZoomX * mass.x - Simulator.xoffset;
            double zoomY = Simulator.currentZoomY * mass.y - Simulator.yoffset;

            // Open box of 3 pixels on each side of the projected mass; no break follows, so when
            // several masses match, the last index wins.
            if (sx > (zoomX - 3) && sx < (zoomX+3) && sy > (zoomY-3) && sy < (zoomY+3))
            {
                massfound = true;
                overMassNr = i;
            }
        }

        if (massfound == false)
            overMassNr = -1;
    }

    public void tick(int interval)
    {

        // The superclass step runs first, then each segment updates from the resulting mass state.
        super.tick(interval);


        // update segements
        for (int i=0; i<segments.size() ; i++)
            ((StableStructureSegment)segments.elementAt(i)).tick(interval);

    }
}
