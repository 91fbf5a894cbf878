/*
 * Load-more footer for XListView, built in code instead of from XML. setState switches the hint
 * text and the spinner for the three load stages. setBottomMargin and getBottomMargin read and
 * write contentView's bottom margin, which the list changes as the user pulls up.
 */
package app.ui.dialog.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * XListView's load-more footer, built in code: contentView sits in this LinearLayout (its bottom
 * margin is the pulled height) and holds innerView, the hint and the progress bar.
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    // the footer's content; its layout params are LinearLayout.LayoutParams
    public RelativeLayout contentView;
    // the hint and progress row, hidden when load more is off
    public View innerView;
    public TextView hintView;
    public ProgressBar progressBar;
    public int state = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Sizes below are in dp and become pixels through density. At density 2, the padding is 20
        // px and the spinner is 48 px square.
        float density = getResources().getDisplayMetrics().density;

        contentView = new RelativeLayout(context);
        int padding = (int) (10 * density);
        contentView.setPadding(padding, padding, padding, padding);
        // contentView gets LinearLayout params, and setBottomMargin and getBottomMargin rely on
        // that type when they cast.
        addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The row is centered inside contentView, with the spinner to the left of the hint.
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.addView(inner, innerParams);
        // Kept in a field so the row can be hidden as a whole.
        innerView = inner;

        progressBar = new ProgressBar(context);
        // Hidden until the loading state shows it.
        progressBar.setVisibility(View.GONE);
        inner.addView(progressBar, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));

        hintView = new TextView(context);
        inner.addView(hintView);

        // Sets the first hint; the spinner is already hidden.
        setState(STATE_NORMAL);
    }

    /**
     * 0 normal, 1 ready to load on release, 2 loading.
     */
    public void setState(int state) {
        // Any value other than 1 or 2 falls through to the normal branch.
        this.state = state;
        if (state == STATE_READY) {
            progressBar.setVisibility(View.GONE);
            // Hint meaning "release to load more".
            hintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            // Hint meaning "loading..."; the spinner shows only in this state.
            hintView.setText("正在加载...");
        } else {
            progressBar.setVisibility(View.GONE);
            // Hint meaning "see more".
            hintView.setText("查看更多");
        }
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored, and the current margin stays.
        if (height < 0) {
            return;
        }
        // The cast holds because the constructor added contentView with LinearLayout params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * Reports the margin last set, which is 0 until setBottomMargin is called.
     */
    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }
}
