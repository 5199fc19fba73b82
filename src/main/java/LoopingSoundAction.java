import java.applet.Applet;
import java.applet.AudioClip;

public class LoopingSoundAction extends GameAction {
	public String sound_file;
	AudioClip clip = null;
	public void init() {
	}
	public boolean isContinouos()
	{
		return true;
	}
	/**
	 * The clip is loaded once from the code base. The executing flag stops repeated calls from
	 * restarting the loop.
	 */
	public void execute(Simulator sim, Applet applet) {
		if (clip == null)
		{
			clip = applet.getAudioClip(applet.getCodeBase(), sound_file);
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
