import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class Main extends JFrame implements Runnable {
    // a relatively simple wrapper class around
    // Simulator that uses a background thread to simulate
    // and draws the frames to the screen.

    // thread for performing the simulation
    private Thread activity ;
    // image and graphics device for doing buffered rendering
    // note that every frame is drawn onto the image first
    // rather than drawing directly to the screen and then
    // copying over to the screen
    Image playerOneImage;
    Image playerTwoImage;
    Graphics gPlayerOne;
    Graphics gPlayerTwo;

    // our main simulator/level
    Simulator sim;

    Vector levels = new Vector();

    // flag to know if we are currently
    // rendering to 1 or 2 display areas
    boolean runningMultiplayer = false;
    /**
     * Static so main can clear it before any Main is built. When false, no window, back buffers or
     * painting are created.
     */
    public static boolean paintAtAll = true;

    // default Level file to use
    public static String startLevel = "course_menu.xml";
    
    public Main() 
    {
    	// don't show the window when running without display
    	if( paintAtAll )
    	{
    		this.setSize(800,600);
    		this.setVisible(true);
    	}
    }
    
    // back buffer for a single display area
    void initSinglePlayerImageGraphics()
    {
    	if( paintAtAll )
    	{
    		playerOneImage = createImage( getSize().width,getSize().height);
    		gPlayerOne = playerOneImage.getGraphics();
    	}
    }
    void initMultiPlayerImageGraphics()
    {
    	if( paintAtAll )
    	{
    		// Each player gets a half-width buffer. The two buffers are drawn side by side.
    		playerOneImage = createImage( getSize().width/2,getSize().height);
    		gPlayerOne = playerOneImage.getGraphics();
    		playerTwoImage = createImage( getSize().width/2,getSize().height);
    		gPlayerTwo = playerTwoImage.getGraphics();
    	}
    }

    public void start() 
    {
    	currentRuntime = Runtime.getRuntime();
    	// here we kick off the simulator with the start level
        try 
        {
            initSinglePlayerImageGraphics();
            // A failure here is printed and closes the window, and no simulation thread starts.
            sim = new Simulator(startLevel, this);
            addKeyListener(sim);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            dispose();
            return;
        }
        // Guards against starting a second simulation thread when start is called again.
        if (activity == null) 
        {
            activity = new Thread(this);
            activity.start();
        }
    }

    public void stop() 
    {
        if (activity != null) 
        {
            // The loop leaves only when the interrupt arrives during its sleep.
            activity.interrupt();
            activity = null;
        }
    }    

    public void paint(Graphics g) 
    {
        update(g);
    }
    
    // handles drawing to one or two display areas
    // (i.e. two in multiplayer mode)
    public synchronized void update(Graphics g) 
    {
    	// the entire frame is redrawn every time rather than just the parts
    	// of the image that actually need to change
        if( paintAtAll )
        {
	    	if (sim.currentLevel.multiplayer)
	    	{
	    		gPlayerOne.setColor(sim.currentLevel.bgColor);
	    		gPlayerOne.fillRect(0,0,getSize().width/2,getSize().height);
	    		gPlayerOne.setColor(getForeground());
	    		// A level that starts in multiplayer has no gPlayerTwo until run swaps the buffers
	    		// after the first step.
	    		if( gPlayerTwo != null )
	    		{
	    			gPlayerTwo.setColor(sim.currentLevel.bgColor);
		    		gPlayerTwo.fillRect(0,0,getSize().width/2,getSize().height);
		    		gPlayerTwo.setColor(getForeground());
	    		}	    		
	    	}
	    	else 
	    	{
	    		gPlayerOne.setColor(sim.currentLevel.bgColor);
	    		gPlayerOne.fillRect(0,0,getSize().width,getSize().height);
	    		gPlayerOne.setColor(getForeground());
	    	}
	    	if( gPlayerOne != null )
	    	{
	    		if (sim.currentLevel.multiplayer)
	        	{
	        		// Until both buffers exist, nothing is copied to the screen in multiplayer.
	        		if( gPlayerTwo != null )
	        		{
	        			sim.paint(gPlayerOne, 0, getSize().width/2,getSize().height);
	    	    		sim.paint(gPlayerTwo, 1, getSize().width/2,getSize().height);
	    	    		g.drawImage( playerOneImage, 0, 0, null );
	    	    		g.drawImage( playerTwoImage, getSize().width/2, 0, null );
	        		}
	        	}
	        	else 
	        	{
	        		sim.paint(gPlayerOne, 0, getSize().width,getSize().height);
	    	    	g.drawImage( playerOneImage, 0, 0, null );
	        	}
	    	}
        }
    }

    // here we release the graphics
    public void destroy() 
    {
        gPlayerOne.dispose();
        if( gPlayerTwo != null )
        	gPlayerTwo.dispose();
    }

    long maxSleep = 100;
    
    // simulation loop: repaint, step the simulator and switch the
    // back buffers when the level's player count changes
    public void run() 
    {
        long beforeTime = System.currentTimeMillis();
        // target delay of 25 frames per second
        long OPTIMAL_TIME = 1000 / 25;  
        long[] frameTimes = new long[20*10];
        int frameIndex = 0;
        while (true) 
        {
            // Repaint is only queued here, so the drawing runs on the event thread. update and the
            // step below hold this frame's lock, so a frame is never drawn in the middle of a step.
            repaint();
            try 
            {
            	// Without a display there is no pause, and the simulation steps as fast as it can.
            	if( paintAtAll )
            		Thread.sleep(10);
            } 
            catch (InterruptedException ex) 
            {
            	break;
            }

            synchronized (this)
            {
                // step one frame in the simulation
                sim.step();
                    
                // Buffers are swapped after the step, so the next repaint matches the level's current
                // player count.
                if (sim.currentLevel.multiplayer&&!runningMultiplayer)
                {
                	initMultiPlayerImageGraphics();
                	runningMultiplayer = true;
                }
                if (!sim.currentLevel.multiplayer&&runningMultiplayer)
                {
                	initSinglePlayerImageGraphics();
                	runningMultiplayer = false;
                }
            }
        }
    }
    
    Runtime currentRuntime;

    public static void main(String[] args) 
    {
    	// Flags that take a value read the following argument. A trailing flag with no value is
    	// ignored, and a later repeat wins.
    	for( int i = 0; i < args.length; i++ )
    	{
    		if( args[i].equals( "-filepath" ) )
    		{
    			if( i+1 < args.length )
    				Simulator.rootDir = args[i+1]; 
    		}    
    		if(args[i].equals("-startfile"))
    		{
    			if (i+1<args.length)
    				startLevel = args[i+1];
    		}
    		if(args[i].equals("-serverhost"))
    		{
    			if (i+1<args.length)
    				Simulator.serverHost = args[i+1];
    		}
    		if(args[i].equals("-nodisplay"))
    		{
    			paintAtAll = false;
    		}
    	}
    	
        // The window is built and started on the AWT event thread.
        EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                new Main().start();
            }
        });
    }
}
