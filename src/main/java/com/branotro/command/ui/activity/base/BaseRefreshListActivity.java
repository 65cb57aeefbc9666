/*
 * Sets up a pull-to-refresh list on both ends. Subclasses supply the adapter and the two loaders,
 * and call initList once refreshView is assigned. Pull-down reloads from offset 0, and pull-up
 * asks for the next page after the rows already held. Results come back through setListData.
 */
package com.branotro.command.ui.activity.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.view.decoration.layout.WrapContentLinearLayoutManager;
import com.branotro.command.ui.view.refreshlistview.PullToRefreshBase;
import com.branotro.command.ui.view.refreshlistview.PullToRefreshRecyclerView;
import com.branotro.command.ui.view.widget.EmptyView;

import java.util.List;

public abstract class BaseRefreshListActivity<T> extends BaseActivity {

    public PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected EmptyView emptyView;
    public boolean refreshing;
    /**
     * Both loaders use this size, and the next-page offset is computed from it.
     */
    int pageSize = 15;

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    public abstract void loadData(int offset, int size);

    public abstract void loadMore(int offset, int size);

    protected boolean showEmptyView() {
        return true;
    }

    /**
     * Calls to the refresh listeners and to setListData only act once this has run and set the
     * adapter.
     */
    public void initList() {
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(0, pageSize);
                refreshing = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Uses float so that the division below is not truncated.
                float size = adapter != null ? adapter.getData().size() : 0f;
                // With 30 rows and a page size of 15, ceil(30/15)+1 gives page 3, so loadMore asks
                // for offset 30 and size 15. An empty list gives page 1 and offset 0.
                int page = size == 0f ? 1 : ((int) Math.ceil(size / pageSize) + 1);
                loadMore((page - 1) * pageSize, pageSize);
            }
        });
        recyclerView = refreshView.getRefreshableView();
        adapter = createAdapter();

        emptyView = new EmptyView(this);
        // Lets subclasses set up the empty view before it is attached; showEmptyView() returning
        // false keeps it off the adapter.
        onEmptyViewCreated(emptyView);
        if (showEmptyView()) {
            adapter.setEmptyView(emptyView);
        }
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    protected void onEmptyViewCreated(EmptyView emptyView) {

    }

    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    public void setListData(final BaseDataResponse<List<T>> result) {
        // Any null input returns without ending the refresh animation.
        if (result == null) return;
        if (adapter == null) return;
        if (refreshView == null) return;
        refreshView.onRefreshComplete();
        // Posting runs the data swap on the list's message queue, after the refresh is marked
        // complete.
        refreshView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                // Only code 0 replaces the data, and the new list replaces all rows, so other
                // codes keep the old rows.
                if (result.code == 0) {
                    List<T> list = result.data;
                    adapter.setNewData(list);
                }
            }
        });

    }
}
