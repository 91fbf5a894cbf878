/*
 * Builds a four-tab home screen. initData loads seven sound effects into a SoundPlayer, creates
 * the four fragments in pager order, gives each the context and this activity, and makes this
 * activity the click listener of the bottom tab buttons. onClick maps a tab click to a pager
 * index, and selectTab applies it, keeping currentTab, the pager page and the selected state of
 * every icon and label in step. The back key shows an exit dialog first and exits only on a second
 * press within two seconds; onDestroy releases the sound pool that initData created.
 */
package com.android.autohome;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.FragmentListAdapter;
import app.dialog.ExitClickListener;
import app.ui.fragment.ClassroomFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.ShiciFragment;
import app.ui.fragment.TaskFragment;
import app.ui.popup.DelegatingAction;
import app.ui.popup.DismissAction;
import app.ui.popup.SoundPlayer;
import app.ui.dialog.fragment.DialogFragment;
import app.ui.dialog.fragment.DialogFragmentBuilder;

import com.android.view.IndexViewPager;
import com.android.xiaoappleai.ttlrapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部四个tab切换对应的fragment
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = MainActivity.class.getName();

	/** fragment切换用的ViewPager */
	public IndexViewPager viewPager;
	/** fragment集合 */
	public List<Fragment> fragments;

	/** 模块：任务 */
	public TaskFragment taskFragment;
	/** 模块：诗词 */
	public ShiciFragment poemFragment;
	/** 模块：主页 */
	public ClassroomFragment mainFragment;
	/** 模块：我的 */
	public MineFragment mineFragment;

	/** 按钮：任务 */
	public LinearLayout taskTabButton;
	/** 图标：任务 */
	public ImageView taskTabIcon;
	/** 文字：任务 */
	public TextView taskTabLabel;

	/** 按钮：诗词 */
	public LinearLayout poemTabButton;
	/** 图标：诗词 */
	public ImageView poemTabIcon;
	/** 文字：诗词 */
	public TextView poemTabLabel;

	/** 按钮：主页 */
	public LinearLayout mainTabButton;
	/** 图标：主页 */
	public ImageView mainTabIcon;
	/** 文字：主页 */
	public TextView mainTabLabel;

	/** 按钮：我的 */
	public LinearLayout mineTabButton;
	/** 图标：我的 */
	public ImageView mineTabIcon;
	/** 文字：我的 */
	public TextView mineTabLabel;

	/** 用来记录上次点击“返回键”的时间 */
	public long lastBackPressTime;

	/** 音效播放 */
	public SoundPlayer soundPlayer;
	/** 当前选中的tab位置 */
	public int currentTab = 0;

	@Override
	public int getLayoutId() {
		return R.layout.main_activity;
	}

	@Override
	public void setupExtra() {

	}

	@Override
	public void initView() {}

	@Override
	public void onDestroy() {
		// The pool released here is the one created in initData, so after this none of the sound
		// ids loaded there can be played.
		super.onDestroy();
		// 释放音效
		soundPlayer.soundPool.release();
	}

	@Override
	public void initData() {
		// 音效配置服务
		soundPlayer = new SoundPlayer(context);
		// Clearing first means the map holds only the seven entries put below, keyed 0 to 6.
		if (soundPlayer.soundIds.size() > 0) {
			soundPlayer.soundIds.clear();
		}
		// Each key maps to the id that soundPool.load returns for one raw resource; selectTab
		// plays key 3, the btn_click sound, for every tab change.
		soundPlayer.soundIds.put(0, soundPlayer.soundPool.load(soundPlayer.context, R.raw.add_golds, 1));
		soundPlayer.soundIds.put(1, soundPlayer.soundPool.load(soundPlayer.context, R.raw.add_redbag_income, 1));
		soundPlayer.soundIds.put(2, soundPlayer.soundPool.load(soundPlayer.context, R.raw.video_pre, 1));
		soundPlayer.soundIds.put(3, soundPlayer.soundPool.load(soundPlayer.context, R.raw.btn_click, 1));
		soundPlayer.soundIds.put(4, soundPlayer.soundPool.load(soundPlayer.context, R.raw.reward, 1));
		soundPlayer.soundIds.put(5, soundPlayer.soundPool.load(soundPlayer.context, R.raw.quiz_answer_success, 1));
		soundPlayer.soundIds.put(6, soundPlayer.soundPool.load(soundPlayer.context, R.raw.quiz_answer_fail, 1));

		viewPager = findViewById(R.id.vp_fragment);

		fragments = new ArrayList<Fragment>();

		// 模块1：任务
		taskFragment = new TaskFragment();
		// Each fragment gets the shared context and this activity as hostContext before the list
		// is handed to the adapter.
		taskFragment.context = context;
		taskFragment.hostContext = this;
		// The index given to add is the pager position: 0 task, 1 poem, 2 classroom, 3 mine.
		// onClick hands the same indices to selectTab, so reordering these adds without changing
		// onClick would make the tabs open the wrong pages.
		fragments.add(0, taskFragment);

		// 模块2：诗词
		poemFragment = new ShiciFragment();
		poemFragment.context = context;
		poemFragment.hostContext = this;
		fragments.add(1, poemFragment);

		// 模块3：主页
		mainFragment = new ClassroomFragment();
		mainFragment.context = context;
		mainFragment.hostContext = this;
		fragments.add(2, mainFragment);

		// 模块4：我的
		mineFragment = new MineFragment();
		mineFragment.context = context;
		mineFragment.hostContext = this;
		fragments.add(3, mineFragment);

		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		// currentTab and the page both start at 0, and the task icon and label are marked selected
		// below, so the first state matches without calling selectTab, which would return early
		// for index 0 anyway.
		currentTab = 0;
		viewPager.setCurrentItem(0);

		// -----Tab1-----
		taskTabButton = findViewById(R.id.ll_tab_task_btn);
		taskTabButton.setOnClickListener(this);
		taskTabIcon = findViewById(R.id.iv_tab_task);
		taskTabLabel = findViewById(R.id.tv_tab_task);
		taskTabIcon.setSelected(true);
		taskTabLabel.setSelected(true);

		// -----Tab2-----
		poemTabButton = findViewById(R.id.ll_tab_shici_btn);
		poemTabButton.setOnClickListener(this);
		poemTabIcon = findViewById(R.id.iv_tab_shici);
		poemTabLabel = findViewById(R.id.tv_tab_shici);

		// -----Tab3-----
		mainTabButton = findViewById(R.id.ll_tab_main_btn);
		mainTabButton.setOnClickListener(this);
		mainTabIcon = findViewById(R.id.iv_tab_main);
		mainTabLabel = findViewById(R.id.tv_tab_main);

		// -----Tab4-----
		mineTabButton = findViewById(R.id.ll_tab_mine_btn);
		mineTabButton.setOnClickListener(this);
		mineTabIcon = findViewById(R.id.iv_tab_mine);
		mineTabLabel = findViewById(R.id.tv_tab_mine);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// lastBackPressTime starts at 0, so a first press at 10000 ms gives 10000 > 2000 and shows
		// the dialog; a second back key reaching here at 11500 ms gives 1500 and exits. The time
		// is updated after either branch, so any press more than 2 s after the previous one shows
		// the dialog again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断2次点击事件时间
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				// 退出弹窗的处理对象
				ExitClickListener action = new ExitClickListener(this);
				// 创建弹窗页面
				View contentView = View.inflate(context, R.layout.common_tips_dialog, null);
				// 取消按钮隐藏
				contentView.findViewById(R.id.tv_dlg_cancel).setVisibility(View.GONE);
				// 创建弹窗组件
				DialogFragmentBuilder<DialogFragment> builder = DialogFragment.newBuilder();
				builder.layout = contentView;
				builder.cancelable = false;
				builder.gravity = Gravity.CENTER;
				builder.clickDisabled = false;
				DialogFragment dlg = builder.build();
				// 配置文本
				dlg.textMap.put(R.id.tv_dlg_title, "\u9000\u51fa\u5e94\u7528");
				// The title, message and confirm label are put into textMap keyed by the view ids
				// of common_tips_dialog.
				dlg.textMap.put(R.id.tv_dlg_message, "\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u5e94\u7528\u5417\uff1f");
				dlg.textMap.put(R.id.tv_dlg_confirm, "\u786e\u5b9a");
				// 配置动作
				dlg.clickActions.put(R.id.tv_dlg_cancel, new DismissAction(action));
				// Confirm wraps the exit listener in a DelegatingAction, while cancel and close
				// wrap the same listener in a DismissAction; each action is keyed by the id of the
				// view it belongs to.
				dlg.clickActions.put(R.id.tv_dlg_confirm, new DelegatingAction(action));
				dlg.clickActions.put(R.id.btn_close, new DismissAction(action));
				// 显示弹窗
				dlg.showDialog(context.getSupportFragmentManager(), "");
			} else {
				finish();
				// finish only requests the close; killProcess then ends the whole app process at
				// once.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			// 更新最后一次点击时间
			lastBackPressTime = System.currentTimeMillis();
			// The back key is reported as not handled, but super.onKeyDown is never called for it,
			// so the default back handling is not started from this method.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 选择底部的菜单
	 */
	public void selectTab(int index) {
		// Re-selecting the current tab does nothing: no sound and no page change.
		if (currentTab == index) {
			return;
		}

		currentTab = index;
		// All eight views are cleared before the chosen pair is set, so at most one icon and one
		// label stay selected.
		taskTabIcon.setSelected(false);
		poemTabIcon.setSelected(false);
		mainTabIcon.setSelected(false);
		mineTabIcon.setSelected(false);
		taskTabLabel.setSelected(false);
		poemTabLabel.setSelected(false);
		mainTabLabel.setSelected(false);
		mineTabLabel.setSelected(false);

		viewPager.setCurrentItem(currentTab);
		// Indices 0 to 3 each play sound key 3 and select their own icon and label; any other
		// index matches no case, so every tab stays unselected and no sound plays.
		switch (index) {
			case 0: {
				soundPlayer.playSound(3);
				taskTabIcon.setSelected(true);
				taskTabLabel.setSelected(true);
				break;
			}
			case 1: {
				soundPlayer.playSound(3);
				poemTabIcon.setSelected(true);
				poemTabLabel.setSelected(true);
				break;
			}
			case 2: {
				soundPlayer.playSound(3);
				mainTabIcon.setSelected(true);
				mainTabLabel.setSelected(true);
				break;
			}
			case 3: {
				soundPlayer.playSound(3);
				mineTabIcon.setSelected(true);
				mineTabLabel.setSelected(true);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int index = 0;
		switch (id) {
			case R.id.ll_tab_task_btn: {
				index = 0;
				break;
			}
			case R.id.ll_tab_shici_btn: {
				index = 1;
				break;
			}
			case R.id.ll_tab_main_btn: {
				index = 2;
				break;
			}
			case R.id.ll_tab_mine_btn: {
				index = 3;
				break;
			}
			// Views other than the four tab buttons return here, so they never reach selectTab
			// with the default index 0.
			default:
				return;
		}
		selectTab(index);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
