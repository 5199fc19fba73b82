/*
 * Implements a feed-forward network with one sigmoid hidden layer and sigmoid outputs, trained by
 * backpropagation. Both weight matrices keep the bias in column 0, and a constant 1 at index 0 of
 * the internalInputs and internalHiddenOutputs buffers multiplies it. getValues fills these shared
 * buffers on every forward pass, and the error, training and plot methods all run through it, so
 * calls on one instance must not overlap. trainOne applies a per-example update with a fixed
 * learning rate. trainSeveral sums the gradient over a whole list and line-searches the step size
 * using getError and getErrorWhenDelta.
 */
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import sjg.xml.Document;
import sjg.xml.Element;
import sjg.xml.Parser;

public class NeuralNetwork {
	/**
	 * Step size used only by trainOne; trainSeveral picks its own step by line search.
	 */
	double learningRate = 0.3;
	/**
	 * Indexed [hidden node][input + 1]; column 0 holds the bias weight, multiplied by the constant
	 * 1 in internalInputs[0].
	 */
	double inputWeights[][];
	/**
	 * Indexed [output node][hidden node + 1]; column 0 is the bias weight for that output.
	 */
	double hiddenWeights[][];
	int nrInputs;
	int nrHidden;
	int nrOutputs;

	/**
	 * Forward-pass buffer of length nrHidden + 1: index 0 stays 1 for the bias, and the indexes
	 * from 1 hold the latest hidden activations.
	 */
	double internalHiddenOutputs[];
	/**
	 * Forward-pass buffer of length nrInputs + 1: index 0 stays 1 for the bias, and the indexes
	 * from 1 hold the latest inputs.
	 */
	double internalInputs[];
	
	/**
	 * Builds an untrained network from an XML file under Simulator.rootDir, with one input per
	 * InputVariable element of the root, nr_hidden hidden nodes (default 3) and a single output.
	 * Returns null after printing the stack trace when the file can't be opened or parsed; a
	 * non-numeric nr_hidden throws NumberFormatException from parseInt.
	 */
	public static NeuralNetwork readFromFile( String fileName, ComposedSpringObject object )
	{
		NeuralNetwork nn = null;
		Document doc = null;

		try ( FileInputStream in = new FileInputStream( Simulator.rootDir + fileName ) )
        {
            doc = Parser.parse( in );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
            return null;
        }
		
		Element rootElement = doc.getRoot( );
		int nr_hidden = Integer.parseInt( rootElement.getAttributeValue( "nr_hidden", "3" ) );
		String hidden_prefix = rootElement.getAttributeValue( "hidden_prefix", "h" );
		
		int nr_inputs = 0;
		
		// Only the count of InputVariable elements sizes the input layer; for example three such
		// elements give nrInputs = 3 and input weight rows of length 4.
		Enumeration e = rootElement.elements( "InputVariable" );
		while( e.hasMoreElements( ) )
		{
			Element el = (Element)e.nextElement( );
			String id = el.getAttributeValue( "id", null );
			
			nr_inputs++;
		}
		
		nn = new NeuralNetwork( nr_inputs, nr_hidden, 1 );
		return nn;
	}
	
	void printArray(String name, double array[])
	{
		System.out.print(name + "[");
		for (int i =0; i< array.length; i++)
		{
			System.out.print(array[i]+" ");
		}
		System.out.println("]");
	}
	
	public void printGradient(double[][] igradient, double[][]hgradient)
	{
		System.out.println("Input weight gradient:");
		for (int i=0; i<igradient.length; i++)
		{
			for (int j=0; j<igradient[i].length; j++)
			{
				System.out.print(igradient[i][j]+", ");
			}
		}
		System.out.println("");
		System.out.println("Hidden weight gradient:");
		for (int i=0; i<hgradient.length; i++)
		{
			for (int j=0; j<hgradient[i].length; j++)
			{
				System.out.print(hgradient[i][j]+", ");
			}
		}
		System.out.println("");
	}

	
	/**
	 * Sums the squared difference between actual and expected output over every example and every
	 * output, with no halving or averaging; for example outputs 0.6 and 0.9 against targets 0.4
	 * and 1.0 add 0.04 + 0.01 = 0.05. An empty list gives 0.
	 */
	public double getError(ArrayList<Example> examples)
	{
		double hiddenVals[] = new double[nrHidden];
		double vals[] = new double[nrOutputs];
		double error = 0;	
		
		for (int p = 0; p < examples.size(); p++ )
		{
			double[] inputVals = examples.get(p).inputs;
			double[] expectedVals = examples.get(p).outputs;

			// The forward pass also overwrites the shared internal buffers.
			getValues(inputVals, hiddenVals,vals);
			
			for (int i = 0; i<vals.length; i++)
			{
				// actual value : vals[i]
				// expected value : expectedVals[i]
				double dif = (vals[i]-expectedVals[i]);
				error += dif*dif;
			}
		}
		
		
		return error;
	}
	
	/**
	 * Returns the error when delta times each gradient weight is added to the original weight;
	 * the original weights are restored afterwards
	 */
	public double getErrorWhenDelta(ArrayList<Example> examples, double[][] inputGradient, double[][] hiddenGradient, double delta)
	{
		// save weight values
		double saveIWeights[][];
		double saveHWeights[][];
		
		// The gradient arrays must have the same shape as the weight matrices, since each loop
		// walks the weight bounds and indexes the gradient with the same i and j.
		saveIWeights = new double[nrHidden][nrInputs + 1];
		saveHWeights = new double[nrOutputs][nrHidden + 1];

		
		for (int i=0; i<inputWeights.length; i++) 
		{
			for (int j=0; j<inputWeights[i].length; j++)
			{
				saveIWeights[i][j] = inputWeights[i][j];			
				// Each weight moves by delta times its gradient entry; a weight of 0.03 with
				// gradient 2.0 and delta 0.001 becomes 0.032 for the trial.
				inputWeights[i][j] = inputWeights[i][j] + delta*inputGradient[i][j];
			}
		}
		
		for (int i=0; i<hiddenWeights.length; i++)
		{
			for (int j=0; j<hiddenWeights[i].length; j++)
			{
				saveHWeights[i][j] = hiddenWeights[i][j];
				hiddenWeights[i][j] = hiddenWeights[i][j] + delta*hiddenGradient[i][j];
			}
		}

		// Calculate error value
		double error = getError(examples);
		
		// Reset (the new-delta)-changed values to their original ones
		for (int i=0; i<inputWeights.length; i++) 
		{
			for (int j=0; j<inputWeights[i].length; j++)
			{
				// restore from saved values
				inputWeights[i][j] = saveIWeights[i][j];
			}
		}
		
		// Restoring both matrices leaves the network as it was before the call, so trainSeveral
		// can probe several step sizes from the same starting point.
		for (int i=0; i<hiddenWeights.length; i++)
		{
			for (int j=0; j<hiddenWeights[i].length; j++)
			{
				hiddenWeights[i][j] = saveHWeights[i][j];
			}
		}
	
		return error;
	}
	
	
	/**
	 * Train with several examples (& targets): sums the gradient over all examples and
	 * steps along it with a step size that is doubled as long as the error decreases
	 */
	public void trainSeveral(ArrayList<Example> examples)
	{
		double hiddenVals[] = new double[nrHidden];
		double vals[] = new double[nrOutputs];
		
		/** Takes the gradients */
		double[][] iwgradient;
		double[][] hwgradient;
		
		// Accumulators summed over all examples, shaped like inputWeights and hiddenWeights so
		// that entry [i][j] is the step direction for the same weight.
		iwgradient = new double[nrHidden][nrInputs + 1];
		hwgradient = new double[nrOutputs][nrHidden + 1];
		
		System.out.println("Calculating gradient");
		
		// --- BACK PROPAGATION ALGORITHM ---
	
		for (int p = 0; p < examples.size(); p++ )
		{
			double[] inputVals = examples.get(p).inputs;
			double[] expectedVals = examples.get(p).outputs;

			double hiddenError[] = new double[nrHidden];

			// Weights don't change inside this loop, so every example's gradient is measured at
			// the same weights.
			getValues(inputVals, hiddenVals,vals);

			// --- Step 2: Calculate errors for each node in output layer
			double outputError[] = new double[expectedVals.length];
			for (int i = 0; i < expectedVals.length; i++)
			{
				double expVal = expectedVals[i];
				double realVal = vals[i];
				// o(1-o)(t-o) is the negative derivative of half the squared error with respect to
				// the output node's weighted sum, so adding it times the activations moves weights
				// downhill; for o = 0.8 and t = 1 it gives 0.8 * 0.2 * 0.2 = 0.032.
				double deltaK = (realVal)*(1-realVal)*(expVal-realVal);
				outputError[i] = deltaK;			
			}
			
			// --- Step 3: Calculate the errors for each node in the hidden layer
			
			for (int i=0; i < hiddenError.length; i++)
			{
				// error for node i in hidden layer
				double value = hiddenVals[i];
				double sum = 0;
				// calculate the sum 
				for( int j = 0; j < outputError.length; j++ )
				{
					// Column i+1 skips the bias column, since hidden node i feeds output j through
					// hiddenWeights[j][i+1].
					sum += hiddenWeights[j][i+1] * outputError[j];		
				}
				// Scaling by h(1-h), the sigmoid's derivative at the hidden activation, carries
				// the output error back through the hidden node.
				sum = value*(1-value)*sum;
				hiddenError[i] = sum;
			}
			
			// --- Step 4: Get the weight gradient for every weight!
			
			// Hidden weights gradient
			for (int i = 0; i < expectedVals.length; i++)
			{
				for (int j = 0; j < hiddenVals.length; j++)
				{
					// Accumulates rather than assigns, so after the loop each entry is the sum of
					// that weight's term over all examples.
					hwgradient[i][j+1] += hiddenVals[j] * (outputError[i]);
					
				}
				// bias
				hwgradient[i][0] += outputError[i];
			}
			
			// Input weights gradient
			for (int i = 0; i < hiddenVals.length; i++)
			{
				for (int j = 0; j < inputVals.length; j++)
				{
					iwgradient[i][j+1] += inputVals[j] * hiddenError[i];
				}					
				// The bias input is the constant 1, so its term is just the hidden node's error.
				iwgradient[i][0] += hiddenError[i];
			}
		}
		
		System.out.println("Done Calculating gradient");
		
		// --- Step 5: Which way to travel?
		
		double delta = 0.00001;
		{
			double ediff = 0;
			double yd = 0;
			double yo = 0;
			
			// Calculate push direction
			
			System.out.println("Searching for good delta");
			
			// Baseline error at the current weights; a first trial step of 1e-5 along the summed
			// gradient decides whether any step helps.
			yd = getError(examples);
			
			yo = getErrorWhenDelta(examples, iwgradient, hwgradient,delta);
			ediff = (yd - yo);
			
			// we have reached local optimum
			if (ediff <= 0)
			{
				// When even the smallest step doesn't lower the error, the method returns and the
				// weights are left untouched.
				System.out.println("Reached local optimum " + yo);
				return;
			}				
			// Doubles the step while the error keeps falling, each time comparing with the
			// previous accepted error; if steps 1e-5 and 2e-5 lower it but 4e-5 doesn't, the loop
			// exits with delta = 4e-5. No upper bound is set, so the loop ends only when a
			// doubling fails to improve.
			while (true)
			{	
				System.out.print(".");
				delta *= 2;	
				// New push, new error
				yo = getErrorWhenDelta(examples, iwgradient, hwgradient,delta);
				ediff = yd - yo;
				if (ediff <= 0)
				{
					break;
				}
				yd = yo;
			}
			
			// we now went bad but the previous one was good!
			double good_delta = delta/2;
			// delta / 2 is the last step that improved, or the first 1e-5 step when the first
			// doubling already fails; in that case yd printed below is still the starting error.
			System.out.println("");
			System.out.println("Done Searching for good delta. Error = " + (yd) );

			/// Step 6, update all weights!
			 for (int i = 0 ; i < iwgradient.length; i++)
			 {
				 for (int j=0; j< iwgradient[i].length; j++)
				 {
					 // Applies the chosen step permanently, with the same rule getErrorWhenDelta
					 // used for its trial.
					 inputWeights[i][j] += good_delta*iwgradient[i][j];
				 }
			 }
			 // Step "6", update all weights!!
			 for (int i = 0 ; i < hwgradient.length; i++)
			 {
				 for (int j=0; j< hwgradient[i].length; j++)
				 {
					 hiddenWeights[i][j] += good_delta*hwgradient[i][j];
				 }
			 }
		}
	}
	
	/**
	 * Train with one example (& one output)
	 */
	public void trainOne( double inputs[], double outputs[] )
	{
		double hiddenOutputs[] = new double[nrHidden];
		double outputs2[] = new double[nrOutputs];
		// Forward pass at the current weights; outputs2 holds the actual outputs, outputs the
		// targets.
		getValues( inputs, hiddenOutputs, outputs2 );
	
		// Calculate deltas for output nodes
		// delta_k <- o_k *(1-o_k)*(t_k - o_k)
		double outputDeltas[] = new double[outputs.length];
		for (int i =0; i < outputs.length; i++)
		{
			double o_k = outputs2[i];
			double t_k = outputs[i];
			double delta_k = o_k*(1-o_k)*(t_k-o_k);
			outputDeltas[i] = delta_k;
		}
		
		// Calculate deltas for hidden nodes
		
		double hiddenDeltas[] = new double[nrHidden]; 
		// Hidden deltas are computed from hiddenWeights before the output layer is updated below;
		// reversing the order would back-propagate through already changed weights.
		for (int i = 0; i < hiddenOutputs.length; i++)
		{
			double sum = 0;
			for (int j = 0; j < outputs.length; j++ )
			{
				sum += hiddenWeights[j][i+1] * outputDeltas[j];	
			}
			double o_h = hiddenOutputs[i];
			double delta_h = o_h * (1-o_h) * sum;
			hiddenDeltas[i] = delta_h;
		}

		// Update output node weight values
		for (int i = 0; i< outputs.length; i++)
		{
			for (int j = 0; j < hiddenOutputs.length; j++)
			{
				// With learningRate 0.3, a hidden activation of 0.5 and an output delta of 0.1 the
				// weight grows by 0.015.
				double deltaW = learningRate * hiddenOutputs[j] * outputDeltas[i];
				hiddenWeights[i][j+1] += deltaW;
				
			}
			// add bias
			hiddenWeights[i][0] += learningRate*outputDeltas[i];
		}

		for (int i = 0; i< hiddenOutputs.length; i++)
		{
			for (int j = 0; j < inputs.length; j++)
			{
				// Weight column j+1 pairs with inputs[j] because column 0 is the bias.
				inputWeights[i][j+1] = inputWeights[i][j+1] + learningRate*inputs[j]*hiddenDeltas[i];
			}
			// add bias
			inputWeights[i][0] += learningRate*hiddenDeltas[i];
		}
		
	}
			
			
	/**
	 * Wraps the scalars into one-element arrays for a one-input, one-output network.
	 */
	public void trainOne( double input, double output )
	{
		double i[] = new double[1];
		i[0] = input;
		double o[] = new double[1];
		o[0] = output;
		trainOne(i,o);
	}


	double sigmoid (double value)
	{	
		// Maps any real into (0, 1), with 0 giving 0.5; for very negative values Math.exp
		// overflows to infinity and the result becomes 0.0.
		return 1.0 / (1+Math.exp(-value));
	}
	
	/**
	 * Allocates the result and a scratch hidden array so the caller supplies only the inputs.
	 */
	public double[] getValues (double[] inputValues)
	{
		double[] out = new double[nrOutputs];
		getValues(inputValues, new double[nrHidden], out);
		return out;
	}
		
	/**
	 * inputValues may have at most nrInputs entries and outputValues at most nrOutputs, and only
	 * that many outputs are computed; hiddenValues must have exactly nrHidden, since the hidden
	 * loop runs over its length and the copy back writes nrHidden entries.
	 */
	public void getValues (double[] inputValues, double[] hiddenValues, double[] outputValues )
	{
		// copy inputs to internal inputs
		for (int a = 0; a < inputValues.length; a++)
		{
			// Index 0 is never written here, so it keeps the constant 1 set by the constructor.
			internalInputs[a+1] = inputValues[a]; // bias in 0
		}
		// Calculate hidden output values
		// h_j = sigmoid( sum ( w_ji * x_i ) ) 
		// => hidden[j] = sigmoid( sum ( inputWeights[j][i] * internalInputs[i] )
		for (int i = 0; i < hiddenValues.length; i++)
		{
			// With all weights zero, every hidden node gets sigmoid(0) = 0.5, and every output
			// likewise 0.5.
			double value = 0;
			for (int j = 0; j < internalInputs.length; j++)
			{
				double iw = inputWeights[i][j];
				double ii = internalInputs[j];
				value += iw * ii;
			}
			// Written from index 1 so internalHiddenOutputs[0] keeps the bias constant 1 for the
			// output layer.
			internalHiddenOutputs[i+1] = sigmoid(value);
		}
		// o_k = sigmoid( sum ( hiddenWeights[k][j+1] * h[j] ) )
		for (int i = 0; i < outputValues.length; i++)
		{
			double value = 0;
			for (int j = 0; j < internalHiddenOutputs.length; j++)
			{
				double w = hiddenWeights[i][j];
				double h = internalHiddenOutputs[j];
				value += w * h;
			}
			outputValues[i] = sigmoid(value);
		}
		
		// copy hidden values to hiddenValues
		for (int i = 1; i < internalHiddenOutputs.length; i++)
		{
			hiddenValues[i-1] = internalHiddenOutputs[i];
		}
	}
	
	public double getValue (double value)
	{
		// Fills only the first input slot. On a network with more inputs, the other slots keep
		// whatever the previous forward pass wrote, and only output 0 is computed.
		double[] i = new double[1];
		i[0] = value;
		double[] h = new double[nrHidden];
		double[] o = new double[1];
		getValues(i,h,o);
		return o[0];
	}
	
	
	/**
	 * Sets up both weight matrices and both bias-carrying buffers, then fills all weights with
	 * small random values.
	 */
	public NeuralNetwork (int inputs, int hidden, int outputs)
	{
		nrInputs = inputs;
		nrHidden = hidden;
		nrOutputs = outputs;
		inputWeights = new double[hidden][inputs+1];
		hiddenWeights = new double[outputs][hidden+1];
		internalInputs = new double[inputs+1];
		internalInputs[0] = 1;
		internalHiddenOutputs = new double[hidden+1];
		internalHiddenOutputs[0] = 1;
		// Set random weights
		for (int i = 0; i < inputs+1; i++)
		{
			for (int j = 0; j<hidden; j++)
			{
				// Math.random() lies in [0, 1), so each starting weight lies in [-0.05, 0.05).
				inputWeights[j][i] = 0.1*Math.random()-0.05;
			}	 
		}
		
		for (int i = 0; i < hidden+1; i++)
		{
			for (int j = 0; j<outputs; j++)
			{
				hiddenWeights[j][i] = 0.1*Math.random() - 0.05;
			}
		}
	}
	
	/**
	 * Samples the network at inputs i/steps for i from 0 to steps - 1, so 1.0 itself is left out;
	 * steps = 4 samples 0, 0.25, 0.5 and 0.75. Returns a single assignment of the form result =
	 * [v0, v1, ...].
	 */
	public String getPlotStringSimple(int steps)
	{
		String result = "result = [";
		
		double dt = 1.0/steps;
		{
			for (int i = 0; i < steps; i++)
			{
				double value = getValue(((double)(i))/steps);
				result += value;
				if (i != steps-1)
				{
					result += ", ";
				}
			}	
		}
		result += "]";
		return result;
		
	}
	
	/**
	 * Samples a steps-by-steps grid over two inputs, each running from 0 to (steps-1)/steps, with
	 * every other input held at 0.5. Returns three matrix assignments: the chosen output, the
	 * major input values and the minor input values. Each inner row ends in ]' and so becomes a
	 * column, making column i the major value i/steps and row j the minor value j/steps. When
	 * inputMajor equals inputMinor, the major value wins.
	 */
	public String getPlotString(String name, int inputMajor, int inputMinor,int outputIndex, int steps)
	{
		String result = name + " = [";
		String x = name + "_x = [";
		String y = name + "_y = [";
		double[] inputValues = new double[nrInputs];
		
		for( int i = 0; i < steps; i++ )
		{
			String inner = "[";
			String innerx = "[";
			String innery = "[";

			for (int j = 0; j < steps; j++)
			{
				for (int k =0; k<inputValues.length; k++)
				{
					double vali = ((double)i)/steps;
					double valj = ((double)j)/steps;
					if (k == inputMajor)
					{
						inputValues[k] = vali;
					}
					else if (k == inputMinor)
					{
						inputValues[k] = valj;
					}
					else
					{
						inputValues[k] = 0.5;
					}
				}
				double[] vals = getValues(inputValues);
				inner += vals[outputIndex] + " ";
				innerx += inputValues[inputMajor] + " ";
				innery += inputValues[inputMinor] + " ";
			}

			inner += "]' ";
			innerx += "]' ";
			innery += "]' ";
			
			result += inner;
			x += innerx;
			y += innery;
		}
		
		result += " ]\n";
		x += " ]\n";
		y += " ]\n";
		
		return result + x + y;
	}
	
	
	/**
	 * Varies only the chosen input over i/steps for i below steps, holds the other inputs at 0.5,
	 * and lists the chosen output index as comma-separated values.
	 */
	public String getPlotStringSimple(String name, int input, int output, int steps)
	{
		String result = name + " = [";
		double dt = 1.0/steps;
		double[] inputVals = new double[nrInputs];
		{
			for (int i = 0; i < steps; i++)
			{
				for (int j=0; j<inputVals.length; j++)
				{
					if (j == input)
					{
						inputVals[j] = ((double)i)/steps;
					}
					else
					{
						inputVals[j] = 0.5;
					}
				}
				double[] output_values_in_plot = getValues(inputVals);
				double value = output_values_in_plot[output];
				result += value;
				if (i!=steps-1)
				{
					result += ", ";
				}
			}	
		}
		result += "]";
		return result;
		
	}	
	
	/**
	 * Fits a 1-10-1 network to fourteen points on [0, 1], padded to 10000 examples, with one
	 * trainSeveral line-search step per iteration for five million iterations.
	 */
	public static void main(String[] args )
	{
		NeuralNetwork nn = new NeuralNetwork(1,10,1);
		Example[] examplesList = new Example[14];
		
		examplesList[0] = new Example(new double[] { 1. }, new double[] { 1. });
		examplesList[1] = new Example(new double[] { 0.1 }, new double[] { 0.1});
		examplesList[2] = new Example(new double[] { 0.2 }, new double[] { 0.2 });
		examplesList[3] = new Example(new double[] { 0.4 }, new double[] { 0.4 });
		examplesList[4] = new Example(new double[] { 0.7 }, new double[] { 0.7 });	

		examplesList[5] = new Example(new double[] { 0.15 }, new double[] { 0.98 });	
		examplesList[6] = new Example(new double[] { 0.45 }, new double[] { 0.01 });	
		examplesList[7] = new Example(new double[] { 0.47 }, new double[] { 0.3 });	
		examplesList[8] = new Example(new double[] { 0.53 }, new double[] { 0.4 });	
		examplesList[9] = new Example(new double[] { 0.3 }, new double[] { 0.4 });	
		examplesList[10] = new Example(new double[] { 0.35 }, new double[] { 0.3 });	

		
		examplesList[11] = new Example(new double[] { 0.05 }, new double[] { 0.05 });	
		examplesList[12] = new Example(new double[] { 0.85 }, new double[] { 0.75 });	

		examplesList[13] = new Example(new double[] { 0.8 }, new double[] { 0.7 });	
		
		
		ArrayList<Example> examplesArray = new ArrayList<Example>();
		
		for (int p = 0; p < examplesList.length; p++)
		{
			examplesArray.add(examplesList[p]);
		}
		// make alot of duplicates
		int maxExamples = 100*100;
		// Each copy is drawn from the list as it grows, so earlier copies can be copied again and
		// the fourteen points end up in uneven proportions.
		while (examplesArray.size() < maxExamples)
		{
			Example base_example = examplesArray.get((int)(Math.random()*examplesArray.size()));
			Example new_example = base_example.copy();
			examplesArray.add(new_example);
		}
		
		int stopAt = 5*1000*1000;

		for (int epoque = 0; epoque < stopAt; epoque++)
		{
			if (epoque % 1000 == 0) System.out.print(".");
			// Every 10000 iterations, and before that iteration's training step, the curve sampled
			// at 100 points goes to Utils.writeToFile as nn_<epoque>.m.
			if (epoque % 10000 == 0)
			{
				String result = nn.getPlotStringSimple(100);
				System.out.println("");
				
				System.out.println("Error = " + nn.getError(examplesArray) +" Writing to file " + epoque);
				Utils.writeToFile("nn_" + epoque + ".m", result);
			}
			
			nn.trainSeveral(examplesArray);
		}
	}
}
