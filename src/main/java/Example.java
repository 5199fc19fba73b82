/**
 * Pairs of input and output arrays; copy gives a new Example with fresh arrays, so changing the
 * copy leaves the source untouched.
 */
class Example {
	double[] inputs;
	double[] outputs;

	public Example(double[] inputs, double[] outputs){
		this.inputs = inputs;
		this.outputs = outputs;
	}

	public Example copy(){
		double[] inputs2 = new double[inputs.length];
		double[] outputs2 = new double[outputs.length];
		for(int i = 0; i < inputs.length; i++){
			inputs2[i] = inputs[i];
		}
		for(int i = 0; i < outputs.length; i++){
			outputs2[i] = outputs[i];
		}

		return new Example(inputs2,outputs2);
	}
}
