package in.co.telrato.partitionsdcard;

import android.os.Build;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs the fdisk command through su, feeding it a scripted sequence of answers to print, create or
 * delete a partition.
 */
public class PartitionToolUtils {
	
	/**
	 * Stderr of the latest call. It is reset on every call and shared by all callers.
	 */
	static String errorOutput = "";
    static String logBuffer = "";
    static String androidRelease = Build.VERSION.RELEASE;
    
	public static String runPartitionCommand(String from, String action, String pnum,String size,String cmd, boolean logit) {
		String outcome = "";
        Process process = null;
        try {
            errorOutput = "";
            if (cmd == null) {
                return "panic";
            }
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            if(action.equals("p")){
                // "p" only prints the partition table and writes nothing.
                os.writeBytes("echo 'p\\n' | "+cmd +"\n");
                os.writeBytes("exit\n");
            } else if(action.equals("n")){
            	// Answers n, p, pnum, an empty answer for the default start, the size, then w to
            	// write. For example, pnum 2 and size +4G create primary partition 2 of 4 GB.
            	String cmd_is="echo 'n\\np\\n"+pnum+"\\n\\n" + size + "\\nw' | "+cmd +"\n";
            	SdCardUtils.writeLog("cmd_is: " + cmd_is);
                os.writeBytes(cmd_is);
                os.writeBytes("exit\n");
            }else if(action.equals("d")){
            	String cmd_is="echo 'd\\n"+pnum+"\\nw' | "+cmd +"\n";
            	SdCardUtils.writeLog("cmd_is: " + cmd_is);
                // Deletes partition pnum, then writes the table with w.
                os.writeBytes(cmd_is);
                os.writeBytes("exit\n");
            }
            // Closing su's input sends the buffered lines and ends the shell, even when no line was
            // written for the action.
            os.close();
            String err = "";
            BufferedReader inError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            // The output is read before waiting, so a full pipe can't stop the command.
            while ((s = in.readLine()) != null) {
                outcome += s + "\n";
            }
            while ((err = inError.readLine()) != null) {
                errorOutput += err + "\n";
            }
            process.waitFor();
        } catch (Exception exception) {
            System.out.println("Error while" + action);
            errorOutput += exception + "\n";
        } finally {
            // destroy also closes the process's streams, which the readers wrap.
            if (process != null) {
                process.destroy();
            }
        }
        // Every call other than Refresh is logged; logit is not consulted here. The retcode is 255
        // for any stderr text or exception, not fdisk's exit status.
        if (!action.equals("Refresh")){
            System.out.println("PartitionSDCard "+action+"from " + from + ":" + cmd);
            SdCardUtils.writeLog("PartitionSDCard "+action+"from " + from + ":" + cmd);
            if (!errorOutput.equals("")) {
                System.out.println("retcode: 255 : error: " + errorOutput);
                SdCardUtils.writeLog("retcode: 255 : error: " + errorOutput);
            } else{
                System.out.println("retcode: 0 : error: " + errorOutput);
                SdCardUtils.writeLog("retcode: 0 : error: " + errorOutput);
            }
        }
        return outcome;
	    }

}
