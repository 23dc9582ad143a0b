/*
 * Reload button handler: it shows a snackbar, then has MainActivity refresh its partition sizes,
 * so the message appears before the refresh runs.
 */
package in.co.telrato.partitionsdcard;

import android.support.design.widget.Snackbar;
import android.view.View;

class ReloadDataListener implements View.OnClickListener {
    final MainActivity activity;

    ReloadDataListener( MainActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View view) {


        Snackbar.make(view, "Reloaded data from disk!", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        activity.refreshPartitionSizes();


    }
}
