/*
 * Opens the Part2 screen from MainActivity when its view is clicked, building the intent with the
 * application context.
 */
package in.co.telrato.partitionsdcard;

import android.content.Intent;
import android.view.View;

class OpenPart2Listener implements View.OnClickListener {
    final MainActivity activity;

    OpenPart2Listener(MainActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), Part2.class);
        activity.startActivity(intent);
    }
}
