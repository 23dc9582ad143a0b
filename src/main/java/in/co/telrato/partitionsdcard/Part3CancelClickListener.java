/*
 * Negative button of the partition 3 confirmation dialog. It only dismisses the dialog, so nothing
 * is saved or run.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;

class Part3CancelClickListener implements DialogInterface.OnClickListener {
    final Part3ConfirmClickListener parent;

    Part3CancelClickListener(Part3ConfirmClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
