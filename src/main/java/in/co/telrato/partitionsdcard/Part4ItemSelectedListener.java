/*
 * Mirrors the action spinner's choice into the submit label on the partition 4 screen. An entry
 * such as "Delete" becomes the label text, while any entry starting with "Action" shows "Cancel".
 */
package in.co.telrato.partitionsdcard;

import android.view.View;
import android.widget.AdapterView;

class Part4ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final Part4 part;
    final String[] items;

    Part4ItemSelectedListener(Part4 part, String[] items) {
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
