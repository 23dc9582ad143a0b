/*
 * Shows the about screen: loads the layout from getLayoutId, then fills its text view with the
 * about string parsed as HTML.
 */
package in.co.telrato.partitionsdcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {

    /**
     * Returns layout resource id
     *
     */
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TextView about = (TextView) findViewById(R.id.about);
        about.setText(Html.fromHtml(getString(R.string.about)));
        // The scrolling movement method lets long text scroll inside the view itself.
        about.setMovementMethod(new ScrollingMovementMethod());
    }

}
