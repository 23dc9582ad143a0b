/*
 * Shows the chosen file system type in the ScreenTwo mode label. An entry starting with "File" is
 * skipped, so the label keeps its previous text.
 */
package in.co.telrato.partitionsdcard;

import android.view.View;
import android.widget.AdapterView;

class ScreenTwoFsTypeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final ScreenTwo screenTwo;
    final String[] fsTypes;

    ScreenTwoFsTypeItemSelectedListener(ScreenTwo screenTwo, String[] fsTypes) {
        this.screenTwo = screenTwo;
        this.fsTypes = fsTypes;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // pos indexes fsTypes directly, so the array must follow the spinner's order.
        String fs = fsTypes[pos];
        if (!fs.startsWith("File"))
            screenTwo.modeText.setText("File System type:  " + fs);
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}

}
