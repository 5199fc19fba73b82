import java.util.ArrayList;

class ExampleSet {
	
	ArrayList<Example> examples = new ArrayList<Example>();
	
	String[] inputVarnames;
	
	String[] outputVarnames;
	
	/**
	 * The name arrays are stored as given, not copied.
	 */
	public ExampleSet(String[] inputVarnames, String[] outputVarnames){
		this.inputVarnames = inputVarnames;
		this.outputVarnames = outputVarnames;
	}
	
	/**
	 * Kept in insertion order with no duplicate check.
	 */
	public void addExample(Example example){
		examples.add(example);
	}

	public String toMatlabString(){
		String result = "";
		return result;
	}
}
