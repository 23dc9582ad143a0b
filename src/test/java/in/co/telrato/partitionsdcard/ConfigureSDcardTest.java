/*
 * Drives the SD card set-up screen through Robolectric as a user would: each test opens it from
 * MainActivity's configure button, clicks buttons or the spinner, then checks default preferences,
 * snackbars, toasts and dialogs. Expected values are computed from this machine's /sys and /proc
 * files, so results follow whatever block devices exist. Some tests call getSubpartitionCodes,
 * parsePartitionSize and the su runners directly. waitFor polls while idling the main looper, for
 * work that finishes off the test thread.
 */
package in.co.telrato.partitionsdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * SD card set-up, opened from the main screen's button. This machine's /sys/block,
 * /sys/dev/block and /proc/partitions stand in for the phone's.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureSDcardTest {

    /**
     * Default shared preferences, where the set-up screen's sdcardname and esize are read back.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Phone.prepare();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Cleared so auto search waits for a value set during its own run, not one left over from
        // an earlier test.
        System.clearProperty("MSD");
    }

    static ConfigureSDcard open() {
        // Going through the main screen means the intent is the one the configure button really
        // starts. The idle afterwards runs posted work such as the set-up dialog and the spinner
        // fill.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.configureButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ConfigureSDcard activity = Robolectric.buildActivity(ConfigureSDcard.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MaterialSpinner spinner(ConfigureSDcard activity) {
        return (MaterialSpinner) activity.findViewById(R.id.device_name);
    }

    static float sizeInGb(String device) throws Exception {
        // Turns /dev/block/x into /sys/block/x, whose size file counts 512-byte sectors. Halving
        // gives KiB and two divisions by 1024 give GiB, so 2097152 sectors gives 1.0.
        String sectors = Files.readAllLines(Paths.get(device.replace("/dev/", "/sys/") + "/size")).get(0);
        return Float.parseFloat(sectors) / 2 / 1024 / 1024;
    }

    @Test
    public void opensWithSetupDialogAndSavedCardPreselected() {
        // The first open only lists the devices. The last one, stripped of /dev/block/, is saved,
        // and the second open must preselect it.
        List<String> devices = open().listBlockDevices();
        String saved = devices.get(devices.size() - 1);
        prefs.edit().putString("sdcardname", saved.replace("/dev/block/", "")).commit();

        ConfigureSDcard activity = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Step 1"));
        MaterialSpinner spinner = spinner(activity);
        // Position 0 holds "Select", so three devices give four items, with the last device at
        // position 3.
        assertEquals(devices.size() + 1, spinner.getAdapter().getCount());
        assertEquals("Select", spinner.getItemAtPosition(0).toString());
        assertEquals(devices.size(), spinner.getSelectedItemPosition());
        assertEquals(saved, spinner.getSelectedItem());
    }

    @Test
    public void choosingDeviceShowsAndSavesItsSize() throws Exception {
        ConfigureSDcard activity = open();
        spinner(activity).setSelection(1);
        idle();
        String device = activity.listBlockDevices().get(0).toString();
        float size = sizeInGb(device);
        assertEquals(device + " has " + size + " GB", Phone.snackbar(activity));
        // esize is kept as text equal to the float's own string, so the two are compared as
        // strings.
        assertEquals(size + "", prefs.getString("esize", null));
    }

    @Test
    public void saveStoresChosenDeviceAndRefusesSelect() {
        ConfigureSDcard activity = open();
        // With "Select" still chosen, saving must be refused and no sdcardname written.
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Select Valid Device.", Phone.snackbar(activity));
        assertFalse(prefs.contains("sdcardname"));

        spinner(activity).setSelection(1);
        idle();
        activity.findViewById(R.id.fab).performClick();
        String device = activity.listBlockDevices().get(0).toString();
        assertEquals(device.replace("/dev/block/", ""), prefs.getString("sdcardname", null));
    }

    @Test
    public void manualEntrySavesTypedNameAndRefusesEmpty() {
        ConfigureSDcard activity = open();
        enterManually(activity, "mmcblk1");
        assertEquals("mmcblk1", prefs.getString("sdcardname", null));
        assertEquals("Configuration Saved : mmcblk1", ShadowToast.getTextOfLatestToast());

        enterManually(activity, "");
        assertEquals("mmcblk1", prefs.getString("sdcardname", null));
        assertEquals("Provide valid entry", ShadowToast.getTextOfLatestToast());
    }

    static void enterManually(ConfigureSDcard activity, String name) {
        // savefab opens a dialog. The helper types into the first EditText in its window and
        // presses the positive button.
        activity.findViewById(R.id.savefab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Phone.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void autoSearchStoresCardFromDeviceEventUnderVold() throws Exception {
        ConfigureSDcard activity = open();
        String device = activity.listBlockDevices().get(0).toString();
        String name = device.replace("/dev/block/", "");
        activity.findViewById(R.id.fab2).performClick();
        idle();
        assertEquals("Auto Search on...Remove and reinsert the card.", Phone.snackbar(activity));

        // vold names the card's node by its major:minor numbers.
        String node = Files.readAllLines(Paths.get("/sys/block/" + name + "/dev")).get(0);
        // The test expects a new node here, named after this device's numbers, to lead the screen
        // to set the MSD property.
        File event = new File("/dev/block/vold/" + node);
        event.createNewFile();
        try {
            waitFor(() -> System.getProperty("MSD") != null);
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Robolectric only records started services, so the service is built and started by
            // hand. Its run must end with the device selected at spinner position 1, one past
            // "Select".
            Robolectric.buildService(BackgroundIntentService2.class, service).create().startCommand(0, 1);
            waitFor(() -> device.equals(activity.selectedDevice) && spinner(activity).getSelectedItemPosition() == 1);
        } finally {
            // Deleted in finally, so a failed wait does not leave the node for later tests.
            event.delete();
        }
        activity.findViewById(R.id.fab).performClick();
        assertEquals(name, prefs.getString("sdcardname", null));
        assertEquals(sizeInGb(device) + "", prefs.getString("esize", null));
    }

    interface Condition {
        boolean met();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        // Runs at most 400 passes of 50 ms, about 20 s. Each pass idles the main looper so posted
        // results reach the views, and the final assert fails the test if time runs out.
        for (int i = 0; i < 400 && !condition.met(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.met());
    }

    @Test
    public void setUpBinariesAndReturnReachesMainScreen() throws Exception {
        ConfigureSDcard activity = open();
        String name = activity.listBlockDevices().get(0).toString().replace("/dev/block/", "");
        prefs.edit().putString("sdcardname", name).commit();
        // fab3 is expected to install the tools, record whether the saved disk already has
        // partitions, and return to the main screen.
        activity.findViewById(R.id.fab3).performClick();

        assertTrue(new File(Phone.DATA + "/library/armeabi/busybox").canExecute());
        assertTrue(new File(Phone.DATA + "/library/armeabi/libmke2fs.so").canExecute());
        boolean partitioned = false;
        for (String line : Files.readAllLines(Paths.get("/proc/partitions"))) {
            // Matches rows such as sdb1 or mmcblk1p1 that end in a digit from 1 to 9, so any
            // partition of the saved disk means "notempty".
            partitioned |= line.matches(".*" + name + "p?[1-9]$");
        }
        assertEquals(partitioned ? "notempty" : "empty", prefs.getString("state", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listBlockDevicesLeavesOutRamLoopAndRpmb() {
        List<String> devices = open().listBlockDevices();
        List<String> expected = new ArrayList<String>();
        // The expected list keeps /sys/block's own order and drops every name containing ram, loop
        // or rpmb.
        for (String name : new File("/sys/block").list()) {
            if (!name.contains("ram") && !name.contains("loop") && !name.contains("rpmb")) {
                expected.add("/dev/block/" + name);
            }
        }
        assertEquals(expected, devices);
    }

    @Test
    public void subpartitionCodesListThePartitionsOfTheDevice() throws Exception {
        Method codes = ConfigureSDcard.class.getDeclaredMethod("getSubpartitionCodes", String.class);
        codes.setAccessible(true);
        ConfigureSDcard activity = open();
        List<String> lines = Files.readAllLines(Paths.get("/proc/partitions"));
        // /proc/partitions starts with a header and a blank line, so the third line is the first
        // device and its fourth field is the device's name.
        String disk = lines.get(2).trim().split(" +")[3];
        String expected = "";
        for (String line : lines) {
            if (line.matches(".*" + disk + "p?[1-9]$")) {
                // Each partition adds its last digit and a "#", so mmcblk1p1 and mmcblk1p2 give
                // "1#2#". A name with no partitions, such as nosuchdisk, gives "".
                expected += line.charAt(line.length() - 1) + "#";
            }
        }
        assertEquals(expected, codes.invoke(activity, disk));
        assertEquals("", codes.invoke(activity, "nosuchdisk"));
    }

    @Test
    public void partitionSizeIsTheThirdFieldOrOne() {
        // The block count is the third field, counted after the leading blanks. Lines with fewer
        // than three fields give "1".
        assertEquals("7761920", SdCardUtils.parsePartitionSize(" 179       32    7761920 mmcblk1"));
        assertEquals("1", SdCardUtils.parsePartitionSize("179 32"));
        assertEquals("1", SdCardUtils.parsePartitionSize("mmcblk1"));
    }

    /** su ends even when no line is written to it, and output past the pipe's buffer is read whole. */
    @Test
    public void rootShellEndsAndIsReadWhole() throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // Each call runs on a worker thread, so a su that never ends fails through the 30 s
        // timeout instead of hanging the test.
        assertEquals("", thread.submit(() -> PartitionToolUtils.runPartitionCommand("P", "Refresh", "", "", "echo x", false))
                .get(30, TimeUnit.SECONDS));
        // '%0100000d' pads 0 to 100000 digits, and the newline brings the length to 100001.
        assertEquals(100001, thread.submit(() -> SdCardUtils.runSuCommand("T", "printf", "printf '%0100000d\\n' 0", false))
                .get(30, TimeUnit.SECONDS).length());
    }

    @Test
    public void androidVersionTagFollowsTheRelease() {
        String release = SdCardUtils.androidRelease;
        try {
            // Each pair is a release and its expected tag; both 4.3 and 15 map to "3x".
            String[][] tags = {{"4.4.2", "4x"}, {"5.1", "5x"}, {"6.0", "6x"}, {"7.1.1", "7x"}, {"4.3", "3x"}, {"15", "3x"}};
            for (String[] tag : tags) {
                SdCardUtils.androidRelease = tag[0];
                assertEquals(tag[1], SdCardUtils.getAndroidVersionTag());
            }
        } finally {
            // Restored so the changed static release does not leak into other tests.
            SdCardUtils.androidRelease = release;
        }
    }
}
