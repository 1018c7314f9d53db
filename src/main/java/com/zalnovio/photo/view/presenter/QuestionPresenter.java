/*
 * Requests the question list or one question's detail through QuestionModel and converts the
 * response object into QuestionBean instances for the view. List responses are re-serialized with
 * Gson, walked as an org.json array under list, and mapped element by element. Detail responses
 * are read through JSONUtils and their article_msg member. Request failures go to errorMsg.
 */
package com.zalnovio.photo.view.presenter;

import android.content.Context;

import com.common.mvpbase.BasePresenter;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.util.JSONUtils;
import com.zalnovio.photo.domain.QuestionBean;
import com.zalnovio.photo.view.contract.QuestionContract;
import com.zalnovio.photo.view.model.QuestionModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPresenter extends BasePresenter<QuestionContract.QuestionView> implements QuestionContract.QuestionPtr {
    private QuestionModel model;

    public QuestionPresenter(QuestionContract.QuestionView view, Context context) {
        super(view);
        model = new QuestionModel(context);
    }

    @Override
    public void getList() {
        model.getList(new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // serializeNulls keeps null fields in the re-serialized JSON instead of dropping
                // them, and the same builder is reused to read each element.
                gsonBuilder.serializeNulls();
                try {
                    // A response without a list array throws JSONException, which is reported
                    // through errorMsg instead of showList.
                    JSONArray list = new JSONObject(gsonBuilder.create().toJson(o)).getJSONArray("list");
                    List<QuestionBean> questionBeanList = new ArrayList<>();
                    QuestionBean questionBean;
                    // An empty list array yields an empty list, which is still passed to showList.
                    for (int i = 0; i < list.length(); i++) {
                        questionBean = gsonBuilder.create().fromJson(list.getJSONObject(i).toString(), QuestionBean.class);
                        questionBeanList.add(questionBean);
                    }
                    mView.showList(questionBeanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.errorMsg(e.toString());
                }

            }

            @Override
            public void onFail(Object e) {
                mView.errorMsg(e.toString());
            }
        });
    }

    @Override
    public void getDetail(String article_id) {
        // article_id becomes the model's number parameter and is sent under the key article_id.
        model.getDetail(article_id, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {

                // This path has no try and relies on the response having an article_msg object.
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                QuestionBean questionBean = new Gson().fromJson(jsonObject.getAsJsonObject("article_msg").toString(), QuestionBean.class);
                mView.showDetail(questionBean);
            }

            @Override
            public void onFail(Object e) {
                mView.errorMsg(e.toString());
            }
        });
    }
}
