/*
 * Binds order rows: the order image, order number, price, creation time, payment status and action
 * buttons, each shown or hidden according to the item's fields. Click listeners are registered for
 * the detail, pay, pay2, delete and edit buttons. The owning screen's child-click handler receives
 * these clicks and tells them apart by view id.
 */
package com.zalnovio.photo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.glide.GlideUtils;
import com.common.util.StringUtils;
import com.zalnovio.photo.R;
import com.zalnovio.photo.domain.OrderListBean;
import com.zalnovio.photo.view.ui.MyOrderOneActivity;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean.Item, BaseViewHolder> {
    public OrderListAdapter(int layoutResId, List<OrderListBean.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.Item item) {
        ImageView img = helper.getView(R.id.img);
        String url = "";
        // A URL starting with "http" is used as it is; any other value is treated as a path and
        // appended to the image host's base URL. photo_url must be non-null, since startsWith is
        // called on it.
        if (item.photo_url.startsWith("http")){
            url=item.photo_url;
        }else {
            url="http://img-host.example/" +item.photo_url;
        }

        GlideUtils.showImageView(mContext, null, url, img);
        helper.setText(R.id.txt_code, "订单编号:" + item.order_num);
        helper.setText(R.id.txt_price, "价格:￥" + item.allprice);
        helper.setText(R.id.txt_time, item.create_time);
        TextView status = helper.getView(R.id.txt_status);

        if (MyOrderOneActivity.isDel == 1) {
            helper.setVisible(R.id.delorder, true);
        } else {
            helper.setVisible(R.id.delorder, true);
        }


        // The status text is red in both the paid and the unpaid state.
        status.setTextColor(mContext.getResources().getColor(R.color.red));
        // Only status "1" counts as unpaid; any other value, including null, shows the paid label
        // with a download action.
        if ("1".equals(item.status)) {
            helper.setText(R.id.txt_status, "待支付");
            helper.setText(R.id.pay, "去支付");
            helper.getView(R.id.pay).setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            helper.setText(R.id.txt_status, "已支付");
            helper.setText(R.id.pay, "下载");
            helper.getView(R.id.pay).setBackgroundColor(mContext.getResources().getColor(R.color.blue));
        }

        // The edit button appears only when the order has a non-empty design id.
        if (!StringUtils.isEmpty(item.design_id)) {
            helper.getView(R.id.edit).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.edit).setVisibility(View.GONE);
        }

        // Orders whose photo is an absolute URL hide the price. Among those, only URLs containing
        // "rainbow" show the second pay button. Orders with relative paths show the price and
        // always hide pay2.
        if (item.photo_url.startsWith("http")) {
            helper.getView(R.id.txt_price).setVisibility(View.GONE);
            if (item.photo_url.contains("rainbow")) {
                helper.getView(R.id.pay2).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.pay2).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.txt_price).setVisibility(View.VISIBLE);
            helper.getView(R.id.pay2).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.detail).addOnClickListener(R.id.pay).addOnClickListener(R.id.pay2);
        helper.addOnClickListener(R.id.delorder);

        helper.addOnClickListener(R.id.edit);
    }
}
