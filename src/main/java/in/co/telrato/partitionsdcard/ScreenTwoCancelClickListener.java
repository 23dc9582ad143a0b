/*
 * Negative button of the partition 1 confirmation dialog. It only dismisses the dialog, so no
 * preference is written and no command runs.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;

class ScreenTwoCancelClickListener implements DialogInterface.OnClickListener {
    final ScreenTwoConfirmClickListener parent;

    ScreenTwoCancelClickListener(ScreenTwoConfirmClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
