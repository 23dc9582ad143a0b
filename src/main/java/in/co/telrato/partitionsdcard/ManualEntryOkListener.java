/*
 * Takes the device name typed into the manual entry dialog and stores it in the activity's
 * previousDevice. If it is not empty, it is saved as the sdcardname setting and confirmed with a
 * toast.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ManualEntryOkListener implements DialogInterface.OnClickListener {
    final ManualEntryDialogListener parent;
    final EditText inputText;

    ManualEntryOkListener(ManualEntryDialogListener inParent, EditText inInputText) {
        parent = inParent;
        inputText = inInputText;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        //get the entered value
        parent.activity.previousDevice =
                inputText.getText().toString();
        Toast toast;
        // Empty input still replaces previousDevice but saves nothing; the toast then reads only
        // "Provide valid entry".
        if (parent.activity.previousDevice == null ||
                parent.activity.previousDevice.equals("")) {
            toast = Toast.makeText(parent.activity,
                    "Provide valid entry" + parent.activity.previousDevice,
                    Toast.LENGTH_LONG);
            toast.show();

        } else {
            // The name is saved exactly as typed, with no /dev/block/ prefix removed, so "mmcblk1"
            // is the expected form.
            parent.activity.saveSetting("sdcardname", parent.activity.previousDevice);
            toast = Toast.makeText(parent.activity,
                    "Configuration Saved : " + parent.activity.previousDevice,
                    Toast.LENGTH_LONG);
            toast.show();
        }

    }
}
