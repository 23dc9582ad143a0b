/*
 * Opens the ConfigureSDcard screen from MainActivity when its view is clicked, building the intent
 * with the application context.
 */
package in.co.telrato.partitionsdcard;

import android.content.Intent;
import android.view.View;

class OpenConfigureListener implements View.OnClickListener {
    final MainActivity activity;

    OpenConfigureListener(MainActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), ConfigureSDcard.class);
        activity.startActivity(intent);
    }

}
