/* Stationary elevator with a sinus movement set by the amplitude parameter*/

public class SinusodialElevator extends WoodenRectangle{
    public  double w , amplitude;

    public SinusodialElevator(double x, double y , double width , double height , double angle , double amplitude , double w){
	super(x,y,width,height,x,y,angle,3);
	this.amplitude = amplitude;
	this.w = w;
	// Radius covers the full swing plus height, or width plus height, whichever is larger.
	boundingSphere = new BoundingSphere(rotx,roty,Math.max(amplitude+height,width+height));
    }

    public SinusodialElevator(){}

    public void init(){
        super.init(x,y,width,height,x,y,angle,3);
	boundingSphere = new BoundingSphere(x,y,Math.max(amplitude+height,width+height));
    }

   

    public void tick(int timeSteps){
	super.tick(timeSteps);
	// Offsets y by amplitude*sin(w*timeSteps), taking the tick's timeSteps argument as the phase
	// input.
	setPosition(x , y + amplitude*Math.sin(w*timeSteps));
    }
    
}
