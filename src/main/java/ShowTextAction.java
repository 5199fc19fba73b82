/*
 * Defines a timed game action that shows a line of text. If a message list is linked, the text is
 * added to that list once; if none is linked, it is drawn on screen as green text over a black
 * copy shifted 3 pixels right and down.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class ShowTextAction extends GameAction{
    public int x,y;
    public double realx,realy;
    public boolean use_real_coords=false;

    public String text;
    public int font_size = 30;
    public AbstractObject message_list;
   
    public boolean auto_reset = false;

    Font font;
    boolean firstTime=true;

    boolean isPaintable(){
	return true;
    }
    
    public void init(){
	super.init();
	font=new Font("SansSerif",Font.BOLD, font_size);
    }

    public String toXML(){
	if (message_list!=null){
	    return "<ShowTextAction  id=\""+id+"\" "+" x=\""+x+"\" "+" y=\""+y+"\" "+" realx=\""+realx+"\" "+" realy=\""+realy+"\" "+" text=\""+text+"\" "
		+" duration=\""+initial_duration+"\" "
		+" font_size=\""+font_size+"\" "
		+" auto_reset=\""+auto_reset+"\" "
		+" use_real_coords=\""+use_real_coords+"\" "
		+" message_list=\""+message_list.id+"\" "
		+" />\n";
	}
	else{
	    return "<ShowTextAction  id=\""+id+"\" "+" x=\""+x+"\" "+" y=\""+y+"\" "+" realx=\""+realx+"\" "+" realy=\""+realy+"\" "+" text=\""+text+"\" "
		+" duration=\""+initial_duration+"\" "+" auto_reset=\""+auto_reset+"\" "
		+" use_real_coords=\""+use_real_coords+"\" "
		+" font_size=\""+font_size+"\" "
		+" />\n";
	}
    }
  
    /**
     * The message is posted only on the first call after creation or reset, unless auto_reset
     * re-arms it on every call; executing stays true for as many calls as duration allows, then
     * turns false.
     */
    public void execute(Simulator sim){
	if (firstTime){
	    if (message_list!=null){
		((MessageList)message_list).addMessage(text);
	    }
	    firstTime=false;
	}
	if (duration>0){
	    executing = true;
	    duration--;
	}
	else{
	    executing = false;
	}
	if (auto_reset){
	    firstTime=true;
	}
    }

    public void reset(){
	firstTime=true;
    }

    public void paint(Graphics g){
	if (message_list==null){
	    g.setFont(font);
	    g.setColor(Color.black);
	    if (use_real_coords){
		// Real coordinates are scaled by the zoom and shifted by the view offset: realx 2.0 at
		// zoom 50 with xoffset 20 gives 80 for the green text and 83 for the black shadow.
		g.drawString(text,(int)(Simulator.currentZoomX*realx-Simulator.xoffset+3.0) , (int)(Simulator.currentZoomY*realy-Simulator.yoffset+3.0));
	    }
	    else{
		g.drawString(text,3+x,3+y);
	    }
	    g.setColor(Color.green);
	    if (use_real_coords){
		g.drawString(text,(int)(Simulator.currentZoomX*realx-Simulator.xoffset) , (int)(Simulator.currentZoomY*realy-Simulator.yoffset));
	    }
	    else{
		g.drawString(text,x,y);
	    }
	}
    }
}
