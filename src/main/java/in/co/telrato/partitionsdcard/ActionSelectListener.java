/*
 * Keeps the submit button's label in step with Part2's action spinner: choosing an entry shows its
 * text, while any entry starting with "Action", such as a hint row, shows "Cancel" instead.
 */
package in.co.telrato.partitionsdcard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Action selection listener, updates the submit button text.
 */
class ActionSelectListener implements  AdapterView.OnItemSelectedListener {

    final Part2 parent;
    final String[] options;

    ActionSelectListener( Part2 inParent, String[] inOptions) {
        parent = inParent;
        options = inOptions;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // With options {"Action", "Create"}, index 1 sets the label to "Create" and index 0 sets
        // it to "Cancel".
        if (!options[i].startsWith("Action")) {
            parent.submitText.setText(options[i]);
        }
        else{
            parent.submitText.setText("Cancel");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
