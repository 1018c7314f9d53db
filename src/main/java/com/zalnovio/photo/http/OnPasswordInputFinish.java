/*
 * Callbacks for finished password entry, forgotten password, and outfo.
 */
package com.zalnovio.photo.http;

public interface OnPasswordInputFinish {
    void inputFinish();//密码输入完成
    void forgetPwd();//忘记密码
    void  outfo();
}
