/*
 * Pull-to-refresh header for XListView, built in code. It is a zero-height container that grows
 * with the pull and holds fixed-height, bottom-aligned content with the hint, the last-refresh
 * time and a spinner. setState changes the hint and the spinner, and setVisiableHeight resizes the
 * container.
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
 * XListView's pull-to-refresh header, built in code: a container whose height is the pulled
 * height, holding the content (id 4000) with the hint and the last refresh time (id 4003).
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    // grows with the pull; its height is the visible height
    public LinearLayout container;
    // fixed-height content, aligned to the container's bottom
    public RelativeLayout content;
    public TextView hintView;
    public TextView timeView;
    public ProgressBar progressBar;
    public int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Sizes below are dp turned into pixels. At density 3, the content is 180 px tall and the
        // spinner is 90 px.
        float density = getResources().getDisplayMetrics().density;

        container = new LinearLayout(context);
        // Bottom gravity keeps the content pinned to the container's bottom, so a partial pull
        // shows the lower part. Example: a 90 px container over 180 px of content shows its bottom
        // half.
        container.setGravity(Gravity.BOTTOM);
        // Height 0: the header starts collapsed.
        addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        content = new RelativeLayout(context);
        content.setId(4000);
        // The content keeps a fixed 60 dp, however tall the container grows.
        container.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density)));

        LinearLayout texts = new LinearLayout(context);
        // The text column needs an id so the spinner's LEFT_OF rule below can refer to it.
        texts.setId(4004);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(texts, textsParams);

        hintView = new TextView(context);
        hintView.setId(4001);
        texts.addView(hintView);

        timeView = new TextView(context);
        timeView.setId(4003);
        // The starting time text means "just now".
        timeView.setText("刚刚");
        timeView.setTextSize(12);
        texts.addView(timeView);

        progressBar = new ProgressBar(context);
        progressBar.setId(4002);
        // INVISIBLE, not GONE, so the spinner keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams((int) (30 * density), (int) (30 * density));
        // The spinner sits to the left of the text column, vertically centered, 10 dp away from
        // it.
        progressParams.addRule(RelativeLayout.LEFT_OF, 4004);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressParams.rightMargin = (int) (10 * density);
        content.addView(progressBar, progressParams);

        // Sets the first hint; the spinner is already invisible.
        setState(STATE_NORMAL);
    }

    /**
     * 0 normal, 1 ready to refresh on release, 2 refreshing.
     */
    public void setState(int state) {
        // Any value other than 1 or 2 falls through to the normal branch.
        this.state = state;
        if (state == STATE_READY) {
            // Hint meaning "release to refresh".
            hintView.setText("松开刷新数据");
            progressBar.setVisibility(View.INVISIBLE);
        } else if (state == STATE_REFRESHING) {
            // Hint meaning "loading..."; the spinner shows only in this state.
            hintView.setText("正在加载...");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Hint meaning "pull down to refresh".
            hintView.setText("下拉刷新");
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, so -15 collapses the header instead of failing.
        if (height < 0) {
            height = 0;
        }
        // The cast holds because the constructor added the container with LinearLayout params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height last set in the layout params, not a measured height; it is 0 before
        // any pull.
        return container.getLayoutParams().height;
    }
}
