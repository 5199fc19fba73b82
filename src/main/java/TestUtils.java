/*
 * Numeric helpers over double arrays. They compute the mean, population standard deviation,
 * minimum and maximum, and whiten an array to zero mean and unit spread. A linear rescale into a
 * target range returns its scale and offset in a TransformResult so restoreTransform can undo it.
 * Other helpers generate seeds and write arrays as Matlab-style text, to files or to the console.
 */
import java.io.File;
import java.io.FileWriter;
import java.util.Random;

public class TestUtils
{	public static void main(String[] args)
	{	printArray(transformBetween(new double[] {0.2,-2.3,5.0,102.20},-10.0,10.0));

	}
	
	/**
	 * Uses the population standard deviation; an all-equal array gives std 0 and NaN results.
	 */
	public static double[] whiten(double[] x)
	{	double[] result = new double[x.length];
	
		double std = getStd(x);
		double mean= getMean(x);
		
		for (int k=0;k<x.length;k++)
			result[k] = (x[k]-mean)/std;
			
		return result;
	}
	
	/**
	 * A new unseeded Random on each call, so the seeds differ between calls.
	 */
	public static long[] getRandomSeeds(int s)
	{	Random r = new Random();
	
		long[] result = new long[s];
		
		for (int k=0;k<s;k++)
			result[k] = r.nextLong();
			
		return result;
	}
	
	// Same seeds on every run, generated from a fixed seed
	public static long[] getStandardRandomSeeds(int s)
	{	Random r = new Random(1010L);
	
		// The generator is reseeded identically on each call, so a request for 5 seeds returns the
		// first 5 seeds of a request for 10.
		long[] result = new long[s];
		
		for (int k=0;k<s;k++)
			result[k] = r.nextLong();
			
		return result;
	}
	
	// Maps the values in x between a new range, using a linear
	// transform
	public static double[] transformBetween(double[] x, double a, double b, TransformResult transformResult)
	{	double[] result = new double[x.length];
	
		// Maps the minimum to a and the maximum to b.
		double min_x = getMin(x);
		double scale = (b-a)/(getMax(x)-min_x);
	
		for (int k=0;k<x.length;k++)
			result[k] = scale*(x[k]-min_x)+a;
			
		// Stored so that result = scale*x + offset, which restoreTransform inverts. All-equal
		// input gives a zero range, an infinite scale and NaN results.
		transformResult.scale = scale;
		transformResult.offset = a-scale*min_x;
		
		return result;
	}
	
	/**
	 * The scale and offset are discarded.
	 */
	public static double[] transformBetween(double[] x, double a, double b)
	{	return transformBetween(x,a,b,new TransformResult());
	}

	public static double[] restoreTransform(double[] x, TransformResult transform)
	{	double[] result = new double[x.length];
	
		for (int k=0;k<x.length;k++)
			result[k] = (x[k]-transform.offset)/transform.scale;
			
		return result;
	}

	
	/**
	 * s and e are inclusive, and the sum is divided by the count, not count-1. Example: {1,3} over
	 * 0..1 has mean 2 and std 1.
	 */
	public static double getStd(double[] x,int s,int e)
	{	double m = getMean(x,s,e);
		double result = 0;
		
		for (int k=s;k<e+1;k++)
			result+=(x[k]-m)*(x[k]-m);
			
		return Math.sqrt(result/(e-s+1));
	}
	
	public static double getStd(double[] x)
	{
		return getStd(x,0,x.length-1);
	}

	/**
	 * An empty array gives 0/0, which is NaN.
	 */
	public static double getMean(double[] x)
	{	
		double result = 0;
		
		for (int k=0;k<x.length;k++)
			result+=x[k];	
		
		return result/x.length;
		
	}
	
	public static double getMean(double[] x,int s, int e)
	{	
		double result = 0;
		
		for (int k=s;k<e+1;k++)
			result+=x[k];	
		
		return result/(e-s+1);
		
	}
	
	/**
	 * An empty array returns negative infinity here, and getMin returns positive infinity.
	 */
	public static double getMax(double[] x)
	{
		double result = Double.NEGATIVE_INFINITY;
		for (int k=0;k<x.length;k++)
			if (x[k]>result)
				result = x[k];	
		
		return result;
	}
	
	public static double getMin(double[] x)
	{
		double result = Double.POSITIVE_INFINITY;
		for (int k=0;k<x.length;k++)
			if (x[k]<result)
				result = x[k];	
		
		return result;
	}
	
	/**
	 * Example: name t and {1,2} give "t= [1.0, 2.0];" plus a newline; the StringBuilder overload
	 * appends the same text.
	 */
	public static String getMatlabString(String name, double[] x)
	{	String result = name + "= [";
		for (int k=0;k<x.length;k++)
		{	result+=x[k];
			if (k!=x.length-1) result+=", ";
		}
		
		return result+"];\n";
	}
	
	public static void getMatlabString(StringBuilder sb, String name, double[] x)
	{	sb.append(name + "= [");
		for (int k=0;k<x.length;k++)
		{	sb.append(x[k]);
			if (k!=x.length-1)
                sb.append(", ");
		}
		
		sb.append("];\n");
	}
	
	/**
	 * FileWriter without append replaces any existing content.
	 */
	public static void writeToFile(String filename, String s) throws Exception
	{	
		File f = new File(filename);
		FileWriter fw = new FileWriter(f);
		
		fw.write(s,0,s.length());
		fw.close();	
	}
		
	/**
	 * Each value is followed by a space, and no newline is printed.
	 */
	public static void printArray(double[] x)
	{	for (int k=0;k<x.length;k++)
		{	System.out.print(x[k]);
			System.out.print(" ");		
		}
	}	
}
