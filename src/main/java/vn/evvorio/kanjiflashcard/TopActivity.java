/*
 * Lesson picker screen: loads the kanji data files from assets into Global's lists, then shows a
 * grid of lessons with known and checked percentages per lesson. Five level buttons toggle which
 * levels appear; each toggle is saved, the level buttons are redrawn and the lesson list is
 * rebuilt through Global.initTopData. Tapping a lesson sets it up in Global with initLessonData
 * and opens MainActivity. The percentages are recomputed from Global's result records whenever the
 * grid is notified, which happens again in onStart and onResume.
 */
package vn.evvorio.kanjiflashcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import vn.evvorio.kanjiflashcard.data.Common;
import vn.evvorio.kanjiflashcard.data.mLessonData;
import vn.evvorio.kanjiflashcard.model.ResultItem;
import vn.evvorio.kanjiflashcard.model.TopItem;

public class TopActivity extends AppCompatActivity {

    GridView topListView;
    ItemAdapter adapter;
    /**
     * Item clicks are ignored while this is true, so a lesson cannot be opened before the data
     * lists are filled.
     */
    boolean isLoading = true;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_top);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        topListView = (GridView) findViewById(R.id.lstLesson);

        // The adapter is built on Global.topItems, so rebuilding that list and calling
        // notifyDataSetChanged refreshes the grid.
        adapter = new ItemAdapter(this, 0, Global.share().topItems);
        topListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!isLoading) {
                    // The lesson is set up in Global before MainActivity starts, since
                    // MainActivity reads the current word and lesson bounds from there.
                    Global.share().initLessonData(Global.share().topItems.get(position).lessonIndex);
                    Intent myIntent = new Intent(TopActivity.this, MainActivity.class);
                    TopActivity.this.startActivity(myIntent);
                }
            }
        });

        findViewById(R.id.levelN1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLevelClick(1);
            }
        });

        findViewById(R.id.levelN2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLevelClick(2);
            }
        });

        findViewById(R.id.levelN3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLevelClick(3);
            }
        });

        findViewById(R.id.levelN4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLevelClick(4);
            }
        });

        findViewById(R.id.levelN5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLevelClick(5);
            }
        });

        // Loading runs synchronously on the UI thread before isLoading is cleared. The Global lists
        // outlive the activity, so each loader clears its list before filling it.
        LoadKanjiPath();
        LoadKanjiDict();
        LoadKanjiSample();
        findViewById(R.id.layLoading).setVisibility(View.GONE);
        isLoading = false;

        updateLevelDisplay();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Flips the flag for the clicked level, which is stored at index 5 - level, so N5 is index 0
     * and N1 is index 4. A click is refused when no level is on or when it would turn off the only
     * one left: with only N3 on, clicking N3 shows the toast, while clicking N4 turns index 1 on.
     */
    void updateLevelClick(int level){
        int sum = 0;
        for(Integer i : Global.share().isLevel)
            sum+= i;
        if ((sum != 0) && !((sum == 1) && (Global.share().isLevel.get(5-level) == 1))) {
            Global.share().isLevel.set(5-level, 1 - Global.share().isLevel.get(5-level));
            Global.share().saveLevelSetting();
            updateLevelDisplay();
            Global.share().initTopData();
            adapter.notifyDataSetChanged();
        }
        else
            Toast.makeText(getApplicationContext(), "Please select at least 1 level!", Toast.LENGTH_SHORT).show();
    }

    void updateLevelDisplay(){
        // The ids are in the same order as the isLevel indices, N5 first, so index i here matches
        // isLevel.get(i).
        int ids[] = {R.id.levelN5, R.id.levelN4, R.id.levelN3, R.id.levelN2, R.id.levelN1};
        for(int i=0;i< 5;i++)
            if (Global.share().isLevel.get(i) == 0)
                findViewById(ids[i]).setBackgroundResource(R.drawable.top_roundbutton_off);
            else
                findViewById(ids[i]).setBackgroundResource(R.drawable.top_roundbutton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both onStart and onResume notify the adapter, so percentages changed on the flashcard
        // screens show on return.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView word;
        TextView mean;
        TextView txtKnownSts;
        TextView txtCheckSts;
    }

    /**
     * Exiting needs two presses within 2000 ms: the first sets the flag and shows a toast, and a
     * delayed task clears the flag again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click the back button again to quit!", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    public class ItemAdapter extends ArrayAdapter<TopItem> {

        private LayoutInflater layoutInflater;

        public ItemAdapter(Context c, int id, ArrayList<TopItem> topItems) {
            super(c, id, topItems);

            layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.toplist_item, parent, false);
                holder = new ViewHolder();

                holder.word = (TextView) convertView.findViewById(R.id.word);
                holder.mean = (TextView) convertView.findViewById(R.id.mean);
                holder.txtKnownSts = (TextView) convertView.findViewById(R.id.txtKnownSts);
                holder.txtCheckSts = (TextView) convertView.findViewById(R.id.txtCheckSts);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TopItem item = getItem(pos);
            holder.word.setText(item.title);
            // The subtitle is cut to its first four characters, so item.sub must be at least four
            // long.
            holder.mean.setText(item.sub.substring(0,4));
            int lessonIndex = item.lessonIndex;

            // mLessonData.index gives each lesson's first row in mLessonData.data, and the next
            // lesson's first row minus one is its last, so the table needs one entry past the last
            // lesson.
            int st = mLessonData.index[lessonIndex];
            int en = mLessonData.index[lessonIndex + 1] - 1;

            int checkSum = 0, checkOK = 0, knownSum = 0, knownOK = 0;

            for (int i=st; i <= en; i++){
                // Rows of mLessonData.data hold word indexes, used here to look up that word's
                // result record.
                ResultItem r = Global.share().arrKanjiResult.get(
                        mLessonData.data[i]
                );

                knownSum += 1;
                knownOK += r.isKnown();

                // Seven checks are counted per word, matching the nine types of the inner loop
                // minus the two it skips.
                checkSum += 7;

                for(int j= 0; j < 9; j++) {
                    if ((j == Common.RADICAL) || (j == Common.STROKE))
                        continue;
                    checkOK += r.isCheck(j);
                }
            }
            // Percentages use integer division, so 3 known words out of 8 show as 37%; an empty
            // lesson shows "-" instead of dividing by zero.
            if (knownSum == 0)
                holder.txtKnownSts.setText("-");
            else
                holder.txtKnownSts.setText(knownOK * 100 / knownSum + "%");
            if (checkSum == 0)
                holder.txtCheckSts.setText("-");
            else
                holder.txtCheckSts.setText(checkOK*100/checkSum + "%");


            return convertView;
        }
    }

    /**
     * Reads kanjipath.dat one line per entry into mKanjiPath. On an IOException a toast is shown
     * and the list keeps whatever was read before the failure.
     */
    void LoadKanjiPath() {
        try {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("kanjipath.dat");
            Global.share().mKanjiPath.clear();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(ims));

            String line = bReader.readLine();
            while (line != null) {
                Global.share().mKanjiPath.add(line);
                line = bReader.readLine();
            }

            bReader.close();
        } catch (IOException ie) {
            Toast.makeText(getApplicationContext(), "Load data 1 error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits each line of kanjidict.dat on '#' and appends the trimmed fields to one flat list, so
     * a line's fields sit in consecutive entries. String.split drops trailing empty fields, so
     * such a line adds fewer entries.
     */
    void LoadKanjiDict() {
        try {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("kanjidict.dat");
            Global.share().mKanjiDict.clear();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(ims));
            String line = bReader.readLine();
            while (line != null) {
                String[] items = line.split("#");

                for (String item : items)
                    Global.share().mKanjiDict.add( item.trim());

                line = bReader.readLine();
            }

            bReader.close();
        } catch (IOException ie) {
            Toast.makeText(getApplicationContext(), "Load data 2 error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flat layout as LoadKanjiDict, built from kanjisample.dat into mKanjiSample, with the
     * same handling of trailing empty fields and read errors.
     */
    void LoadKanjiSample() {
        try {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("kanjisample.dat");
            Global.share().mKanjiSample.clear();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(ims));
            String line = bReader.readLine();
            while (line != null) {
                String[] items = line.split("#");
                for (String item : items)
                    Global.share().mKanjiSample.add( item.trim());
                line = bReader.readLine();
            }

            bReader.close();
        } catch (IOException ie) {
            Toast.makeText(getApplicationContext(), "Load data 3 error", Toast.LENGTH_SHORT).show();
        }
    }
}
