/*
 * Negative button of the partition 4 confirmation dialog. It only dismisses the dialog, so nothing
 * is saved or run.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;

class Part4CancelClickListener implements DialogInterface.OnClickListener {
    final Part4ConfirmClickListener parent;
    Part4CancelClickListener(Part4ConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
