package vn.evvorio.kanjiflashcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (the manifest's application, then its launcher) and follows the
 * intents that the screens start. Each test begins with a new process: no Global yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void newProcess() throws Exception {
        Field instance = Global.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static TopActivity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (TopActivity) Robolectric.buildActivity(TopActivity.class, launch).setup().get();
    }

    /** Taps lesson cell position on the grid and opens the flashcard that it starts. */
    static MainActivity openLesson(TopActivity top, int position) {
        GridView grid = (GridView) top.findViewById(R.id.lstLesson);
        grid.performItemClick(null, position, 0);
        MainActivity main = (MainActivity) next(top, MainActivity.class);
        idle(300); // the stroke pad lays out, then builds its paths 100 ms later
        return main;
    }

    /** Builds and shows the activity that from started last; it must be of the given class. */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** What the view shows, drawn into a bitmap of its size. */
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int countPixels(View view, int color) {
        Bitmap bitmap = render(view);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) count++;
        return count;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
