/*
 * List adapter for QuestionBean items. The row layout comes from the constructor, and binding a
 * row only sets txt_title to the item's title.
 */
package com.zalnovio.photo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnovio.photo.R;
import com.zalnovio.photo.domain.QuestionBean;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {
    public QuestionAdapter(int layoutResId, List<QuestionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBean item) {
        helper.setText(R.id.txt_title, item.title);
    }
}
