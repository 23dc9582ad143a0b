/*
 * Asks for confirmation before any partition 1 change. It shows an alert whose Yes button runs
 * ScreenTwoApplyClickListener and whose No button runs ScreenTwoCancelClickListener. The file
 * system and action name arrays are held here so the apply step can turn spinner positions back
 * into names.
 */
package in.co.telrato.partitionsdcard;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ScreenTwoConfirmClickListener implements View.OnClickListener {
    final ScreenTwo screenTwo;
    final String[] fsTypes;
    final String[] actionNames;

    ScreenTwoConfirmClickListener(ScreenTwo screenTwo, String[] fsTypes, String[] actionNames) {
        this.screenTwo = screenTwo;
        this.fsTypes = fsTypes;
        this.actionNames = actionNames;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(screenTwo)
                .setTitle("Attention!")
                .setMessage("Are you sure?")
                .setPositiveButton(android.R.string.yes, new ScreenTwoApplyClickListener(this))
                .setNegativeButton(android.R.string.no, new ScreenTwoCancelClickListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
