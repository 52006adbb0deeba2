package vn.evvorio.kanjiflashcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the app under Robolectric as Android does, the
 * manifest's application and then its launcher activity, and prints the lesson grid it shows.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println(app.getClass().getSimpleName() + " -> " + launcher.getSimpleName());
        GridView grid = (GridView) activity.findViewById(R.id.lstLesson);
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println(text(cell, R.id.word) + " | " + text(cell, R.id.mean) + " | known "
                    + text(cell, R.id.txtKnownSts) + " | check " + text(cell, R.id.txtCheckSts));
        }
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
