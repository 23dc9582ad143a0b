/*
 * Updates Part2's file-system label from the mode spinner; entries starting with "File", such as a
 * hint row, leave the label as it was.
 */
package in.co.telrato.partitionsdcard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selection listener, shows the chosen file system type.
 */
class FileSystemSelectListener implements AdapterView.OnItemSelectedListener {
    final Part2 parent;
    final String[] options;

    FileSystemSelectListener( Part2 inParent, String[] inOptions) {
        parent = inParent;
        options = inOptions;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Choosing "ext2" shows "File System type:  ext2", with two spaces after the colon.
        if (!options[i].startsWith("File")) {
            parent.modeText.setText("File System type:  " + options[i]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //Do nothing
    }
}
