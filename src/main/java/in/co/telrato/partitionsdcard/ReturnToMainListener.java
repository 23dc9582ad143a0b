/*
 * Leaves the configure screen: it installs the helper binaries, then refreshes partition sizes on
 * the activity, in that order, and finally starts MainActivity.
 */
package in.co.telrato.partitionsdcard;

import android.content.Intent;
import android.view.View;

class ReturnToMainListener implements View.OnClickListener {
    final ConfigureSDcard activity;

    ReturnToMainListener(ConfigureSDcard inParent) {
        activity = inParent;
    }

    @Override
    public void onClick(View v) {
        activity.installBinaries();
        activity.refreshPartitionSizes();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
