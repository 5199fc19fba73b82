/*
 * A face figure built as a grid of masses on the StableBloodyStructure base. The colors and info
 * tables have 10 rows of 12 entries, matched cell by cell, and the base init receives both tables
 * along with the position and size. Either init form ends in initThis, which also creates a
 * bounding sphere. getBoundingSphere moves that sphere to the first mass's upper-left corner on
 * each call, so it follows the figure as it moves.
 */
import java.awt.Color;
import java.awt.Graphics;

public class HappyFace
    extends StableBloodyStructure
{
	static ColorWithID colorBlack=new ColorWithID(Color.black,"col_1");
	static ColorWithID colorOrange=new ColorWithID(Color.orange,"col_2");
	static ColorWithID colorBlue=new ColorWithID(Color.blue,"col_3");
	static ColorWithID colorGreen=new ColorWithID(Color.green,"col_4");

	/**
	 * Colour for each grid cell, row by row; the shape of this table must match the info table
	 * below.
	 */
	static ColorWithID[][] colors={
		{
			colorBlack,colorBlack,colorBlack,colorOrange,colorOrange,colorOrange,
				colorOrange,colorOrange,colorOrange,colorBlack,colorBlack,colorBlack
		},
		{
			colorBlack,colorBlack,colorOrange,colorOrange,colorOrange,colorOrange,
				colorOrange,colorOrange,colorOrange,colorOrange,colorBlack,colorBlack
		},
		{
			colorBlack,colorOrange,colorOrange,colorOrange,colorBlack,colorOrange,
				colorOrange,colorBlack,colorOrange,colorOrange,colorOrange,colorBlack
		},
		{
			colorBlack,colorOrange,colorOrange,colorOrange,colorBlack,colorOrange,
				colorOrange,colorBlack,colorOrange,colorOrange,colorOrange,colorBlack
		},
		{
			colorBlack,colorOrange,colorOrange,colorOrange,colorOrange,colorOrange,
				colorOrange,colorOrange,colorOrange,colorOrange,colorOrange,colorBlack
		},
		{
			colorBlack,colorOrange,colorOrange,colorOrange,colorOrange,colorOrange,
				colorOrange,colorOrange,colorOrange,colorOrange,colorOrange,colorBlack
		},
		{
			colorBlack,colorOrange,colorOrange,colorBlack,colorOrange,colorOrange,
				colorOrange,colorOrange,colorBlack,colorOrange,colorOrange,colorBlack
		},
		{
			colorBlack,colorBlack,colorOrange,colorOrange,colorBlack,colorBlack,
				colorBlack,colorBlack,colorOrange,colorOrange,colorBlack,colorBlack
		},
		{
			colorBlack,colorBlack,colorBlack,colorOrange,colorOrange,colorOrange,
				colorOrange,colorOrange,colorOrange,colorBlack,colorBlack,colorBlack
		},
		{
			colorBlack,colorBlack,colorBlack,colorBlack,colorOrange,colorOrange,
				colorOrange,colorOrange,colorBlack,colorBlack,colorBlack,colorBlack
		},

	};

    /**
     * Per-cell values passed to the base init together with colors; rows and columns match the
     * colour table one for one.
     */
    static int[][] info=
    {
	{0,0,0,1,1,1,1,1,1,0,0,0}, 
	{0,0,1,1,1,1,1,1,1,1,0,0}, 
	{0,1,1,1,1,1,1,1,1,1,1,0}, 
	{0,1,1,1,1,1,1,1,1,1,1,0}, 
	{0,1,1,1,1,8,1,1,1,1,1,0}, 
	{0,1,1,1,1,1,1,1,1,1,1,0}, 
	{0,1,1,1,1,1,1,1,1,1,1,0}, 
	{0,0,1,1,1,1,1,1,1,1,0,0}, 
	{0,0,0,1,1,1,1,1,1,0,0,0}, 
	{0,0,0,0,1,1,1,1,0,0,0,0}, 
    }; 


	/**
	 * Moves the sphere's centre to the first mass's upper-left corner before returning it; the
	 * radius set in initThis stays unchanged.
	 */
	public BoundingSphere getBoundingSphere() 
	{
		boundingSphere.x=massInfo[0].upperLeft.x;
		boundingSphere.y=massInfo[0].upperLeft.y;
		return boundingSphere;
	}

    public void paint(Graphics g,
		double currentZoomX,double currentZoomY,
		double parentRelXById,double parentRelYById)
    {
		super.paint(g,currentZoomX,currentZoomY,parentRelXById,parentRelYById);
    }


    public HappyFace(double x,double y,double width,double height)
    {
	    init(x,y,width,height);
    }
    
    public HappyFace()
    {
    }

    /**
     * Sets the geometry fields first, because initThis reads them.
     */
    public void init(double x,double y,double width,double height)
    {        
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
        
        initThis();
    }

    /**
     * Builds the figure from x, y, width and height already held in the fields, so those must be
     * set before this call.
     */
    public void init()
    {
        initThis();
    }
        
    public void initThis()
    {
    	// A new sphere is made from the current position and width on every init, replacing any
    	// earlier one.
    	boundingSphere=new BoundingSphere(x,y,width);
        super.init(x,y,width,height,info,colors,100,800);
    }
    
}
