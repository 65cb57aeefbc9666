/*
 * Shows a list of business zones: the adapter inflates item_select_business for each row and
 * writes that zone's name into its text view.
 */
package com.branotro.command.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branotro.command.R;
import com.branotro.command.ui.bean.BusinessBean;

import java.util.List;

public class SelectBusinessAdapter extends BaseQuickAdapter<BusinessBean, BaseViewHolder> {

    public SelectBusinessAdapter(List<BusinessBean> data) {
        super(R.layout.item_select_business, data);
    }

    /**
     * Called by the base adapter once per bound row; only the name is shown, so zoneId and
     * selfOperation never reach the view.
     */
    @Override
    protected void convert(BaseViewHolder helper, BusinessBean item) {
        helper.setText(R.id.text_business_name, item.getZoneName());
    }
}
