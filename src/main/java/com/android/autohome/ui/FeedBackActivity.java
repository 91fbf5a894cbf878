/*
 * Runs a feedback form: initData labels the title bar, makes the back button close the screen, and
 * routes the submit button and three selection rows to this activity's onClick. For a row, onClick
 * builds a drop-down list of fixed choices under it. For submit, it checks that the typed text is
 * non-empty and shows a toast. Each list's item listener gets this activity and its popup, so the
 * listener classes can reach the public selection fields and close the list. Nothing in this class
 * sends the text anywhere.
 */
package com.android.autohome.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.adapter.StringListAdapter;
import app.base.BaseActivity;
import app.feedback.AgeSelectListener;
import app.feedback.ProfessionSelectListener;
import app.feedback.SexSelectListener;
import common.tools.util.app.AppUtils;

import com.android.xiaoappleai.ttlrapp.R;

import java.util.ArrayList;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener
{

  /**
   * Not assigned in this class; the item listeners built in onClick get this activity and can
   * reach this public field and the two below it.
   */
  public String selectedSex;

  public String selectedAge;

  public String selectedProfession;

  /**
   * Assigned in initData and used in onClick as both the popup's anchor and the source of its
   * width.
   */
  public RelativeLayout professionLayout;

  public RelativeLayout ageLayout;

  public RelativeLayout sexLayout;

    /**
     * Left empty; all view wiring happens in initData.
     */
    @Override
    public void initView()
    {
    }

    //内容部分初始化_数据
    @Override
    public void initData()
    {
        // bind selects a view and leaves it in viewHolder.view, so each read of that field must
        // come straight after its own bind, before the next bind replaces it.
        viewHolder.bind(R.id.tv_back_title);
        View titleView = viewHolder.view;
        // The cast runs only when the bound view is a TextView; otherwise the title keeps its
        // layout text.
        if (titleView instanceof TextView)
        {
            ((TextView) titleView).setText("客服反馈");
        }
        
        //返回按钮单击事件绑定
        viewHolder.bind(R.id.btn_back);
        View backView = viewHolder.view;
        if (backView != null)
        {
            // Pressing back only finishes this activity; it keeps no form state.
            backView.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
        
        viewHolder.bind(R.id.feedbackbtn);
        View submitView = viewHolder.view;
        if (submitView != null)
        {
            // Submit and the three rows share this activity's onClick, which tells them apart by
            // view id.
            submitView.setOnClickListener(this);
        }
        // The three row ids must exist in feedback_activity, since the lookups are used without a
        // null check.
        professionLayout = findViewById(R.id.profession_layout);
        professionLayout.setOnClickListener(this);
        ageLayout = findViewById(R.id.age_layout);
        ageLayout.setOnClickListener(this);
        sexLayout = findViewById(R.id.sex_layout);
        sexLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.feedback_activity;
    }

    @Override
    public void onClick(View v)
    {
        // Every row click opens a new popup, and submit validates the content; any other id does
        // nothing.
        switch (v.getId())
        {
            case R.id.feedbackbtn:
            {
                viewHolder.bind(R.id.content);
                View contentView = viewHolder.view;
                // The content view must be a TextView here, because a null from the conditional is
                // dereferenced by toString.
                String content = (contentView instanceof TextView ? ((TextView) contentView).getText() : null).toString();
                // isEmpty is true only for zero length, so a single space counts as content and
                // reaches the success toast.
                if (TextUtils.isEmpty(content))
                {
                    AppUtils.showToast(context, "请填写您的问题！", Toast.LENGTH_SHORT);
                    // Returning here skips the success toast when the field is blank.
                    return;
                }
                else
                {
                    Toast.makeText(activity, "提交成功", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.profession_layout:
            {
                // A fresh popup and list are built on every tap; earlier ones are not reused.
                final PopupWindow selectPopupWindow = new PopupWindow();
                View popupView = View.inflate(context, R.layout.feedback_select_layout, null);
                ListView listView = popupView.findViewById(R.id.listview);
                ArrayList<String> listData = new ArrayList<String>();
                listData.add("学生党");
                listData.add("上班族");
                listData.add("其他");
                listView.setAdapter(new StringListAdapter(context, listData));
                // The listener gets the popup so it can close this exact instance after a pick.
                listView.setOnItemClickListener(new ProfessionSelectListener(this, selectPopupWindow));
                selectPopupWindow.setContentView(popupView);
                // Focusable lets the popup take input focus while it is open.
                selectPopupWindow.setFocusable(true);
                // Matching the row's width lines the list up with the row it drops from.
                selectPopupWindow.setWidth(professionLayout.getWidth());
                // 120 dp holds these three entries; the age list (four entries) and the sex list
                // (two) both use 150 dp.
                selectPopupWindow.setHeight(AppUtils.dp2px(context, 120.0F));
                // The list is drawn directly below the tapped row.
                selectPopupWindow.showAsDropDown(professionLayout);
                break;
            }
            case R.id.age_layout:
            {
                final PopupWindow selectPopupWindow = new PopupWindow();
                View popupView = View.inflate(context, R.layout.feedback_select_layout, null);
                ListView listView = popupView.findViewById(R.id.listview);
                ArrayList<String> listData = new ArrayList<String>();
                listData.add("18岁及以下");
                listData.add("18~25岁");
                listData.add("25岁~35岁");
                listData.add("35岁以上");
                listView.setAdapter(new StringListAdapter(context, listData));
                listView.setOnItemClickListener(new AgeSelectListener(this, selectPopupWindow));
                selectPopupWindow.setContentView(popupView);
                selectPopupWindow.setFocusable(true);
                selectPopupWindow.setWidth(ageLayout.getWidth());
                selectPopupWindow.setHeight(AppUtils.dp2px(context, 150.0F));
                selectPopupWindow.showAsDropDown(ageLayout);
                break;
            }
            case R.id.sex_layout:
            {
                final PopupWindow selectPopupWindow = new PopupWindow();
                View popupView = View.inflate(context, R.layout.feedback_select_layout, null);
                ListView listView = popupView.findViewById(R.id.listview);
                ArrayList<String> listData = new ArrayList<String>();
                listData.add("男");
                listData.add("女");
                listView.setAdapter(new StringListAdapter(context, listData));
                listView.setOnItemClickListener(new SexSelectListener(this, selectPopupWindow));
                selectPopupWindow.setContentView(popupView);
                selectPopupWindow.setFocusable(true);
                selectPopupWindow.setWidth(sexLayout.getWidth());
                selectPopupWindow.setHeight(AppUtils.dp2px(context, 150.0F));
                selectPopupWindow.showAsDropDown(sexLayout);
                break;
            }

            default:
                break;
        }
    }
}
