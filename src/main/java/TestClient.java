/*
 * Connects to host args[0] on port 17916, sends the UTF strings "listXML" and "Level", then reads
 * an int count and prints that many UTF strings. With no argument, args[0] throws before the try
 * block.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public class TestClient
{	public static void main(String[] args)
	{	int port = 17916;
		
		String host = args[0];	
		
		try
		{
			Socket socket = new Socket(host,port);	
		
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		
			out.writeUTF("listXML");
			out.writeUTF("Level");
			int s = in.readInt();
		
			for (int k=0;k<s;k++)
				System.out.println(in.readUTF());
		} catch (Exception e)
		{	e.printStackTrace();
		}
	}
}
