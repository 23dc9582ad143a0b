/*
 * Saves the auto-detected device when the floating button is pressed: it stores the size and the
 * bare device name as settings, then stops the vold watch that AutoSearchListener started.
 */
package in.co.telrato.partitionsdcard;

import android.support.design.widget.Snackbar;
import android.view.View;

class AutoDetectSaveListener implements View.OnClickListener {
    final SdCardDetectReceiver receiver;

    AutoDetectSaveListener(SdCardDetectReceiver inReceiver) {
        receiver = inReceiver;

    }

    @Override
    public void onClick(View v) {

        Snackbar.make(v, "Auto-Detected Configuration Saved.", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        // The size string is halved and divided by 1024 twice, so "16777216" gives 8.0, the same
        // figure DeviceSelectionListener shows as GB.
        float esize = Float.parseFloat(receiver.activity.readDeviceSize(receiver.activity.selectedDevice)) / 2 / 1024 / 1024;
        receiver.activity.saveSetting("esize", esize + "");
        if (!receiver.activity.selectedDevice.equals("Select")) {
            String newValue = receiver.activity.selectedDevice.replace("/dev/block/", "");
            receiver.activity.saveSetting("sdcardname", newValue);
        }

        receiver.activity.stopWatchingVold();
    }
}
