/*
 * A counter that ticks up or down and is drawn as text with a drop shadow. state is 0 while
 * stopped, 1 while running and 2 once the count reaches stop_time, and init must run before paint
 * because it builds the font.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class GameTimer extends AbstractObject
{

    public int start_time=100;
    public int stop_time=0;
    public boolean count_down=true;
    public String text="Timer: ";
    public int x;
    public int y;
    public boolean visible=true;
    public int font_size=20;

	public String toXML()
	{        
		return "<GameTimer "+
		" id=\""+id+"\" "+
		" start_time=\""+start_time+"\" "+
		" stop_time=\""+stop_time+"\" "+
		" count_down=\""+count_down+"\" "+
		" text=\""+text+"\" "+
		" x=\""+x+"\" "+
		" y=\""+y+"\" "+
		" visible=\""+visible+"\" "+
		" font_size=\""+font_size+"\" "+
		" />\n";        
	}
	
    Font font;
    
    public int state=0;
    /**
     * Takes the field default of 100; init reads start_time again after the fields have been
     * assigned.
     */
    public int currentT=start_time;
    
    public void start()
    {
        state=1;
    }
    
    public void stop()
    {
        state=0;
    }
    
    public void reset()
    {
        currentT=start_time;
        state=0;
    }
    
    /**
     * The timer argument is not read; each call while running moves the count by exactly 1.
     */
    public void tick(int timer)
    {
        if(state==1)
        {
            if(count_down)
                currentT--;
            else
                currentT++;
            
            // Finishes only on an exact match; counting down from 100 toward 0 reaches state 2
            // after 100 running ticks.
            if(currentT==stop_time)
                state=2;
        }
        
    }
    
    public void paint(Graphics g,
		double currentZoomX,double currentZoomY,
		double parentRelXById,double parentRelYById)
    {
        if(!visible) return;
        
        g.setFont(font);
        g.setColor(Color.black);
        // The black copy 3 pixels down and right acts as a shadow beneath the green text.
        g.drawString(text+" "+currentT,x+3,y+3); 
        g.setColor(Color.green);
        g.drawString(text+" "+currentT,x,y);
        
    }
    
	public void init()
	{
        currentT=this.start_time;
    	font=new Font("SansSerif", Font.BOLD, this.font_size);  
        
	}

}
