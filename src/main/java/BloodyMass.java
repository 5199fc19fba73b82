/*
 * A mass drawn as a red oval of random size, which copies its position and velocity from another
 * mass.
 */
import java.awt.Color;
import java.awt.Graphics;

//similiar to mass but looks like a drop of blood
class BloodyMass extends Mass{
	public BloodyMass(double x, double y){
		super(x,y);
	}

	double currWid=10;
	double currHit=10;

	public BloodyMass(Mass mass){
		super(mass.x, mass.y);
		set(mass);
	}

	/**
	 * Each call picks a width and a height between 8 and 20 and clears the forces, so a reused
	 * drop starts again with no force.
	 */
	public void set(Mass mass){
		currWid=8+12*Math.random();
		currHit=8+12*Math.random();

		x=mass.x;
		y=mass.y;
		newx=mass.newx;
		newy=mass.newy;
		vx=mass.vx;
		vy=mass.vy;
		newvx=mass.newvx;
		newvy=mass.newvy;
		fx=0;
		fy=0;
	}

	public void paint(Graphics g, double scale, double scaley, double sx, double sy) {
		g.setColor(Color.red);
		g.fillOval((int) (scale * (x - currWid/2) - sx),
				(int) (scaley * (y - currHit/2) - sy),
				(int) (scale * currWid),
				(int) (scaley * currHit));
	}

}
