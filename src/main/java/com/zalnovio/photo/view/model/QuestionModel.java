/*
 * Builds the request maps for the article list and for a single article, wraps the caller's
 * listener in a ProgressSubscriber bound to the stored Context, and posts each through
 * HttpManager.
 */
package com.zalnovio.photo.view.model;

import android.content.Context;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.view.contract.QuestionContract;

import java.util.HashMap;
import java.util.Map;

public class QuestionModel implements QuestionContract.QuestionMdl {
    private Context context;

    public QuestionModel(Context context) {
        this.context = context;
    }

    @Override
    public void getList(HttpOnNextListener httpOnNextListener) {
        Map<String, Object> parameters = new HashMap<>();
        // getList takes no arguments, so cat_id is the integer 1 on every list request.
        parameters.put("cat_id", 1);
        // This subscriber differs from getDetail's only in the third argument, which is false here
        // and true there.
        SubjectPost subjectPost = new SubjectPost<>(new ProgressSubscriber(httpOnNextListener, context, false, false,"获取会员配置中..."), parameters);
        HttpManager.getInstance().getArticleList(subjectPost);
    }

    @Override
    public void getDetail(String number, HttpOnNextListener httpOnNextListener) {
        Map<String, Object> parameters = new HashMap<>();
        // The number argument is sent unchanged under the key article_id.
        parameters.put("article_id", number);
        SubjectPost subjectPost = new SubjectPost<>(new ProgressSubscriber(httpOnNextListener, context, true, false,"获取详情..."), parameters);
        HttpManager.getInstance().getArticleMsg(subjectPost);
    }
}
