/*
 * Sets up partition 3's screen, taking its lowest seek bar value from partition 2's saved end, or
 * 0 if none is saved. modeSpinner gets no listener of its own here.
 */
package in.co.telrato.partitionsdcard;

import android.os.Bundle;

/**
 * Partition 3: it begins where partition 2 ends.
 */
public class Part3 extends PartitionScreen {

    int partitionSize;
    int startValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startValue = Partition2Prefs.getInt("endvalue", 0, this);
        setSizeRange(startValue);
        actionSpinner.setOnItemSelectedListener(new Part3ItemSelectedListener(this, actionNames));
        sizeSeekBar.setOnProgressChangeListener(new Part3SizeChangeListener(this));
        submitText.setOnClickListener(new Part3ConfirmClickListener(this, fsTypes, actionNames));
    }
}
