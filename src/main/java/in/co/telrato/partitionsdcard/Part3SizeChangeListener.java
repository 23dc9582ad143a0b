/*
 * Keeps the partition 3 size in step with the seekbar. It stores the size on the screen for the
 * apply step and shows it in the size label.
 */
package in.co.telrato.partitionsdcard;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class Part3SizeChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    final Part3 part;

    Part3SizeChangeListener(Part3 part) {
        this.part = part;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
        // Progress is an absolute position, so subtracting startValue gives the size in GB. For
        // example, progress 10 with startValue 6 gives 4.
        part.partitionSize = i - part.startValue;
        part.sizeText.setText("Partition Size in GB: " + part.partitionSize);
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
