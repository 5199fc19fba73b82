/**
 * Holds one menu entry: its caption and the level it loads, with editable and playback flags,
 * which toXML writes out. It also holds the screen-pixel hit box x1 to y2, plus width and height,
 * which PlatformMenu.paint fills in and mousePressed tests.
 */
class PlatformMenuElement implements Initable {
    public int x1,x2,y1,y2;
    public int height, width;    
    public String caption;
    public String level;
    public PlatformMenuElement() {
    }
    public void init() {
        
    }
    public String toXML() {
        String result="";
        result = "<PlatformMenuElement " +
            "caption=\"" + caption +"\" " +
            "level=\"" + level +"\" " +
            "playback=\"" + playback +"\" " +
            "editable=\"" + editable +"\" />\n";
        return result;
    }
    public boolean editable = false;
    public boolean playback = false;
    
}
