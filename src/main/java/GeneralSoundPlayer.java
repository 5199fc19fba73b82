/*
 * Mixes several Sound sources into mu-law encoded bytes, the 8-bit format used by sun.audio
 * streams. Each read asks every sound for its next data, sums the values and encodes the result,
 * and the methods are synchronized so a player thread and callers changing a sound's active flag
 * or frequency do not interleave. skip, available and reset only log and return fixed values.
 */
import sun.audio.AudioData;

public class GeneralSoundPlayer {
	
	Sound[] sounds;
	public GeneralSoundPlayer(Sound[] sounds)
	{
		this.sounds=sounds;
	}
	
	public void activateSound(int i)
	{
		this.sounds[i].active=true;
	}
	
	public void deactivateSound(int i)
	{
		this.sounds[i].active=false;
	}

	public void setFrequency(int i,double value)
	{
		this.sounds[i].frequency=value;
	}
	
	static byte[] sample=new byte[400];
	static AudioData sounddata=new AudioData(sample);
	
    /**
     * Produces a single byte by summing one sample from every sound and encoding that sum.
     */
    public synchronized int read() {
	double result=0;
	for(int i=0;i<sounds.length;i++)
	{
		result+=sounds[i].getNextData();
	}
	return muLaw(result);
    }
    
    double[] tempBuffer=new double[3000];
    
    public synchronized int read(byte buffer[], int offset, int len) {

    	// The scratch buffer grows only when a request is larger than it, and it is cleared before
    	// each sound is asked for len samples.
    	if(len>tempBuffer.length) tempBuffer=new double[len];
    	for(int i=0;i<tempBuffer.length;i++)
    	{
    		tempBuffer[i]=0;
    	}
		for(int i=0;i<sounds.length;i++)
		{
			sounds[i].getNextData(tempBuffer,len);
    	}
		// The encoded bytes go to buffer[offset] through buffer[offset + len - 1], while the
		// scratch buffer is read from index 0.
		for(int i=offset;i<(offset+len);i++)
			buffer[i]=muLaw(tempBuffer[i-offset]);
		return len;
    }
    

    public synchronized long skip(long n) {
    	System.out.println("skip");
		return n;
    }

    public synchronized int available() {
    	System.out.println("available");
		return 200;
    }

    public synchronized void reset() {
    	System.out.println("reset");
    }
    
/**
 * Encodes a linear sample as one mu-law byte: the sign is taken apart from the magnitude, the
 * magnitude is fitted into a segment, and all bits are inverted at the end.
 */
static byte muLaw( double value )
{
    int sign = (value<0?-1:1);
    value = (value<0?-value:value);
    // Takes the magnitude, scales ±1.0 to ±8158 and adds the bias 33. For example, 0 becomes 33,
    // falls in the first segment, and encodes to 0x00. A louder magnitude clips to 8158, the top
    // of the last segment.
    int compandedValue = (int)( value * 8158.0 + 0.5 );
    if ( compandedValue > 8158 ) compandedValue = 8158;
    compandedValue+=33;
    
    byte words;
    // Each branch picks the segment from the highest set bit and keeps four mantissa bits; for
    // example, 0.01 gives 82, then 115 after the bias, then 0x00 ^ (115 >> 2) = 0x1C.
    if ( compandedValue < 0x40 )       words = (byte)( 0x10 ^ ( compandedValue >> 1 ) );
    else if ( compandedValue < 0x80 )  words = (byte)( 0x00 ^ ( compandedValue >> 2 ) );
    else if ( compandedValue < 0x100 ) words = (byte)( 0x30 ^ ( compandedValue >> 3 ) );
    else if ( compandedValue < 0x200 ) words = (byte)( 0x20 ^ ( compandedValue >> 4 ) );
    else if ( compandedValue < 0x400 ) words = (byte)( 0x50 ^ ( compandedValue >> 5 ) );
    else if ( compandedValue < 0x800 ) words = (byte)( 0x40 ^ ( compandedValue >> 6 ) );
    else if ( compandedValue < 0x1000 )words = (byte)( 0x70 ^ ( compandedValue >> 7 ) );
    else words = (byte)( 0x60 ^ ( compandedValue >> 8 ) );

	// Sets the top bit for negative samples before the final inversion; for example, 0x1C from a
	// positive input becomes 0xE3.
	if ( sign == -1 ) words |= 0x80;
	words = (byte)( words ^ 0xFF );

	return
	 words;
}

}
