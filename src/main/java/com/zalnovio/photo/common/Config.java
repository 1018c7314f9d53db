/*
 * Static fields shared between screens: the picture being edited, the order tab chosen when a
 * download starts, and a MineFragment instance.
 */
package com.zalnovio.photo.common;

import com.zalnovio.photo.fragment.ui.MineFragment;

public class Config {
    // 编辑中的图片，传给橡皮擦页面并从那里取回
    public static android.graphics.Bitmap Bitmap;
    // 开始下载时订单列表的标签
    public static int DOWNTYPE;
    public static MineFragment mineFragment;
}
