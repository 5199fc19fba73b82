/**
 * Builds XML fragments for scripted text messages. Each text becomes a ShowTextAction at a fixed
 * position and font size, bound to a message list id and followed by a DelayAction with the
 * matching time. createMessageList produces the list element those actions name.
 */
public class LevelUtilities {

    /**
     * texts and times are paired by index, so times must be at least as long as texts; e.g. texts
     * {"a","b"} with times {30, 60} gives show a, delay 30, show b, delay 60.
     */
    public static String createTextSequenceWithDelays(String mlid, String [] texts, int [] times) {
        String result = "";

        for (int i=0; i<texts.length; i++) {
            result += "<ShowTextAction "
                    +" id=\"null\" "
                    +" x=\"10\" "
                +" y=\"70\" "
                +" text=\""+texts[i]+"\" "
                +" duration=\"0\" "
                +" font_size=\"20\" "
                +" message_list=\""+mlid+"\" "
                +" />\n";

            result += "<DelayAction duration=\""+times[i]+"\" />\n";
            
        }        

        return result;
    }

    public static String createTextSequenceWithDelaysForTwo(String mlid, String mlid2, String [] texts, int [] times) {
        String result = "";

        for (int i=0; i<texts.length; i++) {
            result += "<ShowTextAction "
                    +" id=\"null\" "
                    +" x=\"10\" "
                +" y=\"70\" "
                +" text=\""+texts[i]+"\" "
                +" duration=\"0\" "
                +" font_size=\"20\" "
                +" message_list=\""+mlid+"\" "
                +" />\n";

            // The same text goes to the second list before the shared delay.
            result += "<ShowTextAction "
                    +" id=\"null\" "
                    +" x=\"10\" "
                +" y=\"70\" "
                +" text=\""+texts[i]+"\" "
                +" duration=\"0\" "
                +" font_size=\"20\" "
                +" message_list=\""+mlid2+"\" "
                +" />\n";

            result += "<DelayAction duration=\""+times[i]+"\" />\n";

        }

        return result;
    }

    public static String createMessageList(String id, int forPlayer) {
        return "<MessageList id=\""+id+"\" x=\"20\" y=\"80\" font_size=\"15\" for_player=\""+forPlayer+"\" />\n";
    }


}
