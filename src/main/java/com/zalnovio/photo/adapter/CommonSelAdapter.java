/*
 * Binds each selectable option to a radio button, showing its name and whether it is checked.
 */
package com.zalnovio.photo.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnovio.photo.R;
import com.zalnovio.photo.domain.CommonSelBean;

import java.util.List;

public class CommonSelAdapter extends BaseQuickAdapter<CommonSelBean, BaseViewHolder> {
    public CommonSelAdapter(int layoutResId, List<CommonSelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonSelBean item) {
        RadioButton rb_sel = helper.getView(R.id.rb_sel);
        helper.setText(R.id.rb_sel, item.name);
        // The checked state is set from isSel on every bind, so a recycled row never keeps a stale
        // check; to change the selection, update the beans and refresh the adapter.
        rb_sel.setChecked(item.isSel);
    }
}
