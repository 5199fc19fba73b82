/**
 * Triggers once the fraction of the object's springs still intact falls below percent_left. For
 * example, 3 of 12 destroyed leaves 0.75. The object must be a SpringObject.
 */
public class PartlyDestroyedEvent extends GameEvent {
    public PhysicalObject object;

    public double percent_left = 1.0;

    boolean isTriggered() {
	SpringsDestroyedInfo info = new SpringsDestroyedInfo();

	((SpringObject) object).gatherSpringsDestroyed(info);

	double p = 1.0 - ((double) info.nrSpringsDestroyed / info.totalNrSprings);
	
	return p < percent_left;
    }

    public String toXML() {
	String xml = "";

	xml += "<PartlyDestroyedEvent ";

	xml += " id=\"" + id + "\" ";

	xml += " object=\"" + object.id + "\" ";
	xml += " percent_left=\"" + percent_left + "\" ";

	xml += " />\n";
	return xml;
    }

}
