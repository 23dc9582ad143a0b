/*
 * Runs the confirmed action for partition 4. It saves the spinner choices and the size to the
 * Partition4 preferences and shows a saved toast. It then builds a busybox fdisk command for the
 * SD card and either creates or deletes partition 4 through PartitionToolUtils, or formats it
 * through BackgroundIntentService. The binary paths depend on SdCardUtils.getAndroidVersionTag().
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class Part4ApplyClickListener implements DialogInterface.OnClickListener {
    final Part4ConfirmClickListener parent;

    Part4ApplyClickListener(Part4ConfirmClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // currentmode is written twice in a row, so the value left stored is "Action".
        Partition4Prefs.putString("currentmode", "Mode", parent.part);
        // Spinner positions index straight into fsTypes and actionNames, so each array must match
        // its spinner's order. Position -1, meaning no selection, would throw.
        Partition4Prefs.putString("modeselectedvalue", parent.fsTypes[parent.part.modeSpinner.getSelectedItemPosition()], parent.part);
        //Save Spinner selected value in preferences - For Action Spinner
        Partition4Prefs.putString("currentmode", "Action", parent.part);
        Partition4Prefs.putString("actionmodeselectedvalue", parent.actionNames[parent.part.actionSpinner
                .getSelectedItemPosition()], parent.part);
        //partition size value set to the current size value of seekbar
        int prefsPartSize = parent.part.partitionSize;
        Partition4Prefs.putInt("currentvalue", prefsPartSize, parent.part);
        //end value = start value + partition size.
        int prefsEndValue = parent.part.startValue + parent.part.partitionSize;
        // The stored end equals the seekbar position, because partitionSize is progress minus
        // startValue. For example, startValue 8 and size 3 store 11.
        Partition4Prefs.putInt("endvalue", prefsEndValue, parent.part);
        // The toast confirms only the preference writes and appears before, and regardless of, the
        // partition command.
        Toast.makeText(parent.part.getApplicationContext(),
                "Your data has been saved successfully.",
                Toast.LENGTH_LONG).show();

        String SelValue = parent.actionNames[parent.part.actionSpinner
                .getSelectedItemPosition()];
        String fsTypeVal = parent.fsTypes[parent.part.modeSpinner
                .getSelectedItemPosition()];
        String busyboxPath = "/system/xbin/psd/library/armeabi/busybox-pie ";

        String pnumber = "4";
        String cmdMke2fs = "/system/xbin/psd/library/armeabi/libmke2fs-pie.so ";
        // "3x" mode uses the binaries in the app's data directory
        if(SdCardUtils.getAndroidVersionTag().equals("3x")) {
            busyboxPath = "/data/data/in.co.telrato.partitionsdcard/library/armeabi/busybox ";
            cmdMke2fs = "/data/data/in.co.telrato.partitionsdcard/library/armeabi/libmke2fs.so ";
        }


        String partSize = "+0G";
        String fdiskCmd = " fdisk /dev/block/";
        // With SD card name mmcblk1 this gives the busybox path followed by "fdisk
        // /dev/block/mmcblk1". The spaces at the join keep the two parts apart.
        fdiskCmd = busyboxPath + fdiskCmd + parent.part.getSdCardName();
        Boolean logit=true;
        // An action name other than Create, Delete or Format ends here after saving.
        if (SelValue.equals("Create")) {
            // Builds an fdisk-style relative size, so size 3 gives "+3G". Delete passes the
            // untouched "+0G".
            partSize = "+" + parent.part.partitionSize + "G";
            System.out.println("Create: action:n" + "pnum:" + pnumber
                    + "size:" + partSize);
            PartitionToolUtils.runPartitionCommand("Create", "n", "4", partSize, fdiskCmd,logit);
            Toast.makeText(parent.part.getApplicationContext(), "Partition Created. Reboot device Recommended.", Toast.LENGTH_LONG).show();
        } else if (SelValue.equals("Delete")) {
            pnumber = "4";
            System.out.println("Delete: action:" + "d"
                    + "pnum:" + pnumber + "size:" + partSize);
            PartitionToolUtils.runPartitionCommand("P", "d", pnumber, partSize, fdiskCmd,logit);
        } else if (SelValue.equals("Format")) {
            pnumber = "4";
            // Device node of the partition, for example " /dev/block/mmcblk1p4". The leading space
            // separates it from the newfs_msdos path, which lacks a trailing space.
            String partitionPath = " /dev/block/" + parent.part.getSdCardName()
                    + "p" + pnumber;
            String cmdFinal;
            // vfat uses newfs_msdos only if that file exists and falls back to mke2fs with a toast
            // otherwise. Every other fsTypes value goes to mke2fs.
            if (fsTypeVal.equals("vfat")) {
                File newfs_vfat = new File(
                        "/system/bin/newfs_msdos");
                if (newfs_vfat.exists()!=true) {
                    cmdFinal = cmdMke2fs + partitionPath;
                    Toast.makeText(parent.part.getApplicationContext(),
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
            BackgroundIntentService.start(parent.part.getApplicationContext());
        }
    }
}
