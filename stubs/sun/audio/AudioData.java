package sun.audio;

/**
 * Stand-in for the JDK-internal sun.audio.AudioData, which is gone since Java 9.
 * It only holds the sound's bytes; nothing here plays them.
 */
public class AudioData {
	byte[] buffer;

	public AudioData(byte[] buffer) {
		this.buffer = buffer;
	}
}
