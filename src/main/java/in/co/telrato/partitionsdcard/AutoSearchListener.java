/*
 * Starts auto-detection of the card: it begins watching vold for mount changes, registers the
 * activity's receiver for the detect action, then starts BackgroundIntentService2.
 */
package in.co.telrato.partitionsdcard;

import android.content.IntentFilter;
import android.support.design.widget.Snackbar;
import android.view.View;

class AutoSearchListener implements View.OnClickListener {
    final ConfigureSDcard activity;

    AutoSearchListener(ConfigureSDcard inParent) {
        activity = inParent;
    }

    @Override
    public void onClick(View view) {

        // The receiver is registered before the service starts, so it is already listening when
        // the service begins.
        Snackbar.make(view, "Auto Search on...Remove and reinsert the card.", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();

        //start observing for fs mount/umount
        activity.startWatchingVold();
        //register for ack.
        activity.registerReceiver(activity.receiver, new IntentFilter("in.co.telrato.partitionsdcard_detect"));
        //start the service.
        BackgroundIntentService2.start(activity.getApplicationContext());
    }
}
