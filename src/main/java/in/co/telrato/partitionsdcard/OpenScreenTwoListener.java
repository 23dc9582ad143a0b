/*
 * Opens the ScreenTwo screen from MainActivity when its view is clicked, building the intent with
 * the application context.
 */
package in.co.telrato.partitionsdcard;

import android.content.Intent;
import android.view.View;

class OpenScreenTwoListener implements View.OnClickListener {
    final MainActivity activity;

    OpenScreenTwoListener(MainActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), ScreenTwo.class);
        activity.startActivity(intent);
    }

}
