/**
 * Maps a DoubleFeature onto count bins around middle, running from middle-lower_interval to
 * middle+upper_interval. It also gives a penalty-weighted reward and a normalized value whose
 * range widens as values are observed.
 */
public class FeatureDiscretization {
	public DoubleFeature feature;
	public double middle;
	public double upper_interval;
	public double lower_interval;
	public int count;
	public double penalty = 0;
	public boolean can_invalidate_range = false;

	double maxObservedValue;
	double minObservedValue;


	public FeatureDiscretization(DoubleFeature f, double m, double li, double ui, double p, int c, boolean binv){
		feature = f;
		middle = m;
		lower_interval = li;
		upper_interval = ui;
		penalty = p;
		count = c;
		can_invalidate_range = binv;

		// These observed bounds start at the configured range. Only getNormalizedValue widens
		// them, and resetFeature does not restore them.
		minObservedValue = middle - lower_interval;
		maxObservedValue = middle + upper_interval;
	}

	public String toXML(){
		String result = "<discretization feature_id=\"" + feature.id + "\" " +
			"nr=\"" + count + "\" " +
			"lower_interval=\"" + lower_interval + "\" " +
			"upper_interval=\"" + upper_interval + "\" " +
			"middle=\"" + middle + "\" " +
			"penalty=\"" + penalty + "\" " +
			"can_invalidate_range=\"" + can_invalidate_range + "\" " +
			"/>\n";
		return result;
	}

	public String toString(){
		return feature.id + "(" + feature.getValue() + ") " + middle + "[" + lower_interval + "," + upper_interval;
	}

	public double getReward(){
		// For example, penalty 2, value 3 and middle 1 give -4.
		return -penalty * Math.abs(feature.getValue() - middle);
	}

	public void resetFeature(){
		feature.reset();
	}

	public boolean canInvalidateRange(){
		return can_invalidate_range;
	}

	public boolean withinRange(){
	    double featureValue = feature.getValue();

		// Both ends count as inside the range.
		if(!(featureValue < (middle - lower_interval)) && 
		   !(featureValue > (middle + upper_interval))){ 
			return true;
		}else{
			return false;
		}
	}

	/**
	 * For example, middle 0, both intervals 1 and count 5 give min -1 and max 1. A value of -1.5
	 * gives 0, -1 gives 1, 0 gives 1+(int)(0.5*3)=2, 1 gives 4, and 1.5 also gives 4. A count
	 * below 2 always gives 0.
	 */
	public int discretize(){
		if(count < 2){
		    return 0;
		}

	    double featureValue = feature.getValue();
        double min = middle - lower_interval;
        double max = middle + upper_interval;
        double range = (max - min);

        if(featureValue < min){
		    return 0;
        }else if(featureValue > max){
		    return (count - 1);
        }else{
            return 1 + (int) ((featureValue - min)/(range) * (count - 2));
        }

	}

	public double getNormalizedValue(){
		double featureValue = feature.getValue();

		if(featureValue < minObservedValue){
			minObservedValue = featureValue;
			System.out.println(feature.id + ": Changing minObservedValue to " + minObservedValue);
		}else if(featureValue > maxObservedValue){
			maxObservedValue = featureValue;
			System.out.println(feature.id + ": Changing maxObservedValue to " + maxObservedValue);
		}
		double range = maxObservedValue - minObservedValue;

		// This maps the observed range onto 0.1 to 0.9. For example, with bounds -1 and 1, a value
		// of 0 gives 0.5; a value of 3 first raises the max to 3, then gives 0.9.
		return .8 * ((featureValue - minObservedValue)/(range)) + 0.1;
	}

}
