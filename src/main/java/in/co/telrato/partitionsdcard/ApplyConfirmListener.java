/*
 * Carries out a confirmed apply from Part2: it stores the chosen mode, action and sizes in
 * preferences, then turns the selected action into a root command on partition 2 of the configured
 * card. Create and Delete pipe fdisk keystrokes through PartitionToolUtils.runPartitionCommand on
 * the calling thread. Format builds a mke2fs or newfs_msdos command line, places it in a JVM
 * system property and starts BackgroundIntentService. The modes and actions arrays must line up
 * with the spinners, because the selected positions index straight into them.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Confirmation listener for the apply button.
 */
class ApplyConfirmListener implements DialogInterface.OnClickListener {
    final ApplyChangesClickListener parent;

    ApplyConfirmListener(ApplyChangesClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The "currentmode" key is written twice, so after these four calls it holds "Action"; the
        // chosen mode and action go to their own keys.
        Partition2Prefs.putString("currentmode", "Mode", parent.parent);
        Partition2Prefs.putString("modeselectedvalue", parent.modes[parent.parent.modeSpinner.getSelectedItemPosition()], parent.parent);
        Partition2Prefs.putString("currentmode", "Action", parent.parent);
        Partition2Prefs.putString("actionmodeselectedvalue", parent.actions[parent.parent.actionSpinner.getSelectedItemPosition()], parent.parent);

        // With startValue 2 and partitionSize 4, currentvalue becomes 4 and endvalue becomes 6.
        Partition2Prefs.putInt("currentvalue", parent.parent.partitionSize, parent.parent);
        Partition2Prefs.putInt("endvalue", parent.parent.startValue + parent.parent.partitionSize, parent.parent);
        Toast.makeText(parent.parent.getApplicationContext(), "Your data has been saved successfully.", Toast.LENGTH_LONG).show();

        String action = parent.actions[parent.parent.actionSpinner.getSelectedItemPosition()];
        String mode = parent.modes[parent.parent.modeSpinner.getSelectedItemPosition()];
        String busyboxPath = "";
        String cmdMke2fs = "";
        // Releases other than 4.4, 5, 6 and 7 get the "3x" tag and use the tools in the app's data
        // folder; those four use the copies under /system/xbin/psd.
        if (SdCardUtils.getAndroidVersionTag().equals("3x")) {
            busyboxPath = "/data/data/in.co.telrato.partitionsdcard/library/armeabi/busybox ";
            cmdMke2fs = "/data/data/in.co.telrato.partitionsdcard/library/armeabi/libmke2fs.so ";
        } else {
            busyboxPath = "/system/xbin/psd/library/armeabi/busybox-pie ";
            cmdMke2fs = "/system/xbin/psd/library/armeabi/libmke2fs-pie.so ";
        }
        // The device path is single-quoted, so a card name with spaces or shell characters reaches
        // fdisk as one argument.
        String cmd = busyboxPath + " fdisk " + shellQuote("/dev/block/" + parent.parent.getSdCardName());
        Boolean logit = true;
        if (action.equals("Create")) {

            // A partitionSize of 4 gives "+4G", which runPartitionCommand sends after the
            // new-primary keystrokes for partition 2, followed by w to write the table.
            String size = "+" + parent.parent.partitionSize + "G";
            System.out.println("Create: action:n" + "pnum:" + 2 + "size:" + size);
            PartitionToolUtils.runPartitionCommand("Create", "n", "2", size, cmd, logit);
            Toast.makeText(parent.parent.getApplicationContext(), "Partition Created. Reboot device Recommended.", Toast.LENGTH_LONG).show();
        } else if (action.equals("Delete")) {
            System.out.println("Delete: action:" + "d" + "pnum:" + 2 + "size:" + "+0" + "G");

            // The size is passed, but the "d" branch of runPartitionCommand sends only d, the
            // partition number and w.
            PartitionToolUtils.runPartitionCommand("P", "d", "2", "+0" + "G", cmd, logit);
        } else if (action.equals("Format")) {
            String formatcmd = "";
            // vfat falls back to mke2fs when /system/bin/newfs_msdos is missing, and every other
            // mode formats with mke2fs; the target is always partition 2, for example mmcblk1p2.
            if (mode.equals("vfat")) {
                File vfatcheck = new File("/system/bin/newfs_msdos");
                if (!vfatcheck.exists()) {
                    formatcmd = cmdMke2fs + " " + shellQuote("/dev/block/" + parent.parent.getSdCardName() + "p2");
                    Toast.makeText(parent.parent.getApplicationContext(), "vfat not found, formating as ext2.", Toast.LENGTH_LONG).show();
                } else
                    formatcmd = "/system/bin/newfs_msdos " + shellQuote("/dev/block/" + parent.parent.getSdCardName() + "p2");
            } else {
                formatcmd = cmdMke2fs + " " + shellQuote("/dev/block/" + parent.parent.getSdCardName() + "p2");
            }
            System.out.println("Format: action:f" + "pnum:" + 2 + "size:" + "+0" + "G" + "cmd:" + formatcmd);
            // The start call passes only the context, so the command has to be in this property
            // before the service is started.
            System.setProperty("PartitionSDCard_cmd", formatcmd);

            BackgroundIntentService.start(parent.parent.getApplicationContext());
        }
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'', so O'x becomes
     * 'O'\''x'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
