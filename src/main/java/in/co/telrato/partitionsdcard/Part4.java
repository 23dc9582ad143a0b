/*
 * Sets up partition 4's screen. Partition 3's saved end value, 0 if unsaved, becomes startValue
 * and the seek bar's minimum, and the four listeners are attached after the shared views exist.
 */
package in.co.telrato.partitionsdcard;

import android.os.Bundle;

/**
 * Partition 4: it begins where partition 3 ends.
 */
public class Part4 extends PartitionScreen {

    int partitionSize;
    int startValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startValue = Partition3Prefs.getInt("endvalue", 0, this);
        setSizeRange(startValue);
        actionSpinner.setOnItemSelectedListener(new Part4ItemSelectedListener(this, actionNames));
        modeSpinner.setOnItemSelectedListener(new Part4FsTypeItemSelectedListener(this, fsTypes));
        sizeSeekBar.setOnProgressChangeListener(new Part4SizeChangeListener(this));
        submitText.setOnClickListener(new Part4ConfirmClickListener(this, fsTypes, actionNames));
    }
}
