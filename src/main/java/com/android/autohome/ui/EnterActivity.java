/*
 * Shows a typing exercise screen. initView picks a passage from built-in verse lists according to
 * pageType, and initData wires the back, help and submit controls, starts a countdown timer, and
 * updates the progress and speed labels as the user types. initView reads pageType, which initData
 * sets from the intent, so the passage only follows the "type" extra if initData has already run;
 * while the field is still 0, initView falls into the combined-list branch. The timer is shared
 * state that initData replaces and that finish() and onDestroy() cancel. The submit button opens a
 * confirmation dialog whose handlers all share one SaveRecordTask.
 */
package com.android.autohome.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import android.support.v4.app.FragmentActivity;
import app.feedback.CountdownTimer;
import app.feedback.SaveRecordTask;
import app.core.common.util.TextUtil;
import app.ui.dialog.ContentDialog;
import app.ui.popup.CallbackClickListener;
import app.ui.popup.DismissClickListener;
import app.ui.popup.DismissListener;
import app.binder.ViewBinderImpl;
import c.c.a.d.j;

import com.android.xiaoappleai.ttlrapp.R;
import common.tools.util.app.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passages for type 1, filled in initView; each entry is one multi-line passage, not a single
     * line.
     */
    public List<String> ruleLines = new ArrayList<>();
    /**
     * Passages for type 2, also filled in initView.
     */
    public List<String> classicLines = new ArrayList<>();
    /**
     * Every rule passage followed by every classic passage, built by appending both lists; any
     * page type other than 1 or 2 picks from it.
     */
    public List<String> allLines = new ArrayList<>();

    /**
     * Held so that the activity can cancel the running timer when it is re-initialised, finished
     * or destroyed.
     */
    public CountDownTimer countDownTimer;
    /**
     * 1 and 2 choose a single passage list, 4 also shows a toast, and any other value uses the
     * combined list.
     */
    public int pageType;
    public String title;

    @Override
    public void initData() {
        // A missing "type" extra defaults to 1, the rule-passage page.
        pageType = getIntent().getIntExtra("type", 1);
        title = getIntent().getStringExtra("title");

        // bind() selects the view that the following calls act on
        viewHolder.bind(R.id.tv_back_title);
        viewHolder.setText(title);

        viewHolder.bind(R.id.btn_back);
        // viewHolder.view holds whatever the last bind() call selected, so it has to be read
        // before the next bind().
        View backView = viewHolder.view;
        if (backView != null) {
            backView.setOnClickListener(view -> {
                // This finishes the host activity kept by the base class, which runs the timer
                // cancellation in finish() when that host is this activity.
                getHostActivity(this).finish();
            });
        }

        viewHolder.bind(R.id.tv_next_task);
        View helpView = viewHolder.view;
        if (helpView != null) {
            helpView.setOnClickListener(view -> showToast("暂时没有帮助信息！"));
        }

        viewHolder.bind(R.id.btn_layout_right);
        View rightView = viewHolder.view;
        if (rightView != null) {
            rightView.setOnClickListener(this);
        }

        // Cancelling and clearing any earlier timer first keeps a repeated initData call from
        // leaving two timers ticking.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The timer is built with this activity, 600000 and 1000; start() and cancel() come from
        // the platform CountDownTimer type of the field.
        countDownTimer = new CountdownTimer(this, 600000, 1000);

        countDownTimer.start();

        TextView tvDazi = findViewById(R.id.tv_dazi_progress);
        TextView tvshudu = findViewById(R.id.tv_shudu);

        EditText etDianpu = findViewById(R.id.et_input_dianpu);
        etDianpu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the whole field rather than the Editable argument, so progress always
                // reflects the full current text.
                String text = etDianpu.getText().toString();

                float length = text.length() * 1.0f;

                // Math.random() is in [0, 1), so 30 + r * 50 lies in [30, 80) and the int cast
                // gives a speed from 30 to 79; it does not depend on the text typed.
                int speed = (int) (30 + Math.random() * (80 - 30));

                // Progress is the character count as a percentage of 72: 36 characters gives 50.0,
                // and 90 characters gives 125.0, since nothing caps it at 100.
                float progress = length / 72.0f * 100.0f;

                DecimalFormat decimalFormat = new DecimalFormat("0.0000");//保留4位小数,不足以0补足.

                // With the four-decimal pattern, 36 characters shows "打字进度：50.0000%".
                tvDazi.setText(TextUtil.newBuilder("打字进度：").append(decimalFormat.format(progress)).append("%").toString());

                tvshudu.setText("打字速度：" + speed + "字/分");
            }
        });

        // Type 4 still goes on to show a passage; the toast is the only extra step.
        if(pageType == 4) showToast("请先完成打字资格测试！");

        String tgChannel = "";

        // The config value is read twice, once for the empty check and once for the split.
        if(!TextUtils.isEmpty(AppUtils.getConfigValue(activity, "tgchannel"))){
            String[] split = AppUtils.getConfigValue(activity, "tgchannel").split(":");
            // Only the part before the first colon counts as the channel, so "dy:abc" yields "dy";
            // a value with no colon is used whole.
            tgChannel = split[0];
        }
        // 注册事件
        if("dy".equalsIgnoreCase(tgChannel)
                || "douyin".equalsIgnoreCase(tgChannel)){
            try {
                JSONObject param = new JSONObject();
                param.put("method", "wechat");
                param.put("is_success", "yes");
                // Sends a "register" event with method "wechat" and is_success "yes"; a
                // JSONException from building the parameters is logged instead of being thrown.
                c.c.a.a_2.a("register", param, 1);
            } catch (JSONException e) {
                j.k().e(Collections.singletonList("GameReportHelper"), "JSON handle failed", e);
            }
        } else if("ks".equalsIgnoreCase(tgChannel)){

        }else if("kuaishou".equalsIgnoreCase(tgChannel)){

        }
    }

    @Override
    public void finish() {
        // The timer is cancelled after the parent finish, so a finish from the back button's
        // lambda also stops it.
        super.finish();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // and here once it is destroyed without finish(), e.g. on a configuration change
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }


    /**
     * Static accessor for the base class's view binder, for code that only has a reference to this
     * activity.
     */
    public static ViewBinderImpl getBinder(EnterActivity activity){
        return activity.viewHolder;
    }

    /**
     * Static accessor for the host activity stored by the base class; the back button uses it to
     * finish.
     */
    public static FragmentActivity getHostActivity(EnterActivity activity){
        return activity.activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.enter_activity;
    }

    @Override
    public void initView() {

        // Each passage is a run of lines joined with trailing newlines, so the context view shows
        // it as separate lines.
        ruleLines.add("弟子规，圣人训。首孝悌，次谨信。\n" +
                "泛爱众，而亲仁。有余力，则学文。\n" +
                "父母呼，应勿缓。父母命，行勿懒。\n" +
                "父母教，须敬听。父母责，须顺承。\n" +
                "冬则温，夏则凊。晨则省，昏则定。\n" +
                "出必告，反必面。居有常，业无变。\n");
        ruleLines.add("事虽小，勿擅为。苟擅为，子道亏。\n" +
                "物虽小，勿私藏。苟私藏，亲心伤。\n" +
                "亲所好，力为具。亲所恶，谨为去。\n" +
                "身有伤，贻亲忧。德有伤，贻亲羞。\n" +
                "亲爱我，孝何难。亲憎我，孝方贤。\n" +
                "亲有过，谏使更。怡吾色，柔吾声。\n");
        ruleLines.add("谏不入，悦复谏。号泣随，挞无怨。\n" +
                "亲有疾，药先尝。昼夜侍，不离床。\n" +
                "丧三年，常悲咽。居处变，酒肉绝。\n" +
                "丧尽礼，祭尽诚。事死者，如事生。\n" +
                "兄道友，弟道恭。兄弟睦，孝在中。\n" +
                "财物轻，怨何生。言语忍，忿自泯。\n");
        ruleLines.add("或饮食，或坐走。长者先，幼者后。\n" +
                "长呼人，即代叫。人不在，己即到。\n" +
                "称尊长，勿呼名。对尊长，勿见能。\n" +
                "路遇长，疾趋揖。长无言，退恭立。\n" +
                "骑下马，乘下车。过犹待，百步余。\n" +
                "长者立，幼勿坐。长者坐，命乃坐。\n");
        ruleLines.add("尊长前，声要低。低不闻，却非宜。\n" +
                "进必趋，退必迟。问起对，视勿移。\n" +
                "事诸父，如事父。事诸兄，如事兄。\n" +
                "朝起早，夜眠迟。老易至，惜此时。\n" +
                "晨必盥，兼漱口。便溺回，辄净手。\n" +
                "冠必正，纽必结。袜与履，俱紧切。\n");
        ruleLines.add("置冠服，有定位。勿乱顿，致污秽。\n" +
                "衣贵洁，不贵华。上循分，下称家。\n" +
                "对饮食，勿拣择。食适可，勿过则。\n" +
                "年方少，勿饮酒。饮酒醉，最为丑。\n" +
                "步从容，立端正。揖深圆，拜恭敬。\n" +
                "勿践阈，勿跛倚。勿箕踞，勿摇髀。\n");
        ruleLines.add("缓揭帘，勿有声。宽转弯，勿触棱。\n" +
                "执虚器，如执盈。入虚室，如有人。\n" +
                "事勿忙，忙多错。勿畏难，勿轻略。\n" +
                "斗闹场，绝勿近。邪僻事，绝勿问。\n" +
                "将入门，问孰存。将上堂，声必扬。\n" +
                "人问谁，对以名。吾与我，不分明。\n");
        ruleLines.add("用人物，须明求。倘不问，即为偷。\n" +
                "借人物，及时还。后有急，借不难。\n" +
                "凡出言，信为先。诈与妄，奚可焉。\n" +
                "话说多，不如少。惟其是，勿佞巧。\n" +
                "奸巧语，秽污词。市井气，切戒之。\n" +
                "见未真，勿轻言。知未的，勿轻传。\n");
        ruleLines.add("事非宜，勿轻诺。苟轻诺，进退错。\n" +
                "凡道字，重且舒。勿急疾，勿模糊。\n" +
                "彼说长，此说短。不关己，莫闲管。\n" +
                "见人善，即思齐。纵去远，以渐跻。\n" +
                "见人恶，即内省。有则改，无加警。\n" +
                "唯德学，唯才艺。不如人，当自砺。\n");
        ruleLines.add("若衣服，若饮食。不如人，勿生戚。\n" +
                "闻过怒，闻誉乐。损友来，益友却。\n" +
                "闻誉恐，闻过欣。直谅士，渐相亲。\n" +
                "无心非，名为错。有心非，名为恶。\n" +
                "过能改，归于无。倘掩饰，增一辜。\n" +
                "凡是人，皆须爱。天同覆，地同载。\n");
        classicLines.add("人之初，性本善。性相近，习相远。\n" +
                "苟不教，性乃迁。教之道，贵以专。\n" +
                "昔孟母，择邻处。子不学，断机杼。\n" +
                "窦燕山，有义方。教五子，名俱扬。\n" +
                "养不教，父之过。教不严，师之惰。\n" +
                "子不学，非所宜。幼不学，老何为。\n");
        classicLines.add("玉不琢，不成器。人不学，不知义。\n" +
                "为人子，方少时。亲师友，习礼仪。\n" +
                "香九龄，能温席。孝于亲，所当执。\n" +
                "融四岁，能让梨。弟于长，宜先知。\n" +
                "首孝悌，次见闻。知某数，识某文。\n" +
                "一而十，十而百。百而千，千而万。\n");
        classicLines.add("三才者，天地人。三光者，日月星。\n" +
                "三纲者，君臣义。父子亲，夫妇顺。\n" +
                "曰春夏，曰秋冬。此四时，运不穷。\n" +
                "曰南北，曰西东。此四方，应乎中。\n" +
                "曰水火，木金土。此五行，本乎数。\n" +
                "十干者，甲至癸。十二支，子至亥。\n");
        classicLines.add("曰黄道，日所躔。曰赤道，当中权。\n" +
                "赤道下，温暖极。我中华，在东北。\n" +
                "曰江河，曰淮济。此四渎，水之纪。\n" +
                "曰岱华，嵩恒衡。此五岳，山之名。\n" +
                "曰士农，曰工商。此四民，国之良。\n" +
                "曰仁义，礼智信。此五常，不容紊。\n");
        classicLines.add("地所生，有草木。此植物，遍水陆。\n" +
                "有虫鱼，有鸟兽。此动物，能飞走。\n" +
                "稻粱菽，麦黍稷。此六谷，人所食。\n" +
                "马牛羊，鸡犬豕。此六畜，人所饲。\n" +
                "曰喜怒，曰哀惧。爱恶欲，七情具。\n" +
                "青赤黄，及黑白。此五色，目所识。\n");
        classicLines.add("酸苦甘，及辛咸。此五味，口所含。\n" +
                "膻焦香，及腥朽。此五臭，鼻所嗅。\n" +
                "匏土革，木石金。丝与竹，乃八音。\n" +
                "曰平上，曰去入。此四声，宜调协。\n" +
                "高曾祖，父而身。身而子，子而孙。\n" +
                "自子孙，至玄曾。乃九族，人之伦。\n");
        classicLines.add("酸苦甘，及辛咸。此五味，口所含。\n" +
                "膻焦香，及腥朽。此五臭，鼻所嗅。\n" +
                "匏土革，木石金。丝与竹，乃八音。\n" +
                "曰平上，曰去入。此四声，宜调协。\n" +
                "高曾祖，父而身。身而子，子而孙。\n" +
                "自子孙，至玄曾。乃九族，人之伦。\n");
        classicLines.add("有古文，大小篆。隶草继，不可乱。\n" +
                "若广学，惧其繁。但略说，能知原。\n" +
                "凡训蒙，须讲究。详训诂，明句读。\n" +
                "为学者，必有初。小学终，至四书。\n" +
                "论语者，二十篇。群弟子，记善言。\n" +
                "孟子者，七篇止。讲道德，说仁义。\n");
        classicLines.add("作中庸，子思笔。中不偏，庸不易。\n" +
                "作大学，乃曾子。自修齐，至平治。\n" +
                "孝经通，四书熟。如六经，始可读。\n" +
                "诗书易，礼春秋。号六经，当讲求。\n" +
                "有连山，有归藏。有周易，三易详。\n" +
                "有典谟，有训诰。有誓命，书之奥。\n");
        classicLines.add("我周公，作周礼。著六官，存治体。\n" +
                "大小戴，注礼记。述圣言，礼乐备。\n" +
                "曰国风，曰雅颂。号四诗，当讽咏。\n" +
                "诗既亡，春秋作。寓褒贬，别善恶。\n" +
                "三传者，有公羊。有左氏，有谷梁。\n");
        // allLines is appended to rather than rebuilt, so it only holds each passage once if
        // initView runs once per instance.
        allLines.addAll(ruleLines);
        allLines.addAll(classicLines);

        String content = "";

        int index;

        if(pageType == 1){

            // randomInt is given the last valid index of the list; the chosen passage goes to
            // tv_context after the if-chain.
            index = AppUtils.randomInt(ruleLines.size() - 1);

            content = ruleLines.get(index);

            // Type 1 hides the time and speed labels, since bind() then setVisibility() act on
            // each view in turn.
            viewHolder.bind(R.id.tv_time);
            viewHolder.setVisibility(View.GONE);

            viewHolder.bind(R.id.tv_shudu);
            viewHolder.setVisibility(View.GONE);

        }else if(pageType == 2){

            index = AppUtils.randomInt(classicLines.size() - 1);

            content = classicLines.get(index);

            // Type 2 makes both labels visible again, which matters if their visibility was
            // changed before.
            viewHolder.bind(R.id.tv_time);
            viewHolder.setVisibility(View.VISIBLE);

            viewHolder.bind(R.id.tv_shudu);
            viewHolder.setVisibility(View.VISIBLE);

        }else{

            // Other types draw from the combined list and return right after setting the text,
            // leaving the time and speed labels as the layout defines them.
            index = AppUtils.randomInt(allLines.size() - 1);

            content = allLines.get(index);

            viewHolder.bind(R.id.tv_context);
            viewHolder.setText(content);

            return;
        }

        viewHolder.bind(R.id.tv_context);
        viewHolder.setText(content);

    }

    @Override
    public void onClick(View v) {

        // Only the submit button at the right of the title bar is registered with this listener in
        // initData, so other ids fall through doing nothing.
        if(v.getId() == R.id.btn_layout_right){
            String title = "";
            String desc = "您确定要提交吗？";

            String rightName = "";

            // One SaveRecordTask is shared by every dialog listener below, so closing, cancelling,
            // confirming and dismissing all act on the same task.
            SaveRecordTask saveRecord = new SaveRecordTask(this);

            View dialogView = View.inflate(context, R.layout.twobtn_dialog_view, null);

            TextView user_name = dialogView.findViewById(R.id.nickname);

            ImageView imageView = dialogView.findViewById(R.id.headimg);

            // rightName is empty here, so the account row stays hidden and user_name keeps its
            // layout text.
            if(!TextUtils.isEmpty(rightName)){
                LinearLayout wxLin = dialogView.findViewById(R.id.wx_layout);
                wxLin.setVisibility(View.VISIBLE);
                user_name.setText(rightName);
            }

            TextView descView = dialogView.findViewById(R.id.desc);

            // title is empty, so the title view keeps its layout visibility and text.
            if(!TextUtils.isEmpty(title)){
                TextView textView = dialogView.findViewById(R.id.title);
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }

            ImageView iv_close = dialogView.findViewById(R.id.btn_close);

            iv_close.setVisibility(View.VISIBLE);

            descView.setGravity(Gravity.CENTER);

            descView.setTextColor(Color.parseColor("#666666"));
            descView.setPadding(0,0,0,0);

            // desc is set, so it is passed through Html.fromHtml; the plain-text branch is taken
            // only when desc is empty and rightName is not.
            if(!TextUtils.isEmpty(desc)){
                descView.setText(Html.fromHtml(desc));
            }else if(!TextUtils.isEmpty(rightName)){
                descView.setText(desc);
            }

            Button okBtn = dialogView.findViewById(R.id.ok);

            okBtn.setText("确定");
            if (TextUtils.isEmpty("确定")){
                okBtn.setVisibility(View.GONE);
            }
            Button cancelBtn = dialogView.findViewById(R.id.cannel);
            cancelBtn.setText("取消");
            if (TextUtils.isEmpty("取消")){
                cancelBtn.setVisibility(View.GONE);
            }

            // The dialog uses the host activity from the base class as its context.
            ContentDialog dialog = new ContentDialog(context, dialogView);

            // The dismiss listener also receives the task, so it is reached by outside taps and
            // the back key as well, both enabled further down.
            dialog.setOnDismissListener(new DismissListener(saveRecord));

            iv_close.setOnClickListener(new DismissClickListener(dialog, saveRecord));

            // Only the confirm button gets a CallbackClickListener; the close icon and cancel
            // button share the DismissClickListener type.
            okBtn.setOnClickListener(new CallbackClickListener(dialog, saveRecord));

            cancelBtn.setOnClickListener(new DismissClickListener(dialog, saveRecord));

            // Allowing cancel by back key and outside tap gives two more ways to close the dialog
            // besides its buttons.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }


}
