/*
 * Shows the chosen file system type in the partition 4 screen's mode label. An entry starting with
 * "File" leaves the label unchanged, so the previous text stays.
 */
package in.co.telrato.partitionsdcard;

import android.view.View;
import android.widget.AdapterView;

class Part4FsTypeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final Part4 part;
    final String[] fsTypes;

    Part4FsTypeItemSelectedListener(Part4 part, String[] fsTypes) {
        this.part = part;
        this.fsTypes = fsTypes;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // pos indexes fsTypes directly, so the array must follow the spinner's order.
        String fs = fsTypes[pos];
        if(!fs.startsWith("File"))
            part.modeText.setText("File System type: " + fsTypes[pos]);
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}
}
