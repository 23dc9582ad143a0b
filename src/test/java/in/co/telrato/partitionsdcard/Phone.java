package in.co.telrato.partitionsdcard;

import android.app.Activity;
import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The phone's side that the app names, made here as the phone has it: the app's data folder,
 * /dev/block/vold and /system/bin/chmod. Also finds what a screen shows.
 */
final class Phone {

    static final String DATA = "/data/data/in.co.telrato.partitionsdcard";

    static void prepare() throws IOException {
        new File(DATA).mkdirs();
        new File("/dev/block/vold").mkdirs();
        Path chmod = Paths.get("/system/bin/chmod");
        if (!Files.exists(chmod)) {
            Files.createDirectories(chmod.getParent());
            Files.createSymbolicLink(chmod, Paths.get("/bin/chmod"));
        }
    }

    /** The snackbar's text, or null when none shows. */
    static String snackbar(Activity activity) {
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The first view of the given type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
