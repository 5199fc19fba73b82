import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;

public class LoopingSoundAction extends GameAction {
	public String sound_file;
	AudioClip clip = null;
	public void init() {
	}
	public String toXML() {
		return "<LoopingSoundAction " + " id=\"" + id + "\" " + " sound_file=\"" + sound_file + "\" " + " />\n";
	}
	public boolean isContinouos()
	{
		return true;
	}
	/**
	 * The clip is loaded once from the data directory. The executing flag stops repeated calls from
	 * restarting the loop.
	 */
	public void execute(Simulator sim, Applet applet) {
		if (clip == null)
		{
			try {
				clip = Applet.newAudioClip(new File(Simulator.rootDir + sound_file).toURI().toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return;
			}
		}
		if (!executing)
		{
			clip.loop();
			executing = true;
		}
	}
	public void stop()
	{
		if( clip != null )
			clip.stop();
		executing = false;
	}
}
