/**
 * Each tick, samples nine feature values inside a composed spring object into separate time series
 * and periodically saves them all to .m files. init must run first: it resolves the angle, vx, vy
 * and the left and right w, force and torque features by id, along with wheels and rocket engines.
 * tick pairs each reading with the tick time. pause and run toggle a flag that makes tick return
 * early.
 */
public class TestController extends Controller
{	public SpringObject object;
	ComposedSpringObject cso;
	DoubleFeature vx,vy,angle;
	DoubleFeature left_w,right_w,left_forces,right_forces,left_torque,right_torque;
	Wheel left_wheel,right_wheel;
	RocketEngine left_rocket,right_rocket;
	boolean paused = false;
	TestPairs aPairs = new TestPairs();
	TestPairs vxPairs = new TestPairs();
	TestPairs vyPairs = new TestPairs();
	
	TestPairs lwPairs = new TestPairs();
	TestPairs rwPairs = new TestPairs();
	
	TestPairs lfPairs = new TestPairs();
	TestPairs rfPairs = new TestPairs();
	
	TestPairs ltPairs = new TestPairs();
	TestPairs rtPairs = new TestPairs();
	
	NeuralNetwork nn;
	
	public void init()
	{
		// object must be a ComposedSpringObject, or this cast throws ClassCastException.
		cso = (ComposedSpringObject)object;
		
		// Each id must name an object of the cast type inside cso, or the cast fails.
		angle = (DoubleFeature)cso.getObjectById("angle");
		vx = (DoubleFeature)cso.getObjectById("vx");
		vy = (DoubleFeature)cso.getObjectById("vy");
		
		left_w = (DoubleFeature)cso.getObjectById("left_w");
		right_w = (DoubleFeature)cso.getObjectById("right_w");
		left_forces = (DoubleFeature)cso.getObjectById("left_forces");
		right_forces = (DoubleFeature)cso.getObjectById("right_forces");
		left_torque = (DoubleFeature)cso.getObjectById("left_torque");
		right_torque = (DoubleFeature)cso.getObjectById("right_torque");
		
		left_wheel = (Wheel)cso.getObjectById("left_wheel");
		right_wheel = (Wheel)cso.getObjectById("right_wheel");

		left_rocket = (RocketEngine)cso.getObjectById("left_rocket_engine");
		right_rocket = (RocketEngine)cso.getObjectById("right_rocket_engine");
        
        // A relative path, resolved against Simulator.rootDir.
        nn = NeuralNetwork.readFromFile("nn_test.xml",cso);
	}
	
	/**
	 * Appends one pair per feature on every tick while not paused. The series are never trimmed,
	 * so memory grows with run time.
	 */
	public void tick(int time)
	{
		// No samples are taken while paused, so the series simply skip those times.
		if (paused) return;
		double a,vx_value,vy_value,lw,rw,lf,rf,lt,rt;
		a = angle.getValue();
		vx_value = vx.getValue();
		vy_value = vy.getValue();
		
		lw = left_w.getValue();
		rw = right_w.getValue();
		lf = left_forces.getValue();
		rf = right_forces.getValue();
		lt = left_torque.getValue();
		rt = right_torque.getValue();
			
		// Each series pairs the tick time with one feature reading.
		aPairs.addPair(new TestPair(time,a));
		vxPairs.addPair(new TestPair(time,vx_value));
		vyPairs.addPair(new TestPair(time,vy_value));
		
		lwPairs.addPair(new TestPair(time,lw));
		rwPairs.addPair(new TestPair(time,rw));
		lfPairs.addPair(new TestPair(time,lf));
		rfPairs.addPair(new TestPair(time,rf));
		ltPairs.addPair(new TestPair(time,lt));
		rtPairs.addPair(new TestPair(time,rt));


		// On every tick whose time is a multiple of 1000, time 0 included, each series is saved
		// through Utils.writeToFile to its own output_<name>.m file with labels t and the short
		// name.
		if (time%1000==0)
		{	System.out.println("Saving data ("+aPairs.size()+". Please wait.");
			System.out.println("- Saving angle");
			Utils.writeToFile("output_a.m",aPairs.getMatlabString("t","a"));
			System.out.println("- Saving vx");
			Utils.writeToFile("output_vx.m",vxPairs.getMatlabString("t","vx"));
			System.out.println("- Saving vy");
			Utils.writeToFile("output_vy.m",vyPairs.getMatlabString("t","vy"));
			
			System.out.println("- Saving left w");
			Utils.writeToFile("output_lw.m",lwPairs.getMatlabString("t","lw"));
			System.out.println("- Saving right w");
			Utils.writeToFile("output_rw.m",rwPairs.getMatlabString("t","rw"));
			
			System.out.println("- Saving left force");
			Utils.writeToFile("output_lf.m",lfPairs.getMatlabString("t","lf"));
			System.out.println("- Saving right force");
			Utils.writeToFile("output_rf.m",rfPairs.getMatlabString("t","rf"));
			
			System.out.println("- Saving left torque");
			Utils.writeToFile("output_lt.m",ltPairs.getMatlabString("t","lt"));
			System.out.println("- Saving right torque");
			Utils.writeToFile("output_rt.m",rtPairs.getMatlabString("t","rt"));
			System.out.println("Done! Thanks for waiting.");

		}
	}
	
	/**
	 * Only sets the flag; sampling resumes on the first tick after run.
	 */
	public void pause()
	{	paused = true;
	}
	
	public void run()
	{	paused = false;
	}
	
}
