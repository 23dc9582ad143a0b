/*
 * Handles the "no" button of the apply confirmation by dismissing the dialog, so nothing is saved
 * or run.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;

/**
 * Cancellation listener for Apply.
 */
class ApplyCancelListener implements DialogInterface.OnClickListener {
        final ApplyChangesClickListener parent;

        ApplyCancelListener(ApplyChangesClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
