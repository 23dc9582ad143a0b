/*
 * Opens a dialog that asks for the card's device name, such as mmcblk1, as plain text. The OK
 * listener is given the EditText itself, so it reads the text at the moment OK is pressed.
 */
package in.co.telrato.partitionsdcard;

import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

class ManualEntryDialogListener implements View.OnClickListener {

    final ConfigureSDcard activity;

    ManualEntryDialogListener(ConfigureSDcard inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("SD-Card device (ex: mmcblk1)");
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);
        alert.setPositiveButton("OK", new ManualEntryOkListener(this, input));
        alert.setNegativeButton("Cancel", new ManualEntryCancelListener(this));
        alert.show();
    }
}
