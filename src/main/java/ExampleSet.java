/*
 * Collects examples under named input and output variables. It exports them column by column as
 * text from TestUtils, all inputs first and then all outputs.
 */
import java.util.ArrayList;

class ExampleSet {
	
	ArrayList<Example> examples = new ArrayList<Example>();
	
	String[] inputVarnames;
	
	String[] outputVarnames;
	
	public ExampleSet(String[] inputVarnames, String[] outputVarnames){
		this.inputVarnames = inputVarnames;
		this.outputVarnames = outputVarnames;
	}
	
	public void addExample(Example example){
		examples.add(example);
	}

	public String toMatlabString(){
		String result = "";
		// Column v is read from every example, so each example needs at least as many inputs and
		// outputs as there are names, or indexing throws.
		for(int v = 0; v < inputVarnames.length; v++){
			double[] x = new double[examples.size()];
			for(int i = 0; i < examples.size(); i++){
				x[i] = examples.get(i).inputs[v];
			}
			result += TestUtils.getMatlabString(inputVarnames[v], x);
		}
		for(int v = 0; v < outputVarnames.length; v++){
			double[] x = new double[examples.size()];
			for(int i = 0; i < examples.size(); i++){
				x[i] = examples.get(i).outputs[v];
			}
			result += TestUtils.getMatlabString(outputVarnames[v], x);
		}
		return result;
	}
}
