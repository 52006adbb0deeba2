/*
 * Backs a list of answer choices, rendering each entry of the shared checkItems list as a text
 * cell whose background and check icon reflect its state. getView reads each item's title,
 * isChecked and isCorrect plus the shared checkType and checkFinished values, so new state only
 * appears once the list is redrawn.
 */
package vn.evvorio.kanjiflashcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.evvorio.kanjiflashcard.Global;
import vn.evvorio.kanjiflashcard.R;
import vn.evvorio.kanjiflashcard.data.Common;

public class CheckAdapter extends BaseAdapter {

    private final Context mContext;

    public CheckAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return Global.share().checkItems.size();
    }

    /**
     * No item object or id is exposed; getView reads checkItems by position instead.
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
        // Views are inflated once and reused with their ViewHolder in the tag; since a recycled
        // view keeps its old icon and background, every branch below sets both imgCheck's
        // visibility and a background.
        ViewHolder holder = null;
        if (view == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.item_check, viewGroup, false);
            TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
            ImageView imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
            holder = new ViewHolder(txtContent, imgCheck);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        int caseid;
        boolean isCheck = Global.share().checkItems.get(i).isChecked;
        boolean isCorrect = Global.share().checkItems.get(i).isCorrect;
        int isFinished = Global.share().checkFinished;

        holder.txtContent.setText(Global.share().checkItems.get(i).title);
        // Reading types KUNYOMI and ONYOMI get 25sp, KANJI and COMPONENT 30sp, SAMPLE 18sp, and
        // any other type 16sp.
        if (Global.share().checkType == Common.KUNYOMI || Global.share().checkType == Common.ONYOMI) {
            holder.txtContent.setTextSize(25.0f);
        } else if (Global.share().checkType == Common.KANJI || Global.share().checkType == Common.COMPONENT) {
            holder.txtContent.setTextSize(30.0f);
        } else if (Global.share().checkType == Common.SAMPLE) {
            holder.txtContent.setTextSize(18.0f);
        } else {
            holder.txtContent.setTextSize(16.0f);
        }
        // checkFinished 2 shows the graded result: a correct pick gets bgr04 with an ok icon, a
        // wrong pick bgr06 with an ng icon, a missed correct answer bgr03 with an ng icon, and an
        // untouched wrong choice bgr05 with no icon.
        if (isFinished == 2) {
            if (isCheck) {
                if (isCorrect) {
                    caseid = R.drawable.checkitembgr04;
                } else {
                    caseid = R.drawable.checkitembgr06;
                }
                if (isCorrect) {
                    holder.imgCheck.setImageResource(R.drawable.checkok);
                } else {
                    holder.imgCheck.setImageResource(R.drawable.checkng);
                }
                holder.imgCheck.setVisibility(View.VISIBLE);
            } else {
                if (isCorrect) {
                    holder.imgCheck.setImageResource(R.drawable.checkng);
                    holder.imgCheck.setVisibility(View.VISIBLE);
                    caseid = R.drawable.checkitembgr03;
                } else {
                    holder.imgCheck.setVisibility(View.GONE);
                    caseid = R.drawable.checkitembgr05;
                }
            }
        } else if (isFinished == 1) {
            // checkFinished 1 reveals only the correct choices (bgr03) and ignores what was
            // picked; any other value is the answering state, where picked items show bgr02 and
            // the rest bgr01.
            holder.imgCheck.setVisibility(View.GONE);
            if (isCorrect) {
                caseid = R.drawable.checkitembgr03;
            } else {
                caseid = R.drawable.checkitembgr01;
            }
        } else {
            holder.imgCheck.setVisibility(View.GONE);
            if (isCheck) {
                caseid = R.drawable.checkitembgr02;
            } else {
                caseid = R.drawable.checkitembgr01;
            }
        }
        holder.txtContent.setBackgroundResource(caseid);
        return view;
    }

    private class ViewHolder {
        private final TextView txtContent;
        private final ImageView imgCheck;

        public ViewHolder(TextView txtContent, ImageView imgCheck) {
            this.txtContent = txtContent;
            this.imgCheck = imgCheck;
        }
    }

}
