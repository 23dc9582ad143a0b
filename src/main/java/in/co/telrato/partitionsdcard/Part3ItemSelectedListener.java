/*
 * Mirrors the action spinner's choice into the submit label on the partition 3 screen. An entry
 * such as "Format" becomes the label text, while any entry starting with "Action" shows "Cancel".
 */
package in.co.telrato.partitionsdcard;

import android.view.View;
import android.widget.AdapterView;

class Part3ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final Part3 part;
    final String[] items;

    Part3ItemSelectedListener(Part3 part, String[] items) {
        this.part = part;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {		
		
		String p = items[pos];		
		if(!p.startsWith("Action")){
			part.submitText.setText(items[pos]);
		}else
			part.submitText.setText("Cancel");
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}
}
