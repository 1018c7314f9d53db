/*
 * Hosts the three bottom tabs and starts the photo tools. initEventAndData, called from
 * BaseActivity.onCreate, creates the shared mine fragment, wires each tab to replace the container
 * with its fragment and shows the index tab first. When a Matisse pick returns OK under
 * IndexFragment.INPUT_FILE_REQUEST_CODE, IndexFragment.current selects the tool. Value 6 first
 * goes through BaseActivity's server cutout. Any other value opens the TOOLS class at that index
 * with the file path, the URI text and isxuanzhuan set to false.
 */
package com.zalnovio.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.common.util.StartActivityUtil;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.common.Config;
import com.zalnovio.photo.fragment.ui.IndexFragment;
import com.zalnovio.photo.fragment.ui.MineFragment;
import com.zalnovio.photo.fragment.ui.OrderFragment;
import com.zalnovio.photo.view.ui.ChangeBgPhotoActivity;
import com.zalnovio.photo.view.ui.ChangeColorZhenJianZhaoActivity;
import com.zalnovio.photo.view.ui.CompressSizeActivity;
import com.zalnovio.photo.view.ui.KoutuPhotoActivity;
import com.zalnovio.photo.view.ui.KoutuPhotoActivity1;
import com.zalnovio.photo.view.ui.PicCutActivity;
import com.zalnovio.photo.view.ui.PicPaiBanActivity;
import com.zalnovio.photo.view.ui.PicSizeActivity;
import com.zhihu.matisse.Matisse;

public class MainActivity extends BaseActivity {

    // index = IndexFragment.current: 1 cut, 2 format, 3 size, 4 compress, 5 paiban, 6 color, 7 koutu, 8 change_bg, 9 wuping_bg, 10 tuxing_bg
    private static final Class[] TOOLS = {null, PicCutActivity.class, KoutuPhotoActivity1.class, PicSizeActivity.class,
            CompressSizeActivity.class, PicPaiBanActivity.class, ChangeColorZhenJianZhaoActivity.class, KoutuPhotoActivity.class,
            ChangeBgPhotoActivity.class, KoutuPhotoActivity1.class, KoutuPhotoActivity1.class};
    /**
     * These are fields, so switching tabs reuses the same fragment instances and their one-time
     * lazy load does not repeat.
     */
    private Fragment indexFragment = new IndexFragment();
    private Fragment orderFragment = new OrderFragment();

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Left empty, so mPresenter stays null in this activity.
     */
    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // Kept in Config rather than in a field, and replaced with a new instance each time this
        // runs.
        Config.mineFragment = new MineFragment();
        findViewById(R.id.tab_index).setOnClickListener(v -> switchFragments(indexFragment).commit());
        findViewById(R.id.tab_order).setOnClickListener(v -> switchFragments(orderFragment).commit());
        findViewById(R.id.tab_mine).setOnClickListener(v -> switchFragments(Config.mineFragment).commit());
        switchFragments(indexFragment).commit();
    }

    /**
     * Returns the replace transaction uncommitted, so the caller can add to it and must call
     * commit. replace drops whatever fragment was in the container.
     */
    public FragmentTransaction switchFragments(Fragment fragment) {
        return getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == IndexFragment.INPUT_FILE_REQUEST_CODE) {
            // Only the first selected item is used, even when several were picked.
            Uri uri = Matisse.obtainResult(data).get(0);
            if (IndexFragment.current == 6) { // the colour editor gets the cutout
                cutOutAndOpen(getRealFilePath(this, uri), TOOLS[6]);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", getRealFilePath(this, uri));
            bundle.putString("uri", uri.toString());
            bundle.putBoolean("isxuanzhuan", false);
            // IndexFragment.current indexes TOOLS directly. Slot 0 is null, so the value must be
            // between 1 and 10.
            StartActivityUtil.startActivity(this, TOOLS[IndexFragment.current], bundle);
        }
    }
}
