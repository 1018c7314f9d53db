/*
 * Shows a scrolling list of common questions fetched by the presenter, and opens an article detail
 * screen for a tapped row or for one of two fixed article ids. A refresh sets the page counter to
 * 1 and asks the presenter for the list. The presenter answers through showList, which reads the
 * same counter to decide whether to replace the rows or append them. Load-more is switched off
 * during setup, so the refresh path is the one in use.
 */
package com.zalnovio.photo.view.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.RecycleViewDivider;
import com.common.util.StartActivityUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.adapter.QuestionAdapter;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.domain.QuestionBean;
import com.zalnovio.photo.view.contract.QuestionContract;
import com.zalnovio.photo.view.presenter.QuestionPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class QuestionActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.QuestionView, OnRefreshLoadMoreListener {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.list_question)
    RecyclerView listQuestion;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * The click handler reads rows from this list by adapter position, so it must hold the same
     * rows, in the same order, that the adapter shows; showList therefore changes it in place.
     */
    private List<QuestionBean> data = new ArrayList<>();
    /**
     * 1 means a fresh load that replaces the rows; any larger value means a page that is appended.
     */
    private int page = 1;
    private QuestionAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_question;
    }

    @Override
    protected void createPresenter() {
        mPresenter = new QuestionPresenter(this, this);
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("常见问题");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listQuestion.setLayoutManager(manager);
        listQuestion.addItemDecoration(new RecycleViewDivider(this,DividerItemDecoration.VERTICAL));
        adapter = new QuestionAdapter(R.layout.item_question, data);
        listQuestion.setAdapter(adapter);

        // The listener must be set before autoRefresh, because autoRefresh fires onRefresh, which
        // resets the page and starts the first fetch.
        refresh.setOnRefreshLoadMoreListener(this);
        refresh.setEnableLoadMore(false);
        refresh.autoRefresh();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes data directly, which holds only while data and the adapter rows
                // stay in step; the article id goes under the key "id", the same key the two fixed
                // buttons use.
                bundle.putString("id",data.get(position).article_id);
                StartActivityUtil.startActivity(QuestionActivity.this, NewsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void errorMsg(String err) {

    }

    @Override
    public void showList(List<QuestionBean> result) {
        // The page counter chooses the case. On page 1 the old rows are cleared and the
        // pull-to-refresh animation ends; for example, 10 old rows are dropped and only the new
        // result remains. Any other page keeps the rows and ends the load-more animation.
        if (page == 1) {
            data.clear();
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }

        // addAll throws on a null result, so the presenter must pass a list, even an empty one.
        data.addAll(result);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showDetail(QuestionBean result) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, so when showList runs it sees a value above 1
        // and appends.
        page++;
        mPresenter.getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        mPresenter.getList();
    }

    @OnClick({R.id.txt_back, R.id.txt_one, R.id.txt_two})
    public void onViewClicked(View view) {
        // One bundle serves both detail buttons; the back case leaves it unused.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_one:
                // Ids 10 and 9 are the ones SettingsActivity opens under its terms-of-service and
                // privacy-policy titles.
                bundle.putString("id", "10");
                StartActivityUtil.startActivity(this, NewsDetailActivity.class, bundle);
                break;
            case R.id.txt_two:
                bundle.putString("id", "9");
                StartActivityUtil.startActivity(this, NewsDetailActivity.class, bundle);
                break;
        }
    }
}
