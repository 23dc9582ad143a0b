/*
 * Opens each partition screen from the main screen's buttons, picks an action and file system,
 * moves the size bar and answers the confirm dialog. It then checks the Partition<n> preferences
 * and the fdisk table read back from a 4 GiB image file. The format test also runs the service and
 * waits for its notification.
 */
package in.co.telrato.partitionsdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * The screens for partitions 1 to 4, opened from the main screen. The card is a disk image in
 * /dev/block, partitioned by this machine's fdisk through the app's installed tools and su.
 */
@RunWith(RobolectricTestRunner.class)
public class PartitionScreensTest {

    static final String CARD = "/dev/block/sdcardimage1";

    @Before
    public void setUp() throws Exception {
        Phone.prepare();
        // The set-up screen is only created, not shown, to install busybox and libmke2fs.so before
        // fdisk or the formatter runs.
        Robolectric.buildActivity(ConfigureSDcard.class).create().get().installBinaries();
        try (RandomAccessFile card = new RandomAccessFile(CARD, "rw")) {
            card.setLength(0);
            // Setting the length to 0 first drops what an earlier run wrote. The file then grows
            // to 4L << 30 bytes, 4 GiB, which matches esize "4".
            card.setLength(4L << 30);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sdcardname", "sdcardimage1").putString("esize", "4").commit();
        // Cleared so the format test checks the command written during its own run.
        System.clearProperty("PartitionSDCard_cmd");
    }

    @After
    public void tearDown() {
        new File(CARD).delete();
        // The format test's p2 file is removed as well.
        new File(CARD + "p2").delete();
    }

    static SharedPreferences partition(int number) {
        // One preferences file per partition, named Partition1 to Partition4.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Partition" + number, 0);
    }

    static <T extends PartitionScreen> T open(int number, Class<T> screen) {
        int[] buttons = {R.id.partition1Button, R.id.partition2Button, R.id.partition3Button, R.id.partition4Button};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttons[number - 1]).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(PartitionScreen screen, String action, String fsType) {
        // Items are found by their text in the screen's arrays, so the tests need not know spinner
        // positions.
        screen.actionSpinner.setSelection(Arrays.asList(screen.actionNames).indexOf(action));
        screen.modeSpinner.setSelection(Arrays.asList(screen.fsTypes).indexOf(fsType));
        idle();
    }

    static void answer(PartitionScreen screen, int button) {
        screen.submitText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static String table() {
        // Runs busybox fdisk on the image through the app's command runner. The tests search the
        // output for rows such as CARDp2.
        return PartitionToolUtils.runPartitionCommand("P", "p", "", "",
                Phone.DATA + "/library/armeabi/busybox fdisk " + CARD, false);
    }

    /**
     * Partition n begins where n - 1 ends (1 GB), the seek bar is moved 2 GB past that, and Yes on
     * Create saves the choices and makes partition n of 2 GB.
     */
    static void createsPartition(int number, Class<? extends PartitionScreen> screenClass) {
        // Partitions 2 to 4 begin at 1 GB, the end value saved for the partition before, so the
        // screen's startValue and seek bar minimum are both 1.
        int start = number == 1 ? 0 : 1;
        if (number > 1) {
            partition(number - 1).edit().putInt("endvalue", start).commit();
        }
        PartitionScreen screen = open(number, screenClass);
        choose(screen, "Create", "ext2");
        // Progress is absolute: for partition 3, progress 3 minus startValue 1 gives currentvalue
        // 2 and endvalue 3.
        screen.sizeSeekBar.setProgress(start + 2);
        answer(screen, AlertDialog.BUTTON_POSITIVE);

        SharedPreferences prefs = partition(number);
        assertEquals("Create", prefs.getString("actionmodeselectedvalue", null));
        assertEquals("ext2", prefs.getString("modeselectedvalue", null));
        assertEquals(2, prefs.getInt("currentvalue", -1));
        assertEquals(start + 2, prefs.getInt("endvalue", -1));
        // (?s) lets .* cross lines, and the table output doubles as the failure message.
        assertTrue(table(), table().matches("(?s).*" + CARD + "p" + number + " .* 2G 83 Linux.*"));
    }

    @Test
    public void partition1CreateRunsFdisk() {
        createsPartition(1, ScreenTwo.class);
    }

    @Test
    public void partition2CreateRunsFdisk() {
        createsPartition(2, Part2.class);
    }

    @Test
    public void partition3CreateRunsFdisk() {
        createsPartition(3, Part3.class);
    }

    @Test
    public void partition4CreateRunsFdisk() {
        createsPartition(4, Part4.class);
    }

    @Test
    public void deleteRemovesThePartition() {
        // A 2 GB partition 4 is made first, so there is something to delete.
        createsPartition(4, Part4.class);
        Part4 screen = open(4, Part4.class);
        choose(screen, "Delete", "ext2");
        answer(screen, AlertDialog.BUTTON_POSITIVE);
        assertFalse(table().contains(CARD + "p4"));
    }

    @Test
    public void noSavesAndRunsNothing() {
        // No end value is saved for partition 2 here, so startValue is 0 and progress 2 means 2
        // GB.
        Part3 screen = open(3, Part3.class);
        choose(screen, "Create", "ext2");
        screen.sizeSeekBar.setProgress(2);
        answer(screen, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(partition(3).getAll().isEmpty());
        assertFalse(table().contains(CARD + "p3"));
    }

    @Test
    public void formatRunsTheFormatterInTheService() throws Exception {
        try (RandomAccessFile part = new RandomAccessFile(CARD + "p2", "rw")) {
            part.setLength(0);
            // 8 << 20 bytes makes an 8 MiB file, which is partition 2 for the formatter.
            part.setLength(8 << 20);
        }
        Part2 screen = open(2, Part2.class);
        choose(screen, "Format", "vfat");
        answer(screen, AlertDialog.BUTTON_POSITIVE);

        // This machine has no newfs_msdos, so vfat falls back to the ext2 formatter.
        assertEquals("vfat not found, formating as ext2.", ShadowToast.getTextOfLatestToast());
        assertEquals(Phone.DATA + "/library/armeabi/libmke2fs.so  '" + CARD + "p2'", System.getProperty("PartitionSDCard_cmd"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundIntentService.class.getName(), service.getComponent().getClassName());

        // The service is created and started by hand. The wait then polls until notification 20
        // reads "Format finished", which FormatPartitionTask posts after the formatter command
        // returns.
        BackgroundIntentService format = Robolectric.buildService(BackgroundIntentService.class, service).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) format.getSystemService(Context.NOTIFICATION_SERVICE);
        ConfigureSDcardTest.waitFor(() -> shadowOf(notifications).getNotification(20) != null
                && "Format finished".equals(shadowOf(notifications).getNotification(20).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(isExt2(CARD + "p2"));
    }

    static boolean isExt2(String path) {
        try (RandomAccessFile part = new RandomAccessFile(path, "r")) {
            // The ext2 superblock starts 1024 bytes in and its magic number is 56 bytes into it,
            // stored little-endian, so the bytes at 1080 are 0x53 then 0xEF.
            part.seek(1080);
            return part.read() == 0x53 && part.read() == 0xEF;
        } catch (Exception e) {
            // A file that cannot be opened counts as not ext2.
            return false;
        }
    }

    @Test
    public void promptRowsLeaveTheLabels() {
        Class<?>[] screens = {ScreenTwo.class, Part2.class, Part3.class, Part4.class};
        for (int number = 1; number <= 4; number++) {
            // The unchecked cast lets one loop open all four screen classes by their number.
            PartitionScreen screen = open(number, (Class<? extends PartitionScreen>) screens[number - 1]);
            assertEquals("Cancel", screen.submitText.getText().toString());
            choose(screen, "Format", "vfat");
            assertEquals("Format", screen.submitText.getText().toString());
            String label = screen.modeText.getText().toString();
            // Going back to the first action and first file system must restore "Cancel" and leave
            // modeText as it was under Format.
            choose(screen, screen.actionNames[0], screen.fsTypes[0]);
            assertEquals("Cancel", screen.submitText.getText().toString());
            assertEquals(label, screen.modeText.getText().toString());
        }
    }
}
