/**
 * Spring that also resists twisting. Besides the base spring forces, it sums in diffAngle how far
 * the from-mass's heading has turned relative to the spring's own direction, across calls. Each
 * force pass measures both per-step changes and undoes any jump across ±PI. It then clamps the
 * total and pushes the to-mass perpendicular to the spring with kw times the twist divided by the
 * spring length.
 */
public class RotSpring extends Spring{
    double origDiffAngleFrom;
    double origDiffAngleTo;
    RotMass rotfrom , rotto;
    double kw = 400.0;
    double springAngle;
    double oldSpringAngle;
    double diffSpring , diffRot , diffAngle;

    int angleMode = 0;

    public RotSpring(RotMass rotfrom, RotMass rotto){
	super(rotfrom,rotto);
	this.rotfrom = rotfrom;
	this.rotto = rotto;
    }

    public RotSpring(RotMass rotfrom, Mass mass, double kws){
	super(rotfrom, mass);
	kw = kws;
	this.rotfrom = rotfrom;
	/* only from should be rotating on this spring system */
	springAngle = Math.atan2( mass.y - rotfrom.y , mass.x - rotfrom.x );
	oldSpringAngle = springAngle;
	diffSpring = 0.0;
	diffRot = 0.0;
	diffAngle = 0.0;
    }

    public void calculateForces(){
	super.calculateForces();
  	if (!destroyed){
	    /* calculates both the diff angle btw spring and rot position and 
	       the accumulated angle diff */
	    calculateDiffAngle();

	    /* limit the accumulated angle difference */
	    if (diffAngle>900.0*Math.PI/180.0){
		diffAngle = 900.0*Math.PI/180.0;
	    }
	    else if (diffAngle <-1080.0*Math.PI/180.0){
		diffAngle = -900.0*Math.PI/180.0;
	    }

            double force = kw*diffAngle/calculateLength();
	    // (-sin, cos) of the spring angle is the unit normal to the spring, so this push is
	    // sideways to it.
	    to.fx -= force*Math.sin(springAngle);
	    to.fy += force*Math.cos(springAngle);	
	}
    }

    public double calculateDiffAngle(){
	oldSpringAngle = springAngle;
	springAngle = Math.atan2( to.y - from.y , to.x - from.x );

        
	// A sign change spanning more than PI is a wrap past ±PI, not a real jump. For example, old
	// 3.0 and new -3.0 give -6.0, corrected to about 0.28.
	if (springAngle < 0.0 && oldSpringAngle > 0.0 ){
	    if ( oldSpringAngle - springAngle > Math.PI){
		diffSpring = springAngle - oldSpringAngle + Math.PI*2;
	    }
	    else{
		diffSpring = springAngle - oldSpringAngle ;
	    }
	}
	else if (springAngle > 0.0 && oldSpringAngle < 0.0 ){
	    if ( springAngle - oldSpringAngle > Math.PI){
		diffSpring	 = springAngle - oldSpringAngle - Math.PI*2;
	    }
	    else{
		diffSpring	 = springAngle - oldSpringAngle ;
	    }
	}
	else { diffSpring = springAngle - oldSpringAngle; }


	if (rotfrom.angle < 0.0 && rotfrom.oldAngle > 0.0 ){
	    if ( rotfrom.oldAngle - rotfrom.angle > Math.PI){
		diffRot = rotfrom.angle - rotfrom.oldAngle + Math.PI*2;
	    }
	    else{
		diffRot = rotfrom.angle - rotfrom.oldAngle ;
	    }
	}
	else if (rotfrom.angle > 0.0 && rotfrom.oldAngle < 0.0 ){
	    if ( rotfrom.angle - rotfrom.oldAngle > Math.PI){
		diffRot	 = rotfrom.angle - rotfrom.oldAngle - Math.PI*2;
	    }
	    else{
		diffRot	 = rotfrom.angle - rotfrom.oldAngle ;
	    }
	}
	else { diffRot = rotfrom.angle - rotfrom.oldAngle; }


	// The net twist grows when the mass's heading turns more than the spring direction does.
	diffAngle += diffRot - diffSpring;
	return diffAngle;
    }
    
}
