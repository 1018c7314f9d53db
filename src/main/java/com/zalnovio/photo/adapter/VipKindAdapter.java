/*
 * Lists membership plans with their name, description and price, and gives the item whose selected
 * flag is set the highlighted background.
 */
package com.zalnovio.photo.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnovio.photo.R;
import com.zalnovio.photo.domain.VipKindBean;

import java.util.List;

public class VipKindAdapter extends BaseQuickAdapter<VipKindBean, BaseViewHolder> {

    public VipKindAdapter(int layoutResId, List<VipKindBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipKindBean item) {
        helper.setText(R.id.txt_name, item.name);
        helper.setText(R.id.txt_desc, item.desc);
        // Every ".00" in the fee is stripped, so "30.00" shows as "30" while "29.90" is unchanged;
        // fee must not be null.
        helper.setText(R.id.txt_price, item.fee.replace(".00",""));
        LinearLayout ll_root = helper.getView(R.id.ll_root);
        if (item.selected) {
            ll_root.setBackgroundResource(R.drawable.item_vip_selected);
        } else {
            ll_root.setBackgroundResource(R.drawable.item_vip_normal);
        }
    }


}
