/**
 * Event that fires whenever Simulator.startedNewLevel is set; serialized with only its id.
 */
public class LevelStartEvent extends GameEvent {
    @Override
    public String toXML() {
        return "<LevelStartEvent "
        +" id=\""+id+"\" "
        +" />\n";
    }
    @Override
    boolean isTriggered() {
        return Simulator.startedNewLevel;
    }

}
