/*
 * Shows one article: it asks QuestionPresenter for a detail record by the "id" extra, and the
 * presenter calls back into showDetail or errorMsg. The view fields are filled by
 * NewsDetailActivity_ViewBinding, so they must be bound before showDetail runs.
 */
package com.zalnovio.photo.view.ui;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.glide.GlideUtils;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.domain.QuestionBean;
import com.zalnovio.photo.view.contract.QuestionContract;
import com.zalnovio.photo.view.presenter.QuestionPresenter;

import java.util.List;

public class NewsDetailActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.QuestionView {


    TextView txtTitle;
    TextView titleOne;
    TextView readDataV;
    TextView readSmallTitle;
    ImageView readImg;
    TextView readContent;

    @Override
    protected void initEventAndData() {
        // The intent must carry extras with "id"; otherwise getExtras() returns null and this
        // throws.
        mPresenter.getDetail(getIntent().getExtras().getString("id"));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_detail;
    }

    @Override
    protected void createPresenter() {
        mPresenter = new QuestionPresenter(this, this);
    }


    public void onViewClicked() {
        finish();
    }

    @Override
    public void errorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void showList(List<QuestionBean> questionBeanList) {

    }

    @Override
    public void showDetail(QuestionBean questionBean) {
        titleOne.setText(questionBean.title);
        txtTitle.setText(questionBean.title);
        // Joins the publish time, a " | " separator, the click count and " 次阅读" into one line.
        readDataV.setText(questionBean.pubtime+" | "+questionBean.clicknum+" 次阅读");
        readSmallTitle.setText(questionBean.keywords);
        // The image is loaded only when bigimg is non-null and non-empty, as a path under the
        // fixed host, drawn with rounded corners of radius 5.
        if(questionBean.bigimg!=null&&!"".equals(questionBean.bigimg)){
            GlideUtils.showImageViewToRound(this,null,"http://photo.example/"+questionBean.bigimg,readImg,5);
        }
        // Html.fromHtml renders the content markup as styled text instead of showing the raw tags.
        readContent.setText(Html.fromHtml(questionBean.content));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
