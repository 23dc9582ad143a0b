/*
 * Cancel button of the manual device dialog; cancel, unlike dismiss, also fires any cancel
 * listener set on the dialog.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;

class ManualEntryCancelListener implements DialogInterface.OnClickListener {
    final ManualEntryDialogListener parent;

    ManualEntryCancelListener(ManualEntryDialogListener inParent) {
        parent = inParent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
