/*
 * Serves as the typing-task menu. initViews wires four buttons to one onClick. onClick builds an
 * EnterActivity intent that carries a numeric type and a title, then hands it to dispatchIntent.
 * The types map ll_putongdazi to 1, ll_dazi_limit to 2, ll_dazi_custom to 3 and ll_start to 4.
 */
package app.ui.fragment;

import android.view.View;

import com.android.autohome.ui.EnterActivity;
import com.android.base.DLPluginIntent;
import com.android.xiaoappleai.ttlrapp.R;

import app.base.BaseFragment;

/**
 * 任务模块Fragment
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the last value passed to setUserVisibleHint and stays false until the first call.
     */
    public boolean visible = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        viewHolder.bind(R.id.ll_putongdazi);
        View commonButton = viewHolder.view;
        // Missing views are skipped, so a layout without one of these buttons still loads.
        if (commonButton != null) {
            commonButton.setOnClickListener(this);
        }
        viewHolder.bind(R.id.ll_dazi_limit);
        View limitButton = viewHolder.view;
        if (limitButton != null) {
            limitButton.setOnClickListener(this);
        }
        viewHolder.bind(R.id.ll_dazi_custom);
        View customButton = viewHolder.view;
        if (customButton != null) {
            customButton.setOnClickListener(this);
        }
        viewHolder.bind(R.id.ll_start);
        View startButton = viewHolder.view;
        if (startButton != null) {
            startButton.setOnClickListener(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        this.visible = visible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_fragment;
    }

    @Override
    public void onClick(View v) {
        DLPluginIntent intent = null;
        String title = "";
        switch (v.getId()) {
            // 开始打字
            case R.id.ll_start: {
                intent = new DLPluginIntent(hostContext.getPackageName(), EnterActivity.class);
                intent.putExtra("type", 4);
                title = "打字赚钱资格测试";
                break;
            }
            // 常用字练习
            case R.id.ll_putongdazi: {
                intent = new DLPluginIntent(hostContext.getPackageName(), EnterActivity.class);
                intent.putExtra("type", 1);
                title = "常用字练习";
                break;
            }
            // 限时打字
            case R.id.ll_dazi_limit: {
                intent = new DLPluginIntent(hostContext.getPackageName(), EnterActivity.class);
                intent.putExtra("type", 2);
                title = "计时打字练习";
                break;
            }
            // 自由打字
            case R.id.ll_dazi_custom: {
                intent = new DLPluginIntent(hostContext.getPackageName(), EnterActivity.class);
                intent.putExtra("type", 3);
                title = "自由打字练习";
                break;
            }
            default:
                // Unknown ids return before the shared code, so intent is never null when putExtra
                // runs below.
                return;
        }
        // Every case sets a title, so the launched screen always receives one of the four labels.
        intent.putExtra("title", title);
        dispatchIntent(intent);
    }
}
