package in.co.telrato.partitionsdcard;

import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for reading partition sizes from /proc/partitions, running shell commands through
 * su, and appending lines to the app's log file.
 */
public class SdCardUtils {

    /**
     * Holds stderr from the latest runSuCommand call. It is reset at the start of each call, so
     * read it before the next one.
     */
    static String errorOutput = "";
    static String logBuffer = "";
    static String androidRelease = Build.VERSION.RELEASE;

    public static String getErrorOutput() {
        return errorOutput;
    }

    /**
     * Returns the size column of the first /proc/partitions line that ends with part, or "0" if no
     * line matches (a new partition until the kernel rereads the table) or reading fails. Matching
     * is by suffix only, so "blk1" would also match a line ending in "mmcblk1".
     */
    public static String getPartitionSize(String part) {
        String outsize = "0";
        try {
            Scanner sc = new Scanner(new FileReader("/proc/partitions"));
            out:
            {
                for (; sc.hasNextLine(); ) {
                    String line = sc.nextLine();
                    if (line.endsWith(part)) {
                        outsize = parsePartitionSize(line);
                        break out;
                    }
                }
            }
            sc.close();
        } catch (Exception oops) {
            oops.printStackTrace();
        }
        return outsize;

    }

    /**
     * Runs cmd in a root shell and blocks until the shell exits. Returns stdout with every line
     * newline-terminated and puts stderr in errorOutput. Returns "panic" for a null cmd, and
     * whatever was read so far, with the exception added to errorOutput, if an exception occurs.
     */
    public static String runSuCommand(String from, String action, String cmd, boolean logit) {
        String outcome = "";
        Process process = null;
        try {
            errorOutput = "";
            if (cmd == null) {
                return "panic";
            }
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // On 7x the command is encoded as UTF-8. writeBytes keeps only the low byte of each
            // char, so non-ASCII text is sent differently on other versions.
            if (getAndroidVersionTag().equals("7x")) {
                os.write((cmd + "\n").getBytes("UTF-8"));
                os.flush();
                os.write("exit\n".getBytes("UTF-8"));
                os.flush();
            } else {
                os.writeBytes(cmd + "\n");
                // The trailing exit ends the su shell so that waitFor can return.
                os.writeBytes("exit\n");
            }
            // A JVM buffers the process input: close it, or su never reads the lines.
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
        // Refresh actions are never logged. The logged retcode is 255 whenever anything reached
        // stderr or an exception occurred and 0 otherwise; it is not the shell's exit status.
        if (logit) {
            if (!action.equals("Refresh")) {
                System.out.println("Parted4Android " + action + "from " + from + ":" + cmd);
                writeLog("Parted4Android " + action + "from " + from + ":" + cmd);
                if (!errorOutput.equals("")) {
                    System.out.println("retcode: 255 : error: " + errorOutput);
                    writeLog("retcode: 255 : error: " + errorOutput);
                } else {
                    System.out.println("retcode: 0 : error: " + errorOutput);
                    writeLog("retcode: 0 : error: " + errorOutput);
                }
            }
        }
        return outcome;
    }

    /**
     * Maps the release string to a tag: "4.4*" gives "4x", "5.*" "5x", "6.*" "6x", "7.*" "7x".
     * Anything else, such as "4.3" or "8.0", gives "3x".
     */
    public static String getAndroidVersionTag() {
        String tag = "3x";
        if (androidRelease.startsWith("4.4")) {
            tag = "4x";
            System.out.println("KitKat version==>" + androidRelease);
        } else if (androidRelease.startsWith("5.")) {
            tag = "5x";
            System.out.println("Lollipop version==>" + androidRelease);
        } else if (androidRelease.startsWith("6.")) {
            tag = "6x";
            System.out.println("marshmallow version==>" + androidRelease);
        } else if (androidRelease.startsWith("7.")) {
            tag = "7x";
            System.out.println(" version==>" + androidRelease);
        }

        return tag;
    }

    /**
     * Returns the third whitespace-separated field, the size column. For example, " 179  32
     * 7761920 mmcblk1" gives "7761920". Returns "1" if the line has no space or fewer than three
     * fields.
     */
    public static String parsePartitionSize(String token) {
        Pattern pattern = Pattern.compile(" ");
        Matcher matcher = pattern.matcher(token);
        String size = "1";
        while (matcher.find()) {
            // The split works on the whole line and ignores the matcher. find only keeps the loop
            // going, and the first pass returns as soon as three fields exist.
            String[] strarray = token.trim().replaceAll(" +", " ").split(" ");
            for (int i = 0; i < strarray.length; i++) {
                if (i == 0) {
                    writeLog("major ID==>" + strarray[i]);
                } else if (i == 1) {
                    writeLog("minor ID==>" + strarray[i]);
                } else if (i == 2) {
                    writeLog("size==>" + strarray[i]);
                    return strarray[i];
                } else if (i == 3) {
                    writeLog("name==>" + strarray[i]);
                }
            }
        }
        return size;
    }

    /**
     * Appends one line to the log in the app's private data directory, creating the file first if
     * it is absent. Failures are printed and otherwise ignored.
     */
    public static void writeLog(String logit) {
        File mylog = new File("/data/data/in.co.telrato.partitionsdcard/Logfile.txt");
        if (!mylog.exists()) {
            try {
                mylog.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter writer = new BufferedWriter(
                    new FileWriter(mylog, true));
            writer.append(logit);
            writer.newLine();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
