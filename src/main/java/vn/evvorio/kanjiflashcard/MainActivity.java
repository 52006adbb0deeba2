/*
 * Shows one kanji flashcard of the current lesson: a drawing pad for the word, a detail tab with
 * its dictionary fields and sample sentences, and icons showing its known and per-check status.
 * All state is shared through Global.share(): wordindex picks the word, lessonst and lessonsize
 * bound the lesson, and the current result record holds the status values. Navigation buttons move
 * wordindex and call initData(true), which redraws everything from that index. Check and writing
 * screens are started after writing their mode into Global. onStart calls initData(false) so the
 * status icons refresh on return without resetting the drawing pad.
 */
package vn.evvorio.kanjiflashcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.evvorio.kanjiflashcard.control.CheckStatusView;
import vn.evvorio.kanjiflashcard.control.DrawingPad;
import vn.evvorio.kanjiflashcard.data.Common;
import vn.evvorio.kanjiflashcard.data.KanjiSampleIndex;
import vn.evvorio.kanjiflashcard.data.mLessonData;

public class MainActivity extends AppCompatActivity {

    ImageButton btnNext, btnBack, btnPlay, btnGoDetail, btnGoDetail2, btnRePlay, btnRePlay2, btnCatIcon;
    DrawingPad drawingPad;
    TextView txtIndex, txtIndex2;
    TextView txtLessonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        drawingPad = (DrawingPad) findViewById(R.id.drawingpad);

        btnNext = (ImageButton) findViewById(R.id.btnNext);
        // Next and Back move the shared word index and then redraw, so the pad and all labels
        // follow the new word.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.share().NextWord();
                initData(true);
            }
        });

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.share().PreviousWord();
                initData(true);
            }
        });

        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        // Slot 0 of the current result is the known flag; toggling it and then refreshing the icon
        // keeps the button in step with the stored value.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.share().toggleCurrentResult(0);
                updatePlayIcon();
            }
        });

        btnGoDetail = (ImageButton) findViewById(R.id.btnGoDetail);
        // The detail and draw tabs share one space, so each switch shows one and hides the other.
        btnGoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.tabMean).setVisibility(View.VISIBLE);
                findViewById(R.id.tabDraw).setVisibility(View.GONE);
            }
        });

        btnGoDetail2 = (ImageButton) findViewById(R.id.btnGoDetail2);
        btnGoDetail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.tabMean).setVisibility(View.GONE);
                findViewById(R.id.tabDraw).setVisibility(View.VISIBLE);
            }
        });

        btnRePlay = (ImageButton) findViewById(R.id.btnReplay);
        btnRePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData(true);
            }
        });

        btnRePlay2 = (ImageButton) findViewById(R.id.btnReplay2);
        // Unlike btnRePlay, this one also brings the draw tab back before reloading, since it sits
        // on the detail tab.
        btnRePlay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.tabMean).setVisibility(View.GONE);
                findViewById(R.id.tabDraw).setVisibility(View.VISIBLE);
                initData(true);
            }
        });

        findViewById(R.id.btnWordIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MainActivity.this, ItemListActivity.class);
                // Request code 9899 is the one onActivityResult checks to read the picked word
                // back.
                MainActivity.this.startActivityForResult(myIntent, 9899);
            }
        });
        txtIndex = (TextView) findViewById(R.id.txtIndex);
        txtIndex2 = (TextView) findViewById(R.id.txtIndex2);

        findViewById(R.id.btnCatIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtLessonName = (TextView) findViewById(R.id.txtLessonName);
        txtLessonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each of the seven check buttons passes its own Common type to goToCheck, and the last
        // one opens the writing screen instead.
        findViewById(R.id.layButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCheck(Common.KANJI);
            }
        });
        findViewById(R.id.layButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCheck(Common.MEAN);
            }
        });
        findViewById(R.id.layButton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCheck(Common.KUNYOMI);
            }
        });
        findViewById(R.id.layButton4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCheck(Common.ONYOMI);
            }
        });
        findViewById(R.id.layButton5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCheck(Common.COMPONENT);
            }
        });
        findViewById(R.id.layButton6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCheck(Common.SAMPLE);
            }
        });
        findViewById(R.id.layButton7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWrite();
            }
        });



        // The first full draw, with the pad reset; onStart then runs initData(false) as well on
        // first launch.
        initData(true);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == 9899){

          if (resultCode == MainActivity.RESULT_OK){
              // CURRENTPOS is an offset within the lesson, not a global word index. For example,
              // with lessonst 40 and lessonsize 10, a result of 3 becomes word 43, while 12 is
              // ignored.
              int res = data.getIntExtra("CURRENTPOS", 0);
              if (res < Global.share().lessonsize) {
                  res += Global.share().lessonst;
                  // The view is only redrawn when the picked word differs from the one shown, so
                  // the pad keeps its strokes if the same word is chosen.
                  if (res != Global.share().wordindex){
                      Global.share().wordindex = res;
                      initData(true);
                  }
              }

          }
      }

    }

    /**
     * Fills every label from Global's current word. redraw controls whether the drawing pad is
     * reset to that word; passing false refreshes text and icons only.
     */
    void initData(boolean redraw){
        if (redraw)
            drawingPad.initData(Global.share().wordindex);

        // orderIndex is the 0-based position in the lesson, shown 1-based, so the first word of a
        // 12-word lesson reads "1/12".
        Global.share().orderIndex = Global.share().wordindex - Global.share().lessonst;

        txtIndex.setText(Global.share().orderIndex + 1 + "/"  + Global.share().lessonsize);
        txtIndex2.setText(Global.share().orderIndex + 1 + "/"  + Global.share().lessonsize);

        // mLessonData.meta keeps three entries per lesson, and the title uses the first two, as
        // "N" + level + "#" + number.
        int tmprow = Global.share().lessonindex * 3;
        txtLessonName.setText("N" + mLessonData.meta[tmprow] + "#" + mLessonData.meta[tmprow+1]);

        String strKANJI = Global.share().getKanjiDictItem(Global.share().wordindex, Common.KANJI);
        String strSTROKE = Global.share().getKanjiDictItem(Global.share().wordindex, Common.STROKE);
        String strRADICAL = Global.share().getKanjiDictItem(Global.share().wordindex, Common.RADICAL);
        String strCOMPONENT = Global.share().getKanjiDictItem(Global.share().wordindex, Common.COMPONENT);
        String strHIRA = Global.share().getKanjiDictItem(Global.share().wordindex, Common.KUNYOMI);
        String strKATA = Global.share().getKanjiDictItem(Global.share().wordindex, Common.ONYOMI);
        String strMEAN = Global.share().getKanjiDictItem(Global.share().wordindex, Common.MEAN);

        ScrollView sv = (ScrollView)findViewById(R.id.scrollMean);
        // Scrolls the detail view back to the top so a new word does not open halfway down the
        // previous one's text.
        sv.scrollTo(0, 0);

        ((TextView)findViewById(R.id.detailKanji)).setText(strKANJI);
        ((TextView)findViewById(R.id.detailMean)).setText(strMEAN);
        ((TextView)findViewById(R.id.stroke)).setText(strSTROKE);
        ((TextView)findViewById(R.id.radical)).setText(strRADICAL);
        ((TextView)findViewById(R.id.component)).setText(strCOMPONENT);
        ((TextView)findViewById(R.id.kunyomi)).setText(strHIRA);
        ((TextView)findViewById(R.id.onyomi)).setText(strKATA);


        String strSamples ="";
        // KanjiSampleIndex.data[w] is the first sample row of word w, and the next entry that is
        // not -1, minus one, is its last row. -1 means the word has no samples. The table needs one
        // entry past the last word index.
        int st = KanjiSampleIndex.data[Global.share().wordindex];
        int next = Global.share().wordindex + 1;
        while (KanjiSampleIndex.data[next] == -1) next++;
        int en = KanjiSampleIndex.data[next] - 1;
        if (st != -1) {

            int max = 10;
            // The break fires when i - st reaches 11, so at most 11 sample rows are read per word.
            for (int i = st; i <= en; i++) {
                if ((i - st) > max)
                    break;

                String s0 = Global.share().getKanjiSampleItem(i, 0);
                String s1 = Global.share().getKanjiSampleItem(i, 1);
                String s2 = Global.share().getKanjiSampleItem(i, 2);

                // A row is only shown if its first or second field has non-blank text; if every
                // row is blank the label ends up empty rather than "-".
                if (s0.trim().length() != 0 || s1.trim().length() != 0) {
                    strSamples += s0;
                    // A second field longer than 10 characters is moved to its own line; shorter
                    // ones follow the first field after a space.
                    if (s1.length() > 10)
                        strSamples += "\n";
                    else
                        strSamples += " ";
                    strSamples += "［" + s1 + "］" + "\n" + s2 + "\n\n";
                }

            }
        }else{
            strSamples = "-";
        }

        ((TextView)findViewById(R.id.detailSamples)).setText(strSamples);

        updatePlayIcon();
        updateCheckIcons();
    }

    /**
     * Shows the known or unknown image depending on whether slot 0 of the current result is zero.
     */
    void updatePlayIcon(){
        if (Global.share().getCurrentResult().value[0] == 0)
            btnPlay.setImageResource(R.drawable.unknown);
        else
            btnPlay.setImageResource(R.drawable.known);
    }

    void updateCheckIcons(){
        // Position i in this array corresponds to check type i from Common, and its status is read
        // from value[i + 1] because slot 0 is the known flag.
        int checkids[] = {R.id.btnButton1,R.id.btnButton1,R.id.btnButton1,R.id.btnButton5,R.id.btnButton3,R.id.btnButton4,
                R.id.btnButton2,R.id.btnButton6,R.id.btnButton7};

        for(int i=0; i<checkids.length; i++){
            // RADICAL and STROKE positions are skipped, so their ids are never used to set a
            // status.
            if ((i != Common.RADICAL) && (i != Common.STROKE)) {
                ((CheckStatusView) findViewById(checkids[i])).setStatusCode(Global.share().getCurrentResult().value[i + 1]);
            }

        }
    }

    /**
     * The check mode is passed through Global rather than Intent extras, and checkFinished is
     * reset first so the new check starts unfinished.
     */
    void goToCheck(int checkType){
        Global.share().checkType = checkType;
        Global.share().checkFinished = 0;
        Intent myIntent = new Intent(MainActivity.this, CheckActivity.class);
        startActivity(myIntent);
    }

    /**
     * Same pattern as goToCheck, with the WRITE type and a cleared writeFinished flag before
     * WritingActivity starts.
     */
    void goToWrite(){
        Global.share().checkType = Common.WRITE;
        Global.share().writeFinished = false;
        Intent myIntent = new Intent(MainActivity.this, WritingActivity.class);
        startActivity(myIntent);
    }

    /**
     * Runs after returning from the check, writing or list screens, so the icons show results
     * updated there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Only the home item is handled here, and it goes back like the category icon does;
        // anything else goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        }

        return handled || super.onOptionsItemSelected(item);
    }
}
