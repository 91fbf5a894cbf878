/*
 * Item click handler for the age popup list: it stores the chosen string on the feedback screen,
 * shows it in the title view inside the age selector, then closes the popup.
 */
package app.feedback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.autohome.ui.FeedBackActivity;
import com.android.xiaoappleai.ttlrapp.R;

/**
 * 年龄监听回调
 */
public class AgeSelectListener implements AdapterView.OnItemClickListener {
    public final FeedBackActivity activity;
    public final PopupWindow popupWindow;

    public AgeSelectListener(FeedBackActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be Strings; any other item type makes this cast throw
        // ClassCastException.
        activity.selectedAge = (String) parent.getAdapter().getItem(position);
        ((TextView) activity.viewHolder.bind(R.id.age_select).view.findViewById(R.id.title)).setText(activity.selectedAge);
        // 关闭弹窗！
        popupWindow.dismiss();
    }
}
