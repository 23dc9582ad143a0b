/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package in.co.telrato.partitionsdcard;

import android.content.DialogInterface;

/**
 * A dismiss listener for dialog.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final ConfigureSDcard activity;
    DialogDismissListener(ConfigureSDcard inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
