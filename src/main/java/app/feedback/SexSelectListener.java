/*
 * Item click handler for the sex popup list: it stores the chosen string on the feedback screen,
 * shows it in the title view inside the sex selector, then closes the popup.
 */
package app.feedback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.autohome.ui.FeedBackActivity;
import com.android.xiaoappleai.ttlrapp.R;

/**
 * 性别监听回调
 */
public class SexSelectListener implements AdapterView.OnItemClickListener {

    public final FeedBackActivity activity;
    public final PopupWindow popupWindow;

    public SexSelectListener(FeedBackActivity activity, PopupWindow mPopupWindow) {
        this.activity = activity;
        this.popupWindow = mPopupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be Strings; any other item type makes this cast throw
        // ClassCastException.
        activity.selectedSex = (String) parent.getAdapter().getItem(position);
        ((TextView) activity.viewHolder.bind(R.id.sex_select).view.findViewById(R.id.title)).setText(activity.selectedSex);
        // 关闭弹窗！
        popupWindow.dismiss();
    }
}
