/*
 * Reacts to each event under the watched path by logging the entry name, reading the DEVNAME line
 * from /sys/dev/block/<name>/uevent through a root shell, and storing the raw output in the JVM
 * system property MSD.
 */
package in.co.telrato.partitionsdcard;

import android.os.FileObserver;

class DeviceEventObserver extends FileObserver {
    final ConfigureSDcard activity;

    DeviceEventObserver(ConfigureSDcard inActivity, String path ) {
        super(path);
        activity = inActivity;
    }

    @Override
    public void onEvent(int event, String path) {
        SdCardUtils.writeLog("Device: [/dev/block/vold/" + path + "]");
        String rawLine = SdCardUtils.runSuCommand("C",   "inotify_setup", "grep DEVNAME " + shellQuote("/sys/dev/block/" + path + "/uevent"), true);
        System.setProperty("MSD", rawLine);
        SdCardUtils.writeLog("Prop: @ " + rawLine);
        SdCardUtils.writeLog("isetup DONE.");
    }

    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
