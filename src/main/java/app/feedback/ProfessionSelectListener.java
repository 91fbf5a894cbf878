/*
 * Item click handler for the profession popup list: it stores the chosen string on the feedback
 * screen, writes it into the title view inside the profession selector, then closes the popup.
 */
package app.feedback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.autohome.ui.FeedBackActivity;
import com.android.xiaoappleai.ttlrapp.R;

/**
 *  职业监听回调
 */
public class ProfessionSelectListener implements AdapterView.OnItemClickListener {

    public final FeedBackActivity activity;
    public final PopupWindow popupWindow;

    public ProfessionSelectListener(FeedBackActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be Strings; any other item type makes this cast throw
        // ClassCastException.
        activity.selectedProfession = (String) parent.getAdapter().getItem(position);
        ((TextView) activity.viewHolder.bind(R.id.profession_select).view.findViewById(R.id.title)).setText(activity.selectedProfession);
        // 关闭弹窗！
        popupWindow.dismiss();
    }
}
