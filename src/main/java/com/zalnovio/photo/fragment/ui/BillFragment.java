/*
 * Shows poster templates in a two-column grid and turns a tap into an order request. initView
 * builds the grid over the shared list and requests the templates at once; the reply's "list"
 * array is appended to that list and the adapter refreshed. A tap prefixes "https:" to the item's
 * image path and posts it with the stored token. A JSON object in the reply opens the payment
 * screen with its order id and price; any other reply starts DownloadService to save the picture.
 */
package com.zalnovio.photo.fragment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.mvpbase.BaseFragment;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalnovio.photo.R;
import com.zalnovio.photo.adapter.HbListAdapter;
import com.zalnovio.photo.domain.HbBean;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.view.ui.POrderPayMoneyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海报: the poster templates; a tap orders the poster (Porder) and opens its payment.
 */
public class BillFragment extends BaseFragment {

    /**
     * Backs both the adapter and the click handler, so an adapter position indexes straight into
     * it; it lives as long as the fragment, so each call of initView adds the reply to what is
     * already there.
     */
    private List<HbBean.PddRpBeanItem> list = new ArrayList<>();
    private HbListAdapter adapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bill, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new HbListAdapter(R.layout.item_hb, list);
        recyclerView.setAdapter(adapter);
        // The tapped position is read from list itself, so list must hold exactly what the adapter
        // shows.
        adapter.setOnItemClickListener((a, v, position) -> order("https:" + list.get(position).designTemplateImageUrl));

        // Sent with an empty parameter map; the reply is handled on the listener below.
        HttpManager.getInstance().getImgList(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The anonymous TypeToken subclass carries the generic List type, so Gson builds
                // HbBean items rather than plain maps.
                list.addAll(new Gson().fromJson(JSONUtils.getAsJsonObject(o).get("list"), new TypeToken<List<HbBean.PddRpBeanItem>>() {
                }.getType()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object o) {
                // A failed load only shows a toast; the grid keeps what it had.
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }
        }, mContext, true, false, "加载中..."), new HashMap<>()));
        return view;
    }

    /**
     * Sends the token saved at sign-in, or an empty string when none is stored, together with the
     * full picture url.
     */
    private void order(String photoUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SPUtils.get(mContext, "token", ""));
        params.put("photo_url", photoUrl);
        HttpManager.getInstance().orderBill(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                // An object reply means an order was created: its order_id and allprice, plus the
                // url for showing the picture, go to the payment screen.
                if (jsonObject != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                    bundle.putString("price", jsonObject.get("allprice").getAsString());
                    bundle.putString("imgSrc", photoUrl);
                    StartActivityUtil.startActivity(mContext, POrderPayMoneyActivity.class, bundle);
                } else {
                    Intent intent = new Intent(mContext, DownloadService.class);
                    intent.putExtra("name", "" + System.currentTimeMillis());
                    intent.putExtra("url", photoUrl);
                    mContext.startService(intent);
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }
        }, mContext, true, false, "提交中..."), params));
    }

    @Override
    protected void lazyload() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void errorMsg(String msg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the hosting activity.
        return false;
    }
}
