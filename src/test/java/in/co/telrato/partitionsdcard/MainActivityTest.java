/*
 * Checks the main screen as reached through the manifest's launch intent. It covers the text built
 * from saved sizes, which screen each button starts, reloading after a preference changes, and the
 * About screen's rendered HTML. Robolectric gives each test a fresh application, so preferences
 * start empty.
 */
package in.co.telrato.partitionsdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen as the launcher opens it. Run alone, the first test is the app's start: it
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the activity that the manifest gives the launcher. */
    static Activity launch() throws Exception {
        // Asks the package manager for the app's launch intent and loads the class it names, so
        // the test follows the manifest rather than a fixed class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.co.telrato.partitionsdcard");
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.partitionSizes)).getText().toString();
    }

    @Test
    public void launcherOpensMainScreen() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Values are written through a first MainActivity. launch then builds a new one, whose
        // onResume reads them.
        Partition1Prefs.putInt("currentvalue", 2, a);
        Partition2Prefs.putInt("currentvalue", 3, a);
        Partition3Prefs.putInt("currentvalue", 1, a);
        Partition4Prefs.putInt("currentvalue", 4, a);
        a.getSharedPreferences(AppPrefs.prefsName, 0).edit().putString("sdcardname", "mmcblk1").putString("esize", "14.8").commit();

        Activity main = launch();
        System.out.println(shown(main));
        // The card size shows as the stored string 14.8, while the partition sizes are stored
        // ints.
        assertEquals("SD card: mmcblk1 (14.8 GB)\nPartition 1: 2 GB\nPartition 2: 3 GB\nPartition 3: 1 GB\nPartition 4: 4 GB", shown(main));

        // buttons and screens are parallel arrays, so click i must start screens[i]. Reload is
        // checked in its own test.
        int[] buttons = {R.id.configureButton, R.id.partition1Button, R.id.partition2Button, R.id.partition3Button,
                R.id.partition4Button, R.id.aboutButton};
        Class<?>[] screens = {ConfigureSDcard.class, ScreenTwo.class, Part2.class, Part3.class, Part4.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void reloadShowsSnackbarAndReadsSizesAgain() throws Exception {
        Activity main = launch();
        // Nothing is saved yet, so partition 2 shows the default 0.
        assertTrue(shown(main).contains("Partition 2: 0 GB"));
        Partition2Prefs.putInt("currentvalue", 7, main);
        main.findViewById(R.id.reloadButton).performClick();
        // Idling runs posted work, so the snackbar and the refreshed text are in place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reloaded data from disk!", Phone.snackbar(main));
        assertTrue(shown(main).contains("Partition 2: 7 GB"));
    }

    @Test
    public void aboutShowsRenderedHtmlThatScrolls() throws Exception {
        Activity main = launch();
        main.findViewById(R.id.aboutButton).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView text = (TextView) about.findViewById(R.id.about);
        String html = about.getString(R.string.about);
        assertTrue(html.contains("<h2>"));
        // The view must hold Html.fromHtml's rendering of the string, so no tag such as <h2>
        // survives as text.
        assertEquals(Html.fromHtml(html).toString(), text.getText().toString());
        assertFalse(text.getText().toString().contains("<"));
        // The ScrollingMovementMethod lets long text scroll inside the view.
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
    }
}
