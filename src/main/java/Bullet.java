import java.awt.Color;
import java.awt.Graphics;

//a circular bullet
class Bullet extends StableRectangle{
	public Bullet(){
	}

	//the actual radius of the bullet
	public double radius=20;
	//the radius of the bullet for the sake of rendering
	public double visibleRadius=10;

	//the hard part of the bullet
	public SolidQuadangle hardPart;

	//the time the bullet is left alive...
	public int timeLeft=300;

	/**
	 * Builds a square of four masses with side 2*actRadius around x,y; hardPart uses the same
	 * corners. E.g. x=100, actRadius=20 spans 80 to 120.
	 */
	public Bullet(double x, double y, double actRadius, double visRadius, int tLeft, double fTres){
		this.timeLeft=tLeft;
		masses.addElement(new Mass(x-actRadius, y-actRadius));
		masses.addElement(new Mass(x+actRadius, y-actRadius));
		masses.addElement(new Mass(x+actRadius, y+actRadius));
		masses.addElement(new Mass(x-actRadius, y+actRadius));

		hardPart=new SolidQuadangle(x-actRadius, y-actRadius,
				x+actRadius, y-actRadius,
				x+actRadius, y+actRadius,
				x-actRadius, y+actRadius,
				x,y, Color.black);

		thres=fTres;
		radius=actRadius;
		this.visibleRadius=visRadius;
		color=Color.white;
		init();
	}

	public void tick(int t){
		super.tick(t);
		// Counts down by one each tick, after the physics step.
		timeLeft--;
	}

	public void setNewValues(){
		super.setNewValues();
		if(!isDestroyed()){
			// Moves the hard shape's corners onto the masses, so mass order must match corner
			// order.
			for(int i=0;i<masses.size();i++){
				Mass m=(Mass)masses.elementAt(i);
				hardPart.xpos[i]=m.x;
				hardPart.ypos[i]=m.y;

				hardPart.vx=m.vx;
				hardPart.vy=m.vy;
			}

			// Normals depend on the corners, so they are recomputed after the corners move.
			hardPart.calculateNormals();
		}
	}

	public void paint(Graphics g, double xScale, double yScale, double xShift, double yShift){
		if(!isDestroyed()) {
			// Drawn at the average of the four corners using visibleRadius, not radius, so drawn
			// size and hit area can differ.
			Mass m1=(Mass)masses.elementAt(0);
			Mass m2=(Mass)masses.elementAt(1);
			Mass m3=(Mass)masses.elementAt(2);
			Mass m4=(Mass)masses.elementAt(3);

			//center of the bullet
			double x=0.25*(m1.x+m2.x+m3.x+m4.x);

			double y=0.25*(m1.y+m2.y+m3.y+m4.y);

			//draw the new bullet
			g.setColor(color);
			g.fillOval((int) (xScale*(x-visibleRadius)-xShift), 
					(int) (yScale*(y-visibleRadius)-yShift),
					(int) (xScale*2*visibleRadius),
					(int) (yScale*2*visibleRadius));
		}
	}
}
