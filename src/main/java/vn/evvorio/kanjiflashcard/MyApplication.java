package vn.evvorio.kanjiflashcard;

import android.app.Application;
import android.content.Context;

/**
 * The application of the manifest. Global reads and saves its settings through getContext().
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
