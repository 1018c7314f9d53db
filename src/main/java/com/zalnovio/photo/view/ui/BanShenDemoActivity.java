/*
 * Reuses WorkDemoActivity; its initializer runs after the base defaults and replaces the title,
 * the sample and the next screen.
 */
package com.zalnovio.photo.view.ui;

import com.zalnovio.photo.R;

public class BanShenDemoActivity extends WorkDemoActivity {
    {
        title = "半身照";
        sample = R.drawable.women_one;
        next = BanShenZhenJianZhaoActivity.class;
    }
}
