/*
 * Records the device picked in the configure screen's spinner and, for any entry other than the
 * "Select" placeholder, shows and saves its size.
 */
package in.co.telrato.partitionsdcard;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;

class DeviceSelectionListener implements AdapterView.OnItemSelectedListener {
    final ConfigureSDcard activity;

    DeviceSelectionListener(ConfigureSDcard inParent) {
        activity = inParent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // selectedDevice is set even for "Select", which SaveConfigListener then refuses to save.
        activity.selectedDevice = parent.getItemAtPosition(pos).toString();
        if (!(activity.selectedDevice.equals("Select"))) {
            // Without a row view nothing is shown or saved, because the Snackbar needs a view to
            // attach to.
            if (view != null) {
                // Precondition: readDeviceSize must return a number string; "16777216" becomes 8.0
                // after halving and two divisions by 1024.
                float esize = Float.parseFloat(activity.readDeviceSize(activity.selectedDevice)) / 2 / 1024 / 1024;
                Snackbar.make(view, activity.selectedDevice + " has " + esize + " GB", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // Saved as the float's text, for example "8.0".
                activity.saveSetting("esize", esize + "");
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        Snackbar.make(parent, "Configure External Storage device", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
}
