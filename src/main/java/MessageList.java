/*
 * Keeps a short rolling list of text lines and draws them for one player. addMessage appends a
 * line and drops the oldest once max_messages lines are held. paint draws only when for_player
 * equals Simulator.currentPlayer, in raw screen pixels that ignore zoom and offsets, one line
 * every font_size pixels. init must run first, because it builds the font.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

public class MessageList  extends AbstractObject
{
    public int max_messages = 3;
    public int font_size = 30;
    public int x;
    public int y;
    public int for_player = 0;
    Vector messages = new Vector();



    Font font;

    public void init()
    {
        font = new Font("SansSerif", Font.BOLD, font_size);
    }

    public String toXML()
    {
        return "<MessageList "+" id=\""+super.id+"\" "+ " max_messages=\""+max_messages+"\" "+ " x=\""+x+"\" "+ " y=\""+y+"\" "+ " for_player=\""+for_player+"\" "+ " font_size=\""+font_size+"\" "+" />\n";
    }

    public void addMessage(String m)
    {
        // When full, index 0 is removed before appending, so with a maximum of 3 and lines A, B,
        // C, adding D leaves B, C, D.
        if (messages.size()==max_messages)
        {
            messages.removeElementAt(0);
            messages.addElement(m);
        }
        else messages.addElement(m);
    }

    public void paint(Graphics g,
            double zoomx, double zoomy, 
            double xoffset, double yoffset)
    {
        if (for_player==Simulator.currentPlayer)
        {

            g.setFont(font);

            for (int i=0; i < messages.size();i++)
            {
                g.setColor(Color.black); 
                g.drawString((String)messages.elementAt(i),x+3,y+i*font_size+3);
                g.setColor(Color.green); 
                g.drawString((String)messages.elementAt(i),x,y+i*font_size);
            }
        }
    }
}
