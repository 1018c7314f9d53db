/*
 * Renders option cards, each with a title and two sub-lines, and restyles the whole card from the
 * item's isSel flag. The selection state lives only in the beans, so the hosting screen toggles
 * those flags and refreshes the list to restyle the cards.
 */
package com.zalnovio.photo.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnovio.photo.R;
import com.zalnovio.photo.domain.CommonSelBean2;

import java.util.List;

public class CommonSelAdapter2 extends BaseQuickAdapter<CommonSelBean2, BaseViewHolder> {
    public CommonSelAdapter2(int layoutResId, List<CommonSelBean2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonSelBean2 item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_root);
        helper.setText(R.id.txt_name, item.name);
        helper.setText(R.id.txt_one, item.name1);
        helper.setText(R.id.txt_two, item.name2);
        TextView txt_one = helper.getView(R.id.txt_one);
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_two = helper.getView(R.id.txt_two);
        // Both branches set the background and all three text colours, so a recycled view is fully
        // restyled whatever state it had before. Selected cards get the primary rounded background
        // with white text. Unselected cards get a white background, with the name in one colour
        // and the two sub-lines in another.
        if (item.isSel) {
            linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_primary_corner));
            txt_one.setTextColor(mContext.getResources().getColor(R.color.white));
            txt_name.setTextColor(mContext.getResources().getColor(R.color.white));
            txt_two.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_corner));
            txt_one.setTextColor(mContext.getResources().getColor(R.color.text3));
            txt_name.setTextColor(mContext.getResources().getColor(R.color.color_33));
            txt_two.setTextColor(mContext.getResources().getColor(R.color.text3));
        }
    }
}
