/*
 * Menu screen with two entries into photo-making, both gated on the app's permissions. The first
 * entry is limited by a persisted click counter and opens KeyActivity. The second entry has no
 * limit, opens IdPhotoActivity and closes this screen.
 */
package com.zalnovio.photo.view.ui;

import android.view.View;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.util.PermissUtil;

import butterknife.BindView;

public class TempActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;


    @Override
    protected int getLayout() {
        return R.layout.activity_temp;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("证件照");
        //返回
        findViewById(R.id.txt_back).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.txt_one).setOnClickListener(view -> {
            // The "times" counter persists across launches and starts at 0. The first two clicks
            // raise it to 1 and then 2; from the third click on, the toast shows and nothing
            // opens.
            int times = (int) SPUtils.get(mContext, "times", 0);
            if (times >= 2) {
                ToastUtil.getInstance().showErrorMsg("已经免费2次");
                return;
            }

            // The counter is raised before the permission check, so a click that ends in a
            // permission prompt still counts toward the limit.
            times ++;
            SPUtils.put(mContext, "times", times);

            if (PermissUtil.checkPermissions(mContext, PermissUtil.appNeedPermissions)) {
                StartActivityUtil.startActivity(mContext, KeyActivity.class);
            } else {
                PermissUtil.checkPermissions(mContext, PermissUtil.appNeedPermissions);
            }
        });

        findViewById(R.id.txt_two).setOnClickListener(view -> {
            if (PermissUtil.checkPermissions(mContext, PermissUtil.appNeedPermissions)) {
                StartActivityUtil.startActivity(mContext, IdPhotoActivity.class);
                // This path closes the menu after opening IdPhotoActivity, while the first path
                // leaves the menu in the back stack.
                finish();
            } else {
                PermissUtil.checkPermissions(mContext, PermissUtil.appNeedPermissions);
            }
        });
    }
}
