/*
 * Shows classical poems loaded from the shici.json asset as a vertical, page-style list, and
 * remembers how far the reader got. initViews first reads the last saved position and then parses
 * the asset into shiciList. Next it builds a SlideLinearLayoutManager whose slide callback stores
 * each new position, and finally it scrolls to the saved position. The position is kept under the
 * key curr_position.
 */
package app.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.android.view.recyclerview.XRecyclerView;
import com.android.view.recyclerview.widget.SlideLinearLayoutManager;
import com.android.xiaoappleai.ttlrapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.core.model.ShiciItem;
import app.core.widget.recycler.adapter.SimpleAdapter;
import app.core.widget.recycler.adapter.ViewHolder;
import app.core.widget.recycler.listener.SlideListener;
import common.tools.util.app.AppUtils;

/**
 * 古诗 Fragment
 */
public class ShiciFragment extends BaseFragment {
    //-------------------------------------------------------------
    //Fields
    public static final String TAG = ShiciFragment.class.getName();
    public XRecyclerView recyclerView = null;
    public ShiciAdapter adapter;
    /* 古诗列表 */
    public List<ShiciItem> shiciList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /* 快照位置 */
    public int savedPosition = 0;


    //-------------------------------------------------------------
    //Override

    @Override
    public int getLayoutId() {
        return R.layout.shici_fragment;
    }

    public class ShiciAdapter extends SimpleAdapter {

        public ShiciAdapter(Context context, List<ShiciItem> list) {
            super(context, list);
        }

        @Override
        public int getItemLayout() {
            return R.layout.shici_fragment_page;
        }

        @Override
        public void bindItem(final ViewHolder holder, Object obj) {
            ShiciItem item = (ShiciItem) obj;
            TextView progressTV =  (TextView)holder.getView(R.id.tv_progress_title);
            TextView titleTv =  (TextView)holder.getView(R.id.tv_shici_title);
            TextView creatorTv =  (TextView)holder.getView(R.id.tv_shici_creator);
            TextView contentTv =  (TextView)holder.getView(R.id.tv_shici_content);
            // Labels each page by the poem's id, not by its list position: id 12 shows "第12首".
            progressTV.setText("第" + item.id + "首");
            titleTv.setText(item.title);
            creatorTv.setText(item.type + "  "+item.creator);
            contentTv.setText(item.detail);
        }
    }

    @Override
    public void initViews() {
        Context ctx = context;
        this.savedPosition = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getInt("curr_position", savedPosition);

        /* 读古诗 *.json到字符串 */
        shiciList.clear();
        try {
            String raw = AppUtils.readAsset(ctx, "shici.json");
            // A leading byte-order mark would stop JSONArray from parsing the text, so it is
            // stripped first. A null result is left as it is, and any parse failure is caught
            // below.
            raw = (raw != null && raw.startsWith("\uFEFF")) ? raw.substring(1) : raw; //归一化去掉BOM头

            // The asset is an array of genre objects, each holding a details array. Poems from all
            // genres are flattened into one list in file order.
            JSONArray jsonArray = new JSONArray(raw);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject genre = jsonArray.getJSONObject(i);
                JSONArray list = genre.getJSONArray("details");
                for ( int j = 0; j < list.length(); j++ ) {
                    JSONObject item = list.getJSONObject(j);
                    int id = item.getInt("id");
                    String title = item.getString("title");
                    String type = item.getString("type");
                    String detail = item.getString("detail");
                    String creator = item.getString("creator");
                    // Any missing field throws and ends the whole parse, while poems added before
                    // the failure stay in the list.
                    shiciList.add(new ShiciItem(id, title, type, detail, creator));
                }
            }
        } catch (Exception e) {
            // After a failure the list may be partial or empty, and the screen still binds it.
            e.printStackTrace();
        }

        /* 绑定古诗列表Recyclerview */
        viewHolder.bind(R.id.recyclerView);
        this.recyclerView = (XRecyclerView) viewHolder.view;
        SlideLinearLayoutManager layoutManager
                = new SlideLinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false);
        this.layoutManager = layoutManager;
        layoutManager.slideListener = new SlideListener() {
            @Override
            public void onSlided(int position, int last) {
                // Every slide overwrites the stored position, so the next initViews resumes at the
                // last page reached.
                AppUtils.putInt(ctx, "curr_position", position);
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        this.adapter = new ShiciAdapter(ctx, shiciList);
        recyclerView.setAdapter(adapter);
        // Done after setAdapter, so the saved index has loaded items to land on.
        recyclerView.scrollToPosition(savedPosition);
    }
}
