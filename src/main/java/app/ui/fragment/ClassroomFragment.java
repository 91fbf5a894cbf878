/*
 * Shows a fixed list of typing tips in a vertical list. initViews builds the tips in code, finds
 * the recycler in the layout, and attaches a TipAdapter that puts each Tip's text into one row
 * layout. The fragment registers itself as the adapter's click listener. Pull-to-refresh and
 * load-more are switched off, so the list does not change after setup.
 */
package app.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.android.view.recyclerview.XRecyclerView;
import com.android.xiaoappleai.ttlrapp.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.core.widget.recycler.adapter.SimpleAdapter;
import app.core.widget.recycler.adapter.ViewHolder;
import app.core.widget.recycler.listener.ItemClickListener;

/**
 * 课堂 Fragment
 */
public class ClassroomFragment extends BaseFragment implements ItemClickListener {

    //-------------------------------------------------------------
    //Internal
    public class Tip {
        /**
         * Matches the tip's position in the list (0 to 6), but bindItem never displays it.
         */
        public int index;
        public String text;
        public Tip(int index, String text) {
            this.index = index;
            this.text = text;
        }
    }

    public class TipAdapter extends SimpleAdapter {
        public TipAdapter(Context context, List<Tip> list) {
            super(context, list);
        }

        @Override
        public int getItemLayout() {
            return R.layout.classroom_fragment_item;
        }

        @Override
        public void bindItem(ViewHolder holder, Object obj) {
            // The cast holds because the adapter is only built over the tips list, which contains
            // nothing but Tip objects.
            Tip tip = (Tip) obj;
            final TextView tvtitle = (TextView) holder.getView(R.id.tv_title);
            tvtitle.setText(tip.text);
        }
    }

    //-------------------------------------------------------------
    //Fields
    //main recyclerview
    public List<Tip> tips;
    public XRecyclerView recyclerView;
    public TipAdapter adapter;


    //-------------------------------------------------------------
    //Override
    @Override
    public int getLayoutId() {
        return R.layout.classroom_fragment;
    }


    //-------------------------------------------------------------
    //Initializer
    @Override
    public void initViews() {
        // A new list replaces the old one on every initViews call, so running setup again does not
        // duplicate the tips.
        tips = new ArrayList<Tip>();
        tips.add(new Tip(0, "微信打字慢，怎么提高打字速度？"));
        tips.add(new Tip(1, "用手机不会拼音打字怎么办？"));
        tips.add(new Tip(2, "手机使用技巧集合！"));
        tips.add(new Tip(3, "老年人怎么使用微信？"));
        tips.add(new Tip(4, "一分钟读懂快学快用:电脑打字快速入门"));
        tips.add(new Tip(5, "全网最全!在电脑上怎么学打字?"));
        tips.add(new Tip(6, "想学五笔从零开始怎么学？"));

        /* 初始化Recyclerview */
        viewHolder.bind(R.id.recyclerView);
        recyclerView = (XRecyclerView) viewHolder.view;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        adapter = new TipAdapter(context, tips);
        this.recyclerView.setAdapter(adapter);
        // Row clicks are routed back to this fragment, which implements ItemClickListener.
        adapter.itemClickListener = this;
    }
}
