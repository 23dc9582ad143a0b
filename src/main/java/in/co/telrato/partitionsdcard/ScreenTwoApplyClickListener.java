/*
 * Runs the confirmed action for partition 1. It saves the spinner choices and the seekbar value to
 * the Partition1 preferences and shows a saved toast. It then builds a busybox fdisk command for
 * the SD card and either creates or deletes partition 1 through PartitionToolUtils, or formats it
 * through BackgroundIntentService. Unlike the other partitions, the size here is the raw seekbar
 * value, with no start offset.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class ScreenTwoApplyClickListener implements DialogInterface.OnClickListener {

    final ScreenTwoConfirmClickListener parent;


    ScreenTwoApplyClickListener(ScreenTwoConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // currentmode is written twice in a row, so the value left stored is "Action".
        Partition1Prefs.putString("currentmode", "Mode", parent.screenTwo);
        // Spinner positions index straight into fsTypes and actionNames, so each array must match
        // its spinner's order. Position -1, meaning no selection, would throw.
        Partition1Prefs.putString("modeselectedvalue", parent.fsTypes[parent.screenTwo.modeSpinner
                .getSelectedItemPosition()], parent.screenTwo);
        //Save Spinner selected value in preferences - For Action Spinner
        Partition1Prefs.putString("currentmode", "Action", parent.screenTwo);
        Partition1Prefs.putString("actionmodeselectedvalue", parent.actionNames[parent.screenTwo.actionSpinner
                .getSelectedItemPosition()], parent.screenTwo);
        //partition size value set to the current size value of seekbar
        Partition1Prefs.putInt("currentvalue", parent.screenTwo.currentValue, parent.screenTwo);
        // currentValue is stored as both size and end, since partition 1 is sized from position
        // zero of the seekbar.
        Partition1Prefs.putInt("endvalue", parent.screenTwo.currentValue, parent.screenTwo);
        // The toast confirms only the preference writes and appears before, and regardless of, the
        // partition command.
        Toast.makeText(parent.screenTwo.getApplicationContext(),
                "Your data has been saved successfully.",
                Toast.LENGTH_LONG).show();

        String SelValue = parent.actionNames[parent.screenTwo.actionSpinner
                .getSelectedItemPosition()];
        String fsTypeVal = parent.fsTypes[parent.screenTwo.modeSpinner
                .getSelectedItemPosition()];
        String busyboxPath = "/system/xbin/psd/library/armeabi/busybox-pie ";

        String pnumber = "1";
        String cmdMke2fs = "/system/xbin/psd/library/armeabi/libmke2fs-pie.so ";
        // "3x" mode uses the binaries in the app's data directory
        if (SdCardUtils.getAndroidVersionTag().equals("3x")) {
            busyboxPath = "/data/data/in.co.telrato.partitionsdcard/library/armeabi/busybox ";
            cmdMke2fs = "/data/data/in.co.telrato.partitionsdcard/library/armeabi/libmke2fs.so ";
        }


        String partSize = "+0G";
        String fdiskCmd = " fdisk /dev/block/";
        // With SD card name mmcblk1 this gives the busybox path followed by "fdisk
        // /dev/block/mmcblk1". The spaces at the join keep the two parts apart.
        fdiskCmd = busyboxPath + fdiskCmd + parent.screenTwo.getSdCardName();

        Boolean logit = true;
        // An action name other than Create, Delete or Format ends here after saving.
        if (SelValue.equals("Create")) {
            // Seekbar value 5 gives "+5G". Delete passes the untouched "+0G".
            partSize = "+" + parent.screenTwo.currentValue + "G";
            System.out.println("Create: action:n" + "pnum:" + pnumber
                    + "size:" + partSize);
            PartitionToolUtils.runPartitionCommand("Create", "n", "1", partSize, fdiskCmd, logit);
            Toast.makeText(parent.screenTwo.getApplicationContext(), "Partition Created. Reboot device Recommended.", Toast.LENGTH_LONG).show();
        } else if (SelValue.equals("Delete")) {
            pnumber = "1";
            System.out.println("Delete: action:" + "d"
                    + "pnum:" + pnumber + "size:" + partSize);
            PartitionToolUtils.runPartitionCommand("P", "d", pnumber, partSize, fdiskCmd, logit);
        } else if (SelValue.equals("Format")) {
            pnumber = "1";
            // Device node of the partition, for example " /dev/block/mmcblk1p1". The leading space
            // separates it from the newfs_msdos path.
            String partitionPath = " /dev/block/" + parent.screenTwo.getSdCardName() + "p" + pnumber;
            String cmdFinal;
            // vfat uses newfs_msdos only if that file exists and falls back to mke2fs with a toast
            // otherwise. Every other fsTypes value goes to mke2fs.
            if (fsTypeVal.equals("vfat")) {
                File newfs_vfat = new File("/system/bin/newfs_msdos");
                if (newfs_vfat.exists() != true) {
                    cmdFinal = cmdMke2fs + partitionPath;
                    Toast.makeText(parent.screenTwo.getApplicationContext(),
                            "vfat not found, formating as ext2.",
                            Toast.LENGTH_LONG).show();
                } else {
                    cmdFinal = "/system/bin/newfs_msdos" + partitionPath;
                }
            } else {
                cmdFinal = cmdMke2fs + partitionPath;
            }
            System.out.println("Format: action:" + "f" + "pnum:"
                    + pnumber + "size:" + partSize + "cmd:" + cmdFinal);
            // start receives only a context, so the command is placed in this property before the
            // service starts.
            System.setProperty("PartitionSDCard_cmd", cmdFinal);
            BackgroundIntentService.start(parent.screenTwo.getApplicationContext());
        }
    }
}
