package app.feedback;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.binder.ViewBinder;
import app.binder.ViewBinderImpl;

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
        Adapter adapter = parent.getAdapter();
        String sex = (String) adapter.getItem(position);
        activity.selectedSex = sex;
        ViewBinder binder = activity.viewHolder;
        binder.bind(R.id.sex_select);
        ((TextView) ((ViewBinderImpl) binder).currentView.findViewById(R.id.title)).setText(activity.selectedSex);
        // 关闭弹窗！
        popupWindow.dismiss();
    }
}
