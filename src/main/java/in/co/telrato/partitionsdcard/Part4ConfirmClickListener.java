/*
 * Asks for confirmation before any partition 4 change. It shows an alert whose Yes button runs
 * Part4ApplyClickListener and whose No button runs Part4CancelClickListener. The name arrays are
 * held here so the apply step can turn spinner positions back into names.
 */
package in.co.telrato.partitionsdcard;

import android.support.v7.app.AlertDialog;
import android.view.View;

class Part4ConfirmClickListener implements View.OnClickListener {
    final Part4 part;
    final String[] fsTypes;
    final String[] actionNames;

    Part4ConfirmClickListener(Part4 part, String[] fsTypes, String[] actionNames) {
        this.part = part;
        this.fsTypes = fsTypes;
        this.actionNames = actionNames;
    }

    @Override
    public void onClick(View v) {

        new AlertDialog.Builder(part)
                .setTitle("Alert")
                .setMessage("Are you sure?")
                .setPositiveButton(android.R.string.yes, new Part4ApplyClickListener(this))
                .setNegativeButton(android.R.string.no, new Part4CancelClickListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
