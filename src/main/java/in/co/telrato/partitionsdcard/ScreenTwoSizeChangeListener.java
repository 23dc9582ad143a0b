/*
 * Keeps the ScreenTwo size in step with the seekbar. It stores the raw progress as currentValue
 * for the apply step and shows it in the size label.
 */
package in.co.telrato.partitionsdcard;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class ScreenTwoSizeChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    final ScreenTwo screenTwo;

    ScreenTwoSizeChangeListener(ScreenTwo screenTwo) {
        this.screenTwo = screenTwo;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
        // No start offset is subtracted here, so progress 5 means a 5 GB size.
        screenTwo.currentValue = i;
        screenTwo.sizeText.setText("Partition Size in GB: " + i);
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
