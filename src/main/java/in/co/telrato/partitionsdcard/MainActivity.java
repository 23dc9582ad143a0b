/*
 * Builds the launcher screen, gives every button a listener that holds this activity, and fills
 * one text view from saved preferences. The text is rebuilt on each resume and by
 * refreshPartitionSizes, so values saved on other screens show when the user comes back.
 */
package in.co.telrato.partitionsdcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The launcher's screen: shows the saved card and the four partitions' saved sizes, and opens the
 * other screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Found in onCreate. refreshPartitionSizes needs it set, and that holds because onResume
     * always follows onCreate.
     */
    TextView partitionSizes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        partitionSizes = (TextView) findViewById(R.id.partitionSizes);

        findViewById(R.id.configureButton).setOnClickListener(new OpenConfigureListener(this));
        findViewById(R.id.partition1Button).setOnClickListener(new OpenScreenTwoListener(this));
        findViewById(R.id.partition2Button).setOnClickListener(new OpenPart2Listener(this));
        findViewById(R.id.partition3Button).setOnClickListener(new OpenPart3Listener(this));
        findViewById(R.id.partition4Button).setOnClickListener(new OpenPart4Listener(this));
        findViewById(R.id.reloadButton).setOnClickListener(new ReloadDataListener(this));
        findViewById(R.id.aboutButton).setOnClickListener(new OpenAboutListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPartitionSizes();
    }

    /**
     * Reads the saved card and the partitions' saved sizes again into the text.
     */
    public void refreshPartitionSizes() {
        // Missing keys fall back to "None" and 0, and esize is shown as its stored text. With
        // mmcblk1, "14.8" and sizes 2, 3, 1 and 4, the first line reads "SD card: mmcblk1 (14.8
        // GB)" and four partition lines follow.
        partitionSizes.setText("SD card: " + AppPrefs.getString("sdcardname", "None", this)
                + " (" + AppPrefs.getString("esize", "0", this) + " GB)"
                + "\nPartition 1: " + Partition1Prefs.getInt("currentvalue", 0, this) + " GB"
                + "\nPartition 2: " + Partition2Prefs.getInt("currentvalue", 0, this) + " GB"
                + "\nPartition 3: " + Partition3Prefs.getInt("currentvalue", 0, this) + " GB"
                + "\nPartition 4: " + Partition4Prefs.getInt("currentvalue", 0, this) + " GB");
    }
}
