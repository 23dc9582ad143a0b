/*
 * Click handler that starts AboutActivity. The intent is built from the application context and
 * started through the held main screen.
 */
package in.co.telrato.partitionsdcard;

import android.content.Intent;
import android.view.View;

/**
 * Opens the About screen from the main screen.
 */
class OpenAboutListener implements View.OnClickListener {
    final MainActivity activity;

    OpenAboutListener(MainActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), AboutActivity.class);
        activity.startActivity(intent);
    }
}
