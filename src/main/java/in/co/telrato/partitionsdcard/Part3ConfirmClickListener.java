/*
 * Asks for confirmation before any partition 3 change. It builds a warning dialog whose Yes button
 * runs Part3ApplyClickListener and whose No button runs Part3CancelClickListener. The two name
 * arrays are held here so the apply step can turn spinner positions back into names.
 */
package in.co.telrato.partitionsdcard;

import android.support.v7.app.AlertDialog;
import android.view.View;

class Part3ConfirmClickListener implements View.OnClickListener {

    final Part3 part;
    final String[] fsTypes;
    final String[] actionNames;

    Part3ConfirmClickListener(Part3 part, String[] fsTypes, String[] actionNames) {
        this.part = part;
        this.fsTypes = fsTypes;
        this.actionNames = actionNames;
    }

    @Override
    public void onClick(View v) {

        new AlertDialog.Builder(part)
                .setTitle("Warning!")
                .setMessage("Are you sure to Proceed?")
                .setPositiveButton(android.R.string.yes, new Part3ApplyClickListener(this))
                .setNegativeButton(android.R.string.no, new Part3CancelClickListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
