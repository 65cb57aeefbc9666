/*
 * Lets the user pick a business zone from a list and returns it to the caller. The whole list is
 * fetched in one request and, when a keyword is given, filtered on the client before being shown.
 * Paging from the base list activity is not used; tapping a row puts the business in the result
 * under businessBean and finishes.
 */
package com.branotro.command.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.branotro.command.R;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.activity.base.BaseRefreshListActivity;
import com.branotro.command.ui.adapter.SelectBusinessAdapter;
import com.branotro.command.ui.bean.BusinessBean;
import com.branotro.command.ui.model.CommonModel;
import com.branotro.command.ui.view.refreshlistview.PullToRefreshBase;
import com.branotro.command.util.InputUtils;
import com.branotro.command.util.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

public class BaseSelectBusinessActivity extends BaseRefreshListActivity<BusinessBean> {

    EditText searchInput;

    String searchKeyword;

    String from;

    @Override
    public BaseQuickAdapter<BusinessBean, BaseViewHolder> createAdapter() {
        // Pull-to-refresh is off and loadData and loadMore do nothing, so only loadBusinesses
        // fills the list.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.getRefreshableView().addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BusinessBean business = (BusinessBean) adapter.getItem(position);
                IntentBuilder builder = IntentBuilder.of(BaseSelectBusinessActivity.this);
                builder.putParcelable("businessBean", business);
                builder.finishWithResult();
            }
        });
        return new SelectBusinessAdapter(new ArrayList<>());
    }

    @Override
    public void loadData(int offset, int size) {

    }

    @Override
    public void loadMore(int offset, int size) {

    }

    /**
     * With a keyword, only zones whose name contains it as a case-sensitive substring are kept,
     * e.g. keyword North keeps North Park and drops South Bay; code and message are copied into
     * the filtered response. In that case data and every zone name must be non-null.
     */
    private void loadBusinesses(String keyword) {
        CommonModel.getBusinessList(new OnHttpCallback<List<BusinessBean>>() {
            @Override
            public boolean onError(BaseDataResponse<List<BusinessBean>> response) {
                // Ends the refresh state; the list is not changed on failure.
                finishRefresh();
                return false;
            }

            @Override
            public void onSuccess(BaseDataResponse<List<BusinessBean>> response) {
                if (!TextUtils.isEmpty(keyword)) {
                    List<BusinessBean> businessBeans = response.data;
                    List<BusinessBean> filterBeans = new ArrayList<>();
                    for (int i = 0; i < businessBeans.size(); i++) {
                        BusinessBean businessBean = businessBeans.get(i);
                        if (businessBean.getZoneName().contains(keyword)) {
                            filterBeans.add(businessBean);
                        }
                    }
                    BaseDataResponse<List<BusinessBean>> filterResponse = new BaseDataResponse<>();
                    filterResponse.code = response.code;
                    filterResponse.msg = response.msg;
                    filterResponse.data = filterBeans;
                    setListData(filterResponse);
                } else {
                    setListData(response);
                }
            }
        });
    }

    /**
     * Sets the empty-state hint and image, then loads the full list unless searchKeyword is
     * already set, in which case nothing is loaded here.
     */
    void initEmptyView() {
        emptyView.setEmptyViewHint("您没有关联商圈，请联系示例官方！");
        emptyView.setEmptyViewBG(R.drawable.icon_logo);
        if (!TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        loadBusinesses("");
    }

    void onSearchClick(View view) {
        loadBusinesses(InputUtils.getText(searchInput));
    }
}
