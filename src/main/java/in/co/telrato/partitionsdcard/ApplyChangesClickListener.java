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

    /**
     * Nothing is applied here. The Yes listener does the work, and No only dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(parent)
                .a("Alert")
                .b("Are you sure?")
                .a(android.R.string.yes, new ApplyConfirmListener(this)).b(android.R.string.no, new ApplyCancelListener(this))
                .a(android.R.drawable.ic_dialog_alert)
                .c();
    }
}
