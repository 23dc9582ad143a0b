/*
 * Saves the device chosen in the spinner as the sdcardname setting, and refuses the "Select"
 * placeholder with a snackbar.
 */
package in.co.telrato.partitionsdcard;

import android.support.design.widget.Snackbar;
import android.view.View;

class SaveConfigListener implements View.OnClickListener {
    final ConfigureSDcard activity;

    SaveConfigListener(ConfigureSDcard inParent) {
        activity = inParent;
    }

    @Override
    public void onClick(View v) {

        //check valid entry
        if (activity.selectedDevice.equals("Select")) {
            Snackbar.make(v, "Select Valid Device.", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            Snackbar.make(v, "Configuration Saved : " + activity.selectedDevice, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            // Only the bare name is stored, so "/dev/block/mmcblk1" is saved as "mmcblk1", the
            // same form the manual entry dialog asks for.
            String newValue = activity.selectedDevice.replace("/dev/block/", "");
            activity.saveSetting("sdcardname", newValue);

        }

    }
}
