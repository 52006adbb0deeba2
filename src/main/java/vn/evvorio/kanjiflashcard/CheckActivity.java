/*
 * Runs a multiple-choice quiz for the current kanji (Global.share().wordindex). The answers from
 * the one field chosen by checkType are mixed with decoys from neighbouring kanji, shuffled into
 * the shared checkItems list and shown in a grid. All quiz state lives in the Global singleton, so
 * the list and the checkFinished flag outlive this screen. checkFinished goes from 0 (answering)
 * to 2 when Done grades the picks, or to 1 when View Answer reveals them, and Restart sets it back
 * to 0 with fresh options. While it is not 0, tapping a cell opens a detail popup instead of
 * toggling the cell.
 */
package vn.evvorio.kanjiflashcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

import vn.evvorio.kanjiflashcard.adapter.CheckAdapter;
import vn.evvorio.kanjiflashcard.data.Common;
import vn.evvorio.kanjiflashcard.data.KanjiSampleIndex;
import vn.evvorio.kanjiflashcard.model.CheckItem;

public class CheckActivity extends AppCompatActivity {
    GridView gridView;
    CheckAdapter checkAdapter;
    RelativeLayout btnDone;
    TextView txtDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        // write title
        String title = "Select correct";
        // KANJI mode replaces the whole title; every other type appends its field name to "Select
        // correct".
        if (Global.share().checkType == Common.KANJI)
            title = "Where is the kanji?";
        else if (Global.share().checkType == Common.MEAN)
            title += " meaning";
        else if (Global.share().checkType == Common.KUNYOMI)
            title += " kun.yomi";
        else if (Global.share().checkType == Common.ONYOMI)
            title += " on.yomi";
        else if (Global.share().checkType == Common.COMPONENT)
            title += " components";
        else if (Global.share().checkType == Common.SAMPLE)
            title += " samples";
        else
            title += " answers";
        ((TextView) findViewById(R.id.txtCheckTitle)).setText(title);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fills Global checkItems for this round; the click handlers below index that list
        // directly by grid position.
        InitCheckData();
        ((TextView) findViewById(R.id.txtCurrentKanji)).setText(Global.share().getCurrentKanjiDictItem(Common.KANJI));

        btnDone = (RelativeLayout) findViewById(R.id.btnDone);
        txtDone = (TextView) findViewById(R.id.txtDone);
        gridView = (GridView) findViewById(R.id.gridCheckList);

        checkAdapter = new CheckAdapter(CheckActivity.this);
        gridView.setAdapter(checkAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While answering, a tap only flips the pick; after grading or revealing, the same
                // tap shows the details of the option's kanji.
                if (Global.share().checkFinished == 0) {
                    Global.share().checkItems.get(i).isChecked = !Global.share().checkItems.get(i).isChecked;
                    checkAdapter.notifyDataSetChanged();
                } else {
                    // Remember which kanji the popup shows, so that every detail and sample lookup
                    // below uses it.
                    Global.share().popupindex = Global.share().checkItems.get(i).refKanjiID;

                    RelativeLayout layPopup = (RelativeLayout) findViewById(R.id.layPopup);
                    layPopup.setVisibility(View.VISIBLE);

                    String strKANJI = Global.share().getKanjiDictItem(Global.share().popupindex, Common.KANJI);
                    String strSTROKE = Global.share().getKanjiDictItem(Global.share().popupindex, Common.STROKE);
                    String strRADICAL = Global.share().getKanjiDictItem(Global.share().popupindex, Common.RADICAL);
                    String strCOMPONENT = Global.share().getKanjiDictItem(Global.share().popupindex, Common.COMPONENT);
                    String strHIRA = Global.share().getKanjiDictItem(Global.share().popupindex, Common.KUNYOMI);
                    String strKATA = Global.share().getKanjiDictItem(Global.share().popupindex, Common.ONYOMI);
                    String strMEAN = Global.share().getKanjiDictItem(Global.share().popupindex, Common.MEAN);

                    ScrollView scrollMean = (ScrollView) findViewById(R.id.scrollMean);
                    // Reset the meaning scroll so that the position from a previous popup does not
                    // carry over.
                    scrollMean.scrollTo(0, 0);

                    ((TextView) findViewById(R.id.detailKanji)).setText(strKANJI);
                    ((TextView) findViewById(R.id.detailMean)).setText(strMEAN);
                    ((TextView) findViewById(R.id.stroke)).setText(strSTROKE);
                    ((TextView) findViewById(R.id.radical)).setText(strRADICAL);
                    ((TextView) findViewById(R.id.component)).setText(strCOMPONENT);
                    ((TextView) findViewById(R.id.kunyomi)).setText(strHIRA);
                    ((TextView) findViewById(R.id.onyomi)).setText(strKATA);

                    // Samples for kanji k run from data[k] to the next entry that is not -1, less
                    // one. A start of -1 means the kanji has none and "-" is shown.
                    int st = KanjiSampleIndex.data[Global.share().popupindex];
                    int next = Global.share().popupindex + 1;
                    while (KanjiSampleIndex.data[next] == -1) next++;
                    // Example: data[k]=40, data[k+1]=-1 and data[k+2]=47 give sample rows 40 to
                    // 46.
                    int en = KanjiSampleIndex.data[next] - 1;
                    String strSamples = "";
                    if (st != -1) {
                        for (int i1 = st; i1 <= en; i1++) {
                            // Offsets 0 to 10 pass, so at most eleven sample rows are listed.
                            if ((i1 - st) > 10)
                                break;
                            String s0 = Global.share().getKanjiSampleItem(i1, 0);
                            String s1 = Global.share().getKanjiSampleItem(i1, 1);
                            String s2 = Global.share().getKanjiSampleItem(i1, 2);
                            if (s0.trim().length() != 0 || s1.trim().length() != 0) {
                                strSamples += s0;
                                // Readings longer than ten characters go on their own line under
                                // the word; shorter ones follow it after a space.
                                if (s1.length() > 10)
                                    strSamples += "\n";
                                else
                                    strSamples += " ";
                                strSamples += "［" + s1 + "］\n";
                                strSamples += s2 + "\n\n";
                            }
                        }
                    } else
                        strSamples = "-";

                    ((TextView) findViewById(R.id.detailSamples)).setText(strSamples);
                }
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the popup; the quiz state is left as it is.
                findViewById(R.id.layPopup).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grading happens once per round: after Done (2) or View Answer (1) this button
                // does nothing until Restart.
                if (Global.share().checkFinished == 0) {
                    Global.share().checkFinished = 2;
                    checkAdapter.notifyDataSetChanged();

                    // The answer is correct when every correct item is checked and no fake is.
                    boolean isCorrect = true;
                    // Example: options with (correct, checked) pairs (yes, yes), (no, no), (no,
                    // yes) fail on the third, so the kanji is marked wrong.
                    for (int i = 0; i < Global.share().checkItems.size(); i++) {
                        if (Global.share().checkItems.get(i).isCorrect != Global.share().checkItems.get(i).isChecked) {
                            isCorrect = false;
                            break;
                        }
                    }
                    // Result slot checkType + 1 of the current kanji gets 2 for right and 1 for
                    // wrong, and all results are written to preferences at once.
                    Global.share().arrKanjiResult.get(Global.share().wordindex).value[Global.share().checkType + 1] = isCorrect ? 2 : 1;

                    Global.share().saveResultSetting();

                    btnDone.setBackgroundResource(R.drawable.doneroundbutton_off);
                }

            }
        });

        findViewById(R.id.btnRestart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to answering with a newly drawn and shuffled option set; the stored result
                // stays as it was.
                Global.share().checkFinished = 0;
                InitCheckData();
                btnDone.setBackgroundResource(R.drawable.doneroundbutton);
                checkAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btnViewAnswer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revealing is blocked after grading; it clears every pick and sets state 1, so no
                // result is recorded for this round.
                if (Global.share().checkFinished != 2) {
                    Global.share().checkFinished = 1;
                    for (int i = 0; i < Global.share().checkItems.size(); i++) {
                        Global.share().checkItems.get(i).isChecked = false;
                    }
                    checkAdapter.notifyDataSetChanged();

                    btnDone.setBackgroundResource(R.drawable.doneroundbutton_off);
                }
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds the options that one kanji gives for the current checkType, all unpicked and marked
     * right or decoy by isCorrect; a type not handled here gives an empty list.
     */
    ArrayList<CheckItem> getKanjiValues(int kanjiindex, boolean isCorrect) {
        ArrayList<CheckItem> rets = new ArrayList<>();

        if (Global.share().checkType == Common.KANJI) {
            String r = Global.share().getKanjiDictItem(kanjiindex, Global.share().checkType);
            rets.add(new CheckItem(r, "", false, isCorrect, kanjiindex, -1));
        } else if (Global.share().checkType == Common.MEAN ||
                Global.share().checkType == Common.KUNYOMI ||
                Global.share().checkType == Common.ONYOMI) {
            // Multi-valued fields are split on ';' and blank pieces are dropped, so "a;;b;" gives
            // "a" and "b".
            String[] tmps = Global.share().getKanjiDictItem(kanjiindex, Global.share().checkType).split(";");
            for (String r : tmps) {
                if (r.trim().length() != 0)
                    rets.add(new CheckItem(r, "", false, isCorrect, kanjiindex, -1));
            }
        } else if (Global.share().checkType == Common.COMPONENT) {
            // Each character of the component field becomes its own option.
            String[] tmps = new String[Global.share().getKanjiDictItem(kanjiindex, Global.share().checkType).length()];

            for (int i = 0; i < tmps.length; i++) {
                tmps[i] = "" + Global.share().getKanjiDictItem(kanjiindex, Global.share().checkType).charAt(i);
            }

            for (String r : tmps) {
                if (r.trim().length() != 0)
                    rets.add(new CheckItem(r, "", false, isCorrect, kanjiindex, -1));
            }
        } else if (Global.share().checkType == Common.SAMPLE) {
            // Decoy samples containing the quizzed kanji's first character are skipped, so a decoy
            // is never also a right answer.
            String currentkanji = Global.share().getKanjiDictItem(Global.share().wordindex, Common.KANJI);
            // A start of -1 means the kanji has no samples; its rows end before the next entry
            // that is not -1.
            int st = KanjiSampleIndex.data[kanjiindex];
            int next = kanjiindex + 1;
            while (KanjiSampleIndex.data[next] == -1) next++;
            int en = KanjiSampleIndex.data[next] - 1;
            // The st != -1 test in the loop condition gives no rows for a kanji without samples.
            for (int i = st; st != -1 && i <= en; i++) {
                String r = Global.share().getKanjiSampleItem(i, 0);
                if (!isCorrect && r.indexOf(currentkanji.charAt(0)) >= 0) continue;
                String s = Global.share().getKanjiSampleItem(i, 1);
                if (s.trim().length() != 0)
                    rets.add(new CheckItem(r, s, false, isCorrect, kanjiindex, i));
            }
        }

        return rets;
    }

    ArrayList<CheckItem> getCorrectValues() {
        // Options from the current kanji are the right answers.
        return getKanjiValues(Global.share().wordindex, true);
    }

    ArrayList<CheckItem> getFakeValues() {
        ArrayList<CheckItem> rets = new ArrayList<>();

        // Decoys come from the ten kanji on each side of the current one, twenty indices in all,
        // skipping the current index.
        int st = Global.share().wordindex - 10;
        int en = Global.share().wordindex + 10;
        for (int i = st; i <= en; i++) {
            if (i == Global.share().wordindex) continue;

            int newi = i;
            // Out-of-range neighbours are shifted by N - 1, where N is the number of dictionary
            // records; with N = 2000, i = -3 becomes 1996 and i = 2003 becomes 4.
            if (newi < 0)
                newi += Global.share().mKanjiDict.size() / Common.KDICTSIZE - 1;

            if (newi > Global.share().mKanjiDict.size() / Common.KDICTSIZE - 1)
                newi -= Global.share().mKanjiDict.size() / Common.KDICTSIZE - 1;


            rets.addAll(getKanjiValues(newi, false));
        }

        return rets;
    }

    /**
     * Draws this round's options and replaces Global checkItems with them in random order.
     */
    void InitCheckData() {
        ArrayList<CheckItem> fakes = getFakeValues();
        ArrayList<CheckItem> tmps = new ArrayList<>();
        tmps.addAll(getCorrectValues());

        if (fakes.size() > 0) {
            // The target is twice the number of right answers, at least 12, but never more than
            // the decoys plus one. Example: 3 right answers and 40 decoys give 12, so up to 9
            // decoys are added.
            int target = tmps.size() * 2;
            if (target < 12) target = 12;
            if (target > fakes.size() + 1) target = fakes.size() + 1;
            int attempts = 0;

            // A draw whose title is already present (a right answer or a chosen decoy) is
            // rejected. The 100-attempt cap ends the loop even when too few distinct titles exist,
            // leaving a shorter list.
            while (tmps.size() < target && ++attempts <= 100) {
                Random r = new Random();
                int index = r.nextInt(fakes.size());

                boolean isExist = false;
                for (CheckItem c : tmps) {
                    if (c.title.compareTo(fakes.get(index).title) == 0) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist)
                    tmps.add(fakes.get(index));
            }
        }

        int size = tmps.size();
        int[] index = new int[size];

        for (int i = 0; i < size; i++) {
            index[i] = i;
        }

        // Shuffles an index permutation by swapping each position with a random one, then copies
        // tmps in that order.
        for (int i = 0; i < size; i++) {
            Random r = new Random();
            int newval = r.nextInt(size);
            int t = index[i];
            index[i] = index[newval];
            index[newval] = t;
        }

        // The shared list object is cleared and refilled, not replaced, so any holder of its
        // reference sees the new items.
        Global.share().checkItems.clear();
        for (int i = 0; i < size; i++) {
            Global.share().checkItems.add(tmps.get(index[i]));
        }
    }
}
