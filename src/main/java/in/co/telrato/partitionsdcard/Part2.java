/*
 * Sets up partition 2's screen and hooks its listeners. The seek bar's minimum is partition 1's
 * saved end value, or 0 if none is saved, and Part2SizeChangeListener subtracts that value from
 * the progress to get the size.
 */
package in.co.telrato.partitionsdcard;

import android.os.Bundle;

/**
 * Partition 2: it begins where partition 1 ends.
 */
public class Part2 extends PartitionScreen {

    int partitionSize;
    int startValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startValue = Partition1Prefs.getInt("endvalue", 0, this);
        setSizeRange(startValue);
        actionSpinner.setOnItemSelectedListener(new ActionSelectListener(this, actionNames));
        modeSpinner.setOnItemSelectedListener(new FileSystemSelectListener(this, fsTypes));
        sizeSeekBar.setOnProgressChangeListener(new Part2SizeChangeListener(this));
        submitText.setOnClickListener(new ApplyChangesClickListener(this, fsTypes, actionNames));
    }
}
