/**
 * A happy face pushed by a constant force. After the inherited tick, each tick adds xforce and
 * yforce to the force on the upper-left point of massInfo[0], so the push acts at that single
 * point. init rebuilds the shape from x, y, width and height.
 */
public class MovingHappyFace extends HappyFace
{
      public double xforce = 0.0;
      public double yforce = 0.0;  

    public MovingHappyFace(double x, double y, double width, double height,
    double forceX, double forceY)
    {
         super(x,y,width,height);
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.xforce = forceX;
        this.yforce = forceY;
    }

    public MovingHappyFace()
    {
    }

    static int counter = 0;

    public void init()
    {
        super.init(x, y, width, height);
        this.xforce = xforce;
        this.yforce = yforce;
    }


    public void tick(int gameFrame)
    {
        super.tick(gameFrame);

        massInfo[0].upperLeft.fx   += xforce;
        massInfo[0].upperLeft.fy   += yforce;


    }

}
