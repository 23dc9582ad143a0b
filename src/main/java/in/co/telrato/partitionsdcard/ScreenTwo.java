package in.co.telrato.partitionsdcard;

import android.os.Bundle;

/**
 * Partition 1: it begins at the start of the card, so its size is the seek bar's progress.
 */
public class ScreenTwo extends PartitionScreen {

    int currentValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSizeRange(0);
        actionSpinner.setOnItemSelectedListener(new ScreenTwoItemSelectedListener(this, actionNames));
        modeSpinner.setOnItemSelectedListener(new ScreenTwoFsTypeItemSelectedListener(this, fsTypes));
        sizeSeekBar.setOnProgressChangeListener(new ScreenTwoSizeChangeListener(this));
        submitText.setOnClickListener(new ScreenTwoConfirmClickListener(this, fsTypes, actionNames));
    }
}
