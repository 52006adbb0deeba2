/*
 * Lists the kanji of the current lesson, one row per index from lessonst to lessonst + lessonsize
 * - 1, each showing the kanji, a known/unknown icon and colored status squares. Each row reads the
 * kanji text and its ResultItem through Global.share(): value[0] drives the icon and value[1] to
 * value[9] drive the squares.
 */
package vn.evvorio.kanjiflashcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.evvorio.kanjiflashcard.Global;
import vn.evvorio.kanjiflashcard.R;
import vn.evvorio.kanjiflashcard.data.Common;
import vn.evvorio.kanjiflashcard.model.ResultItem;

public class ItemListAdapter extends BaseAdapter {

    private final Context mContext;

    public ItemListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return Global.share().lessonsize;
    }

    /**
     * No item object or id is exposed; rows are built from shared state by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.item_kanji, viewGroup, false);
            TextView txtCatName = (TextView) view.findViewById(R.id.txtCatName);
            // Maps result slot k to a status view; slots 0 to 2 all resolve to checksts1, so among
            // them the last one painted by the loop sets its color, while slot 8 (value[9], the
            // writing result WritingActivity stores) shows on checksts7.
            int[] checkstsids = new int[]{
                    R.id.checksts1,
                    R.id.checksts1,
                    R.id.checksts1,
                    R.id.checksts5,
                    R.id.checksts3,
                    R.id.checksts4,
                    R.id.checksts2,
                    R.id.checksts6,
                    R.id.checksts7
            };
            ImageView[] checksts = new ImageView[9];
            for (int k = 0; k < 9; k++) {
                checksts[k] = (ImageView) view.findViewById(checkstsids[k]);
            }
            ImageView knownSts = (ImageView) view.findViewById(R.id.knownsts);
            holder = new ViewHolder(txtCatName, checksts, knownSts);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        // Position i is relative to the lesson start, so with lessonst 20 the third row (i = 2)
        // shows word 22.
        int w_index = Global.share().lessonst + i;
        String kanji = Global.share().getKanjiDictItem(w_index, Common.KANJI);
        holder.txtCatName.setText(kanji);
        ResultItem rs = Global.share().getKanjiResult(w_index);
        if (rs.value[0] == 1) {
            holder.knownSts.setImageResource(R.drawable.known);
        } else {
            holder.knownSts.setImageResource(R.drawable.unknown);
        }
        // A value[k + 1] of 2 paints green, 1 red, and anything else light gray; slots whose index
        // equals Common.RADICAL or Common.STROKE are not painted here.
        for (int k = 0; k < 9; k++) {
            if (k != Common.RADICAL && k != Common.STROKE) {
                if (rs.value[k + 1] == 2) {
                    holder.checksts[k].setBackgroundColor(Color.GREEN);
                } else if (rs.value[k + 1] == 1) {
                    holder.checksts[k].setBackgroundColor(Color.RED);
                } else {
                    holder.checksts[k].setBackgroundColor(Color.LTGRAY);
                }
            }

        }
        return view;
    }

    private class ViewHolder {
        private final TextView txtCatName;
        private final ImageView[] checksts;
        private final ImageView knownSts;

        public ViewHolder(TextView txtCatName, ImageView[] checksts, ImageView knownSts) {
            this.txtCatName = txtCatName;
            this.checksts = checksts;
            this.knownSts = knownSts;
        }
    }

}
