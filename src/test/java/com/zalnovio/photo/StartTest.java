/*
 * Checks MainActivity as it starts with no signIn: home shows IndexFragment with a 请先登录 toast, the
 * mine tab puts Config.mineFragment in the container and starts LoginActivity, and bc_img on home
 * swaps in BillFragment.
 */
package com.zalnovio.photo;

import android.support.v4.app.Fragment;

import com.zalnovio.photo.common.Config;
import com.zalnovio.photo.fragment.ui.BillFragment;
import com.zalnovio.photo.fragment.ui.IndexFragment;
import com.zalnovio.photo.view.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnHomeThenMineAndPosters() throws Exception {
        MainActivity activity = openHome();
        assertTrue(shown(activity) instanceof IndexFragment);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tab_mine);
        // An identity check: the container must hold the very instance kept in Config.
        assertTrue(shown(activity) == Config.mineFragment);
        next(activity, LoginActivity.class);

        click(activity, R.id.tab_index);
        click(activity, R.id.bc_img);
        assertTrue(shown(activity) instanceof BillFragment);
    }
}
