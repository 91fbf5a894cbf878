/*
 * Countdown that, on each tick, writes the remaining time as minutes and seconds into the time
 * view of the enter screen, and on finish shows a toast and clears the screen's countDownTimer
 * reference.
 */
package app.feedback;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.android.autohome.ui.EnterActivity;
import com.android.xiaoappleai.ttlrapp.R;

import java.util.Locale;

/**
 * 计时器
 */
public class CountdownTimer extends android.os.CountDownTimer {

    public final EnterActivity activity;

    public CountdownTimer(EnterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.showToast("计时结束！");
        activity.countDownTimer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncated to whole seconds: 125,900 ms gives 125 s, shown as 02:05. Minutes wrap at 60,
        // so 3,700 s shows as 01:40.
        long second = millisUntilFinished / 1000;
        String formatTime = String.format(Locale.CHINA, "%02d:%02d", second / 60 % 60, second % 60);
        View timeView = EnterActivity.getBinder(activity).bind(R.id.tv_time).view;
        Spanned spanned = Html.fromHtml("时间：" + formatTime);
        // The text is set only when the bound view is a TextView; any other view is left
        // unchanged.
        if (timeView instanceof TextView) {
            ((TextView) timeView).setText(spanned);
        }

        // Stops further ticks once the screen is closing.
        if (activity.isFinishing()){
            activity.countDownTimer.cancel();
        }
    }
}
