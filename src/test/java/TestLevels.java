import java.io.File;
import java.io.FileWriter;

import javax.swing.JFrame;

/**
 * Test helper: a fresh data directory for Simulator.rootDir, and a frame for the Simulator.
 */
public class TestLevels {

	/** Makes an empty data directory and points Simulator.rootDir at it. */
	static File newDataDir() throws Exception {
		File dir = File.createTempFile("levels", "");
		dir.delete();
		dir.mkdirs();
		Simulator.rootDir = dir.getPath() + File.separator;
		return dir;
	}

	/** Writes a file into the current data directory. */
	static void write(String name, String text) throws Exception {
		FileWriter w = new FileWriter(Simulator.rootDir + name);
		w.write(text);
		w.close();
	}

	/** A frame as Main builds it, not shown. */
	static JFrame frame() {
		Main.paintAtAll = false;
		return new Main();
	}

	/** A Simulator started on the given level text (and files: name, text, ...), as Main starts one. */
	static Simulator simulator(String levelXml, String... files) throws Exception {
		newDataDir();
		for (int i = 0; i < files.length; i += 2)
			write(files[i], files[i + 1]);
		write("start.xml", levelXml);
		return new Simulator("start.xml", frame());
	}
}
