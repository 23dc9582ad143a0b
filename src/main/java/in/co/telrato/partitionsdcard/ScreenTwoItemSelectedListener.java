/*
 * Mirrors the action spinner's choice into the ScreenTwo submit label. An entry such as "Create"
 * becomes the label text, while any entry starting with "Action" shows "Cancel" instead.
 */
package in.co.telrato.partitionsdcard;

import android.view.View;
import android.widget.AdapterView;

class ScreenTwoItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final ScreenTwo screenTwo;
    final String[] items;


    ScreenTwoItemSelectedListener(ScreenTwo screenTwo, String[] items) {
        this.screenTwo = screenTwo;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {

        // pos indexes items directly, so the array must follow the spinner's order.
        String p = items[pos];
        if (!p.startsWith("Action")) {
            screenTwo.submitText.setText(items[pos]);
        } else
            screenTwo.submitText.setText("Cancel");

    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }
}
