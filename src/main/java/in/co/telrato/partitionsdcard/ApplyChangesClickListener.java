/*
 * Opens a yes/no confirmation when Part2's apply button is pressed; only the yes path,
 * ApplyConfirmListener, saves settings and runs a partition command.
 */
package in.co.telrato.partitionsdcard;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Apply button listener, asks for confirmation.
 */
class ApplyChangesClickListener implements View.OnClickListener {
    final Part2 parent;
    final String[] actions;
    final String[] modes;

    ApplyChangesClickListener(Part2 parent, String[] modes, String[] actions) {
        this.parent = parent;
        this.modes = modes;
        this.actions = actions;
    }

    @Override
    public void onClick(View v) {
        // Both dialog listeners get this object, through which they reach Part2 and the mode and
        // action arrays that its spinner positions index.
        new AlertDialog.Builder(parent)
                .setTitle("Alert")
                .setMessage("Are you sure?")
                .setPositiveButton(android.R.string.yes, new ApplyConfirmListener(this)).setNegativeButton(android.R.string.no, new ApplyCancelListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
