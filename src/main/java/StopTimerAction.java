/**
 * Stops the referenced timer, cast to GameTimer, only on the first execute unless auto_reset
 * clears the flag so every execute stops it again. Each call clears executing, and toXML writes
 * the id, the timer id and auto_reset.
 */
public class StopTimerAction extends GameAction {
    
    public AbstractObject timer;
    boolean hasExecuted = false;
    public boolean auto_reset = false;
    
    public String toXML() {
        
        return "<StopTimerAction "
        + " id=\"" + id + "\" "
        + " timer=\"" + timer.id + "\" "
        + " auto_reset=\"" +  auto_reset + "\" "
        + " />\n";
    }
    
    public void execute(Simulator s) {
        
        if (!hasExecuted) {
            ((GameTimer) timer).stop();
            hasExecuted = true;
        }
        
        if (auto_reset) {
            hasExecuted = false;
        }
        
        executing = false;
    }
}
