/*
 * A full-screen picker: onCreate fills a GridView from ItemListAdapter, and the click listener
 * hands the tapped cell's position back to MainActivity, which starts this screen with request
 * code 9899 and jumps to that word.
 */
package vn.evvorio.kanjiflashcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import vn.evvorio.kanjiflashcard.adapter.ItemListAdapter;

/**
 * The current lesson's kanji. Picking one returns its position in the lesson as CURRENTPOS;
 * back leaves with no result.
 */
public class ItemListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        GridView gridView = (GridView) findViewById(R.id.gridItemList);
        gridView.setAdapter(new ItemListAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent result = new Intent();
                // i is zero-based, so tapping the third cell sends 2 and the caller then shows
                // word 3/4.
                result.putExtra("CURRENTPOS", i);
                // The result has to be set before finish() so the caller receives it.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
