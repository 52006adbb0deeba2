/*
 * Shows a writing screen for the current kanji, where the user draws it on a WritingView, picks
 * one of nine pen colors, toggles the view's background, restarts, and marks the drawing done.
 * State is read and written on the object from Global.share(). There, curColorID picks the entry
 * of mColor used as pen color, and writeFinished gates the done and restart buttons. On done, the
 * drawCheck result is stored in slot 9 of the current word's result values, then saveResultSetting
 * is called. All listeners are wired once in onCreate, and update pushes a color change to the
 * buttons and the drawing view.
 */
package vn.evvorio.kanjiflashcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.evvorio.kanjiflashcard.control.WritingView;
import vn.evvorio.kanjiflashcard.data.Common;

public class WritingActivity extends AppCompatActivity {

    /**
     * Ids of the nine color buttons, in the same order as the curColorID values 0 to 8 their
     * listeners set; update walks this array to redraw each one.
     */
    int[] ids = new int[]{
            R.id.btnColorSel1,
            R.id.btnColorSel2,
            R.id.btnColorSel3,
            R.id.btnColorSel4,
            R.id.btnColorSel5,
            R.id.btnColorSel6,
            R.id.btnColorSel7,
            R.id.btnColorSel8,
            R.id.btnColorSel9
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing);
        // Requests fullscreen and hides the support action bar, so the layout's own btnBack is the
        // on-screen way back.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        ((TextView) findViewById(R.id.txtCheckTitle)).setText("Write Kanji");
        ((TextView) findViewById(R.id.txtCurrentKanji)).setText(Global.share().getCurrentKanjiDictItem(Common.KANJI));

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each color button writes its fixed index into the shared curColorID and then calls
        // update; index n pairs with btnColorSel(n+1), so btnColorSel4 selects mColor[3].
        findViewById(R.id.btnColorSel1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 0;
                update();
            }
        });
        findViewById(R.id.btnColorSel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 1;
                update();
            }
        });
        findViewById(R.id.btnColorSel3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 2;
                update();
            }
        });
        findViewById(R.id.btnColorSel4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 3;
                update();
            }
        });
        findViewById(R.id.btnColorSel5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 4;
                update();
            }
        });
        findViewById(R.id.btnColorSel6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 5;
                update();
            }
        });
        findViewById(R.id.btnColorSel7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 6;
                update();
            }
        });
        findViewById(R.id.btnColorSel8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 7;
                update();
            }
        });
        findViewById(R.id.btnColorSel9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.share().curColorID = 8;
                update();
            }
        });
        findViewById(R.id.btnToggleBgr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WritingView) findViewById(R.id.drawing)).toggleBackground();
            }
        });
        findViewById(R.id.btnRestartWrite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drawing that was already checked is cleared at once and the done button is
                // reopened; an unchecked drawing is only cleared after the user confirms in a
                // dialog, because its strokes would be lost.
                if (Global.share().writeFinished) {
                    Global.share().writeFinished = false;
                    ((WritingView) findViewById(R.id.drawing)).restartWriting();
                    findViewById(R.id.btnWritingDone).setBackgroundResource(R.drawable.doneroundbutton);
                } else {
                    new AlertDialog.Builder(WritingActivity.this)
                            .setTitle("All content will be cleared")
                            .setMessage("Are you sure?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                // writeFinished is already false on this path, so only the drawing
                                // and the done button's background are reset; choosing No leaves
                                // both untouched.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((WritingView) findViewById(R.id.drawing)).restartWriting();
                                    findViewById(R.id.btnWritingDone).setBackgroundResource(R.drawable.doneroundbutton);
                                }
                            })
                            .show();
                }

            }
        });
        findViewById(R.id.btnWritingDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The writeFinished guard makes repeat presses do nothing until restart clears the
                // flag, so each drawing is scored and saved only once.
                if (!Global.share().writeFinished) {
                    Global.share().writeFinished = true;
                    findViewById(R.id.btnWritingDone).setBackgroundResource(R.drawable.doneroundbutton_off);
                    // The drawCheck result goes into value[9] of the current word's result item
                    // and is persisted right away; 1 is treated as failure and any other value as
                    // success.
                    int res = ((WritingView) findViewById(R.id.drawing)).drawCheck();
                    Global.share().arrKanjiResult.get(Global.share().wordindex).value[9] = res;
                    Global.share().saveResultSetting();
                    if (res == 1) {
                        // Failure
                        Toast.makeText(WritingActivity.this, "Let's try again!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Success
                        Toast.makeText(WritingActivity.this, "Good job!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Loads a default ad request into the layout's banner view.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Invalidates every color button so each redraws after curColorID changes, then hands
     * mColor[curColorID] to the drawing view as the pen color; curColorID must lie within mColor's
     * bounds.
     */
    void update() {
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).invalidate();
        }
        ((WritingView) findViewById(R.id.drawing)).changePaintColor(Global.share().mColor[Global.share().curColorID]);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is routed to the same back action as btnBack; every other item
        // goes to the default handling, whose result is returned.
        final int id = item.getItemId();
        boolean result = true;
        if (id == android.R.id.home) {
            this.onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
