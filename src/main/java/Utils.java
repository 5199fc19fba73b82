/*
 * Writes a string to a file in the default charset; errors only print a stack trace.
 */
import java.io.FileOutputStream;

public class Utils {
	public static void writeToFile(String fname, String data) {
		try (FileOutputStream fos = new FileOutputStream(fname)) {
			fos.write(data.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
