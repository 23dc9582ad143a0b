/*
 * Opens the Part3 screen from MainActivity when its view is clicked, building the intent with the
 * application context.
 */
package in.co.telrato.partitionsdcard;

import android.content.Intent;
import android.view.View;

class OpenPart3Listener implements View.OnClickListener {
    final MainActivity activity;

    OpenPart3Listener(MainActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), Part3.class);
        activity.startActivity(intent);
    }
}
