/*
 * Chains the inherited picker, a crop and the processing screen through activity results. A result
 * with code 1 sends the chosen file to CutActivity and expects code 2 back; the crop's "path" then
 * goes on, with the same size bundle, to the next screen.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.os.Bundle;

import com.common.util.StartActivityUtil;
import com.zhihu.matisse.Matisse;

/**
 * One-step ID photo: the picked photo is cropped to the 一寸 frame (295*413) and handed to
 * DealZhenJianZhaoActivity at that size.
 */
public class KeyActivity extends WorkDemoActivity {
    {
        title = "一键证件照";
        sample = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped, so data is read only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("width", 295);
        bundle.putInt("height", 413);
        bundle.putBoolean("isxuanzhuan", false);
        // Code 1 is the picker opened by the inherited button; any other code is taken as the
        // crop's answer. Since super is not called, the base class never runs its own cutout step
        // here.
        if (requestCode == 1) {
            bundle.putString("path", getRealFilePath(this, Matisse.obtainResult(data).get(0)));
            StartActivityUtil.startActivityForResultByA(this, CutActivity.class, bundle, 2);
        } else {
            bundle.putString("path", data.getStringExtra("path"));
            StartActivityUtil.startActivity(this, DealZhenJianZhaoActivity.class, bundle);
        }
    }
}
