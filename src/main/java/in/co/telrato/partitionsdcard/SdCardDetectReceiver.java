/*
 * Handles the detect broadcast from auto-search: it takes the card name from the sdcardname extra
 * and makes it the selected device. It then rebuilds the configure layout with a fresh device
 * list, preselects the card and wires the floating button to save it.
 */
package in.co.telrato.partitionsdcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.widget.ArrayAdapter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;

class SdCardDetectReceiver extends BroadcastReceiver {
    final ConfigureSDcard activity;

    SdCardDetectReceiver(ConfigureSDcard inActivity) {
        activity = inActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SdCardUtils.writeLog("CSD R TODO:");
        Bundle b = intent.getExtras();
        // The extra must hold the bare name, such as mmcblk1, because /dev/block/ is added in
        // front of it.
        String sdcard = b.getString("sdcardname");

        //fix up SD name
        activity.selectedDevice = "/dev/block/" + sdcard;
        SdCardUtils.writeLog("Detected SD:" + sdcard);

        ArrayList<String> devices = activity.listBlockDevices();
        // setContentView replaces every view, so the spinner and floating button must be looked up
        // again and given a new adapter and listener.
        activity.setContentView(R.layout.activity_configure_sdcard);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, devices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        MaterialSpinner spinner = (MaterialSpinner) activity.findViewById(R.id.device_name);
        spinner.setAdapter(adapter);
        spinner.setFloatingLabelText("Auto-Detected External Storage..verify and Save.");
        // The spinner index is one past the list index, so a card at list index 2 is selected with
        // 3; a card missing from the list leaves the selection unchanged.
        int pos = devices.indexOf("/dev/block/" + sdcard);
        if (pos != -1) {
            spinner.setSelection(pos + 1);
        }
        //add button click listener for the floating action button.
        FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        fab.setOnClickListener(new AutoDetectSaveListener(this));
    }
}
