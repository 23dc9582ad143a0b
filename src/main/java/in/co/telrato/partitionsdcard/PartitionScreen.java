package in.co.telrato.partitionsdcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The views that the screens for partitions 1 to 4 share: the action and file system spinners,
 * their labels, the size seek bar and the submit button. Each screen wires its own listeners.
 */
abstract class PartitionScreen extends AppCompatActivity {

    Spinner actionSpinner;
    Spinner modeSpinner;
    TextView modeText;
    TextView sizeText;
    DiscreteSeekBar sizeSeekBar;
    Button submitText;
    /** The spinners' items, in their order. */
    String[] actionNames;
    String[] fsTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partition);
        actionSpinner = (Spinner) findViewById(R.id.actionSpinner);
        modeSpinner = (Spinner) findViewById(R.id.modeSpinner);
        modeText = (TextView) findViewById(R.id.modeText);
        sizeText = (TextView) findViewById(R.id.sizeText);
        sizeSeekBar = (DiscreteSeekBar) findViewById(R.id.sizeSeekBar);
        submitText = (Button) findViewById(R.id.submitText);
        actionNames = getResources().getStringArray(R.array.actions);
        fsTypes = getResources().getStringArray(R.array.fs_types);
    }

    /**
     * Lets the seek bar run in GB from start, where the partition begins, to the card's size.
     */
    void setSizeRange(int start) {
        sizeSeekBar.setMax((int) Float.parseFloat(AppPrefs.getString("esize", "0", this)));
        sizeSeekBar.setMin(start);
    }

    /**
     * The saved card's name, without "/dev/block/".
     */
    String getSdCardName() {
        return AppPrefs.getString("sdcardname", "None", this);
    }
}
