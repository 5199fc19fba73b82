/*
 * Runs a blocking TCP file service on port 17916 that handles one client connection at a time and
 * keeps XML documents in the process's working directory. Each connection sends one UTF command
 * string and its arguments, and the server then reads, saves or lists files before
 * try-with-resources closes the socket. Each file path is checked against the canonical working
 * directory through isInBaseDir before use. Any exception for one connection is printed, and the
 * accept loop keeps running.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Server{

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first; the added trailing
     * separator keeps a sibling such as /data2/x.xml from passing as inside /data.
     */
    private static boolean isInBaseDir(File base, File f) throws IOException{
	String basePath = base.getCanonicalPath();
	if (!basePath.endsWith(File.separator)){
	    basePath += File.separator;
	}
	return f.getCanonicalPath().startsWith(basePath);
    }

    public static void main(String args[]){
	int port = 17916;
	try{
	    ServerSocket s = new  ServerSocket(port);
	    File dirObject = new File(".");
	    dirObject.getName();
	    while(true){
		try (Socket connection = s.accept()){
		    System.out.println(connection.getInetAddress().getHostName()+" connecting");
		    DataInputStream inStream = new DataInputStream(connection.getInputStream());
		    DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
		    String command = inStream.readUTF();
		    
		    /******** READ FROM FILE *********/
		    if (command.equals("readXML")){
			String fileName=inStream.readUTF();
			String res="<crap />";
			File xmlfile = new File(fileName+".xml");
			if (xmlfile.exists() && isInBaseDir(dirObject, xmlfile)){
			    byte b[]=new byte[(int)xmlfile.length()];
			    FileInputStream inpfile = new FileInputStream(xmlfile);
			    inpfile.read(b);
			    inpfile.close();
			    res=new String(b);
			}
			outStream.writeUTF(res);
		    }
		    /******** WRITE xml to file *********/
		    else if (command.endsWith("writeXML")){
			String fileName=inStream.readUTF();
			int suffix = 1;
			File ofile = null;
			// Plain saves take the first free numbered name: with x_1.xml and x_2.xml present,
			// fileName x gives x_3.xml. "overwriteXML" and autosaves use the name as sent, which
			// must then end in .xml itself.
			if (!command.equals("overwriteXML") && !fileName.startsWith("AutoSaveObject")){
			    do{
				ofile = new File(fileName+"_"+suffix+".xml");
				suffix++;
			    } while (ofile.exists());
			}
			else{
			    ofile = new File(fileName); // just overwrite the given file
			}
			if (!isInBaseDir(dirObject, ofile) || !ofile.getName().endsWith(".xml")){
			    throw new IOException("not an xml file of the data folder: "+fileName);
			}


			// The client sends a line count, then that many UTF strings, which are joined with no
			// separator added.
			int nrLines = inStream.readInt();
			System.out.println("Trying to write "+nrLines+" times");
			
			// all lines are read before the file is opened, so a broken transfer leaves it as it was
			StringBuffer text = new StringBuffer();
			for (int i=0 ; i < nrLines ; i++){
			    text.append(inStream.readUTF());
			}
			FileOutputStream fileOut = new FileOutputStream(ofile);
			fileOut.write(text.toString().getBytes());
			fileOut.close();
			System.out.println("Wrote to the file: "+fileName+"_"+(suffix-1)+".xml");
		    }			    
		    /******** LIST FILES *********/
		    else if (command.equals("listXML")){
			String fileName=inStream.readUTF();
			String files[] = dirObject.list();
			int nrFiles = 0;
			for (int i=0 ; i<files.length;i++){
			    if (files[i].startsWith(fileName) && files[i].endsWith(".xml")){
				nrFiles++;
			    }
			}
			// Both passes use the same filter, so the count written first matches the number of
			// names that follow.
			outStream.writeInt(nrFiles);
			for (int i=0 ; i<files.length;i++){
			    if (files[i].startsWith(fileName) && files[i].endsWith(".xml")){
				outStream.writeUTF(files[i]);
			    }
			}
		    }
		    else{
			System.out.println("bad command");
		    }

		} 
		catch (Exception e){
		    e.printStackTrace();
		}
	    }
	} 
	catch (Exception e){
	    e.printStackTrace();
	}
    }
}
