/*
 * Shows the user's order lists in one screen with three tabs and handles the actions on each order
 * row. The tab in CURRENT_TYPE picks the source: tab 0 loads through getList, and tabs 1 and 2
 * load through getOrderList. Both fetchers write into the shared items list, which the adapter
 * displays. Refresh, load-more, tab clicks, EventBus "refresh" messages and onResume all reset or
 * advance page and then call the fetcher for the current tab. Row clicks open payment, start a
 * download, delete after a confirm dialog, reopen the design for editing, or preview the photo.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.dialog.ZDYDialog;
import com.common.event.MessageEvent;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.preimgloader.StartPreViewActivityUtil;
import com.common.util.DateUtil;
import com.common.util.LogUtil;
import com.common.util.RecycleViewDivider;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.adapter.OrderListAdapter;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.common.Config;
import com.zalnovio.photo.domain.OrderListBean;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.util.DownloadService;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import top.limuyang2.customldialog.MaterialMsgDialog;

public class MyOrderOneActivity extends BaseActivity {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.hb_btn)
    RadioButton hb_btn;
    @BindView(R.id.kt_btn)
    Button kt_btn;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.zjz_btn)
    Button zjz_btn;
    /**
     * Static, so other classes can read it; getList sets it to 1 and getOrderList sets it to 0, so
     * it records which fetcher ran last.
     */
    public static int isDel;
    OrderListAdapter orderListAdapter;
    private MaterialMsgDialog dialog;
    /**
     * Static tab selector shared with the adapter callbacks and the download path: 0 uses getList,
     * and 1 and 2 use getOrderList. Every refresh, load-more, delete and click branch reads it.
     */
    public static int CURRENT_TYPE=2;
    ZDYDialog exitDialog;
    int type=2;
    /**
     * One-based page number sent as "p". Each fetcher clears items only when this is 1, so
     * load-more appends: 10 rows on page 1 plus 10 on page 2 gives 20.
     */
    int page=1;
    /**
     * The adapter holds this same list, so changing it and calling notifyDataSetChanged is enough
     * to redraw the rows.
     */
    private List<OrderListBean.Item> items =new ArrayList<>();

    /**
     * Set to serialize nulls in initEventAndData, so null response fields stay as keys when a
     * response is turned back into JSON for parsing.
     */
    GsonBuilder builder = new GsonBuilder();
    @Override
    protected void initEventAndData() {
        EventBus.getDefault().register(this);
        // FLAG_SECURE keeps the window content out of screenshots and off displays that are not
        // secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        builder.serializeNulls();
        // The tab is reset on each start because CURRENT_TYPE is static and would otherwise keep
        // the last screen's value.
        CURRENT_TYPE = 2 ;
        isDel = 0;
        // The intent must carry extras with "type" and "title"; without extras getExtras() returns
        // null and these lines throw.
        type = getIntent().getExtras().getInt("type");
        txtTitle.setText(getIntent().getExtras().getString("title"));
         // A "type1" extra opens the screen on tab 0 with hb_btn checked; otherwise the first load
         // calls getOrderList while CURRENT_TYPE stays 2.
         if(getIntent().getExtras().getString("type1")!=null){
             CURRENT_TYPE = 0;
             hb_btn.setChecked(true);
             getList();
         }else{
             getOrderList(2);
         }

        orderListAdapter = new OrderListAdapter(R.layout.item_order,items);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(orderListAdapter);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance the page before fetching; the fetcher then appends, because items is
                // cleared only on page 1.
                page++;
                if (CURRENT_TYPE == 0) {
                    getList();
                } else if (CURRENT_TYPE == 1) {
                    getOrderList(2);
                } else if (CURRENT_TYPE == 2) {
                    getOrderList(3);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                if (CURRENT_TYPE == 0) {
                    getList();
                } else if (CURRENT_TYPE == 1) {
                    getOrderList(2);
                } else if (CURRENT_TYPE == 2) {
                    getOrderList(3);
                }
            }
        });

        kt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_TYPE = 2;
                // finishRefresh stops any running pull animation before the manual reload from
                // page 1.
                refresh.finishRefresh();
                page = 1;
                getOrderList(2);
            }
        });
        hb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_TYPE = 0;
                refresh.finishRefresh();
                page = 1;
                getList();
            }
        });

        zjz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab switches without a direct fetch. The posted event comes back to Event in
                // this activity, which calls autoRefresh, which runs onRefresh: page is set to 1
                // and getOrderList runs for tab 1.
                CURRENT_TYPE = 1;
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });

        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()== R.id.pay){
                    // Status "1" goes to payment. Any other status, including the "2" the fetchers
                    // force in when the stored endtime2 passes their check, starts the download
                    // service instead.
                    if("1".equals(items.get(position).status)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", items.get(position).id);
                        bundle.putString("price", items.get(position).allprice);
                        bundle.putString("imgSrc",items.get(position).photo_url);
                        if (CURRENT_TYPE == 0) {
                            // The "qqqq" extra is set only for tab 0 orders, which tells the
                            // payment screen which list the order came from.
                            bundle.putString("qqqq", "1");
                        }
                        StartActivityUtil.startActivity(MyOrderOneActivity.this, OrderPayMoneyActivity.class, bundle);
                    }else {
                        // Config.DOWNTYPE is set before the service starts, so the service sees
                        // the tab of the clicked row; the file name is the current millisecond
                        // timestamp.
                        Config.DOWNTYPE=CURRENT_TYPE;
                        Intent intent = new Intent(MyOrderOneActivity.this, DownloadService.class);
                        intent.putExtra("name",""+System.currentTimeMillis());
                        intent.putExtra("url",items.get(position).photo_url);
                        intent.putExtra("type",CURRENT_TYPE);
                        startService(intent);
                    }

                } else if(view.getId()== R.id.delorder){
                    String id = items.get(position).id;
                    Log.d("WEBVIEWCLICK","order_id"+id);
                    exitDialog = new ZDYDialog(MyOrderOneActivity.this, "操作提示", "是否要删除这个模板?", "取消", view1 -> exitDialog.dismiss(), "确定", view12 -> {
                        // Tabs 1 and 2 delete through cancelorder, and tab 0 deletes through
                        // cancelPorder, which matches the fetcher each tab uses.
                        if(CURRENT_TYPE==1||CURRENT_TYPE==2) {
                            cancelOrder(id,CURRENT_TYPE);
                        } else {
                            cancelPOrder(id);
                        }
                        exitDialog.dismiss();
                    });
                    exitDialog.show();

                } else if(view.getId()== R.id.edit){
                    // A design_id holding the literal text "null" stops here, so nothing opens.
                    // Otherwise WebviewActivity gets design_id as both "design_id" and "kindId",
                    // and this screen finishes.
                    if("null".equals(items.get(position).design_id)){
                        return;
                    }
                    Intent intent=new Intent(mContext, WebviewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("url",items.get(position).photo_url);
                    bundle.putString("title","重新编辑");
                    bundle.putString("order_id",items.get(position).id);
                    bundle.putString("design_id",items.get(position).design_id);
                    bundle.putString("kindId",items.get(position).design_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if(view.getId()== R.id.pay2){
                    // Same steps as the edit branch: skip a "null" design_id, otherwise open
                    // WebviewActivity and finish this screen.
                    if("null".equals(items.get(position).design_id)){
                        return;
                    }
                    Intent intent=new Intent(mContext, WebviewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("url",items.get(position).photo_url);
                    bundle.putString("title","重新编辑");
                    bundle.putString("order_id",items.get(position).id);
                    bundle.putString("design_id",items.get(position).design_id);
                    bundle.putString("kindId",items.get(position).design_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    ArrayList<String> images = new ArrayList<>(Arrays.asList(items.get(position).photo_url.startsWith("http")?items.get(position).photo_url:"http://photo.example/"+items.get(position).photo_url));
                    StartPreViewActivityUtil.startPre(images, MyOrderOneActivity.this, 0);
                }
            }
        });

    }
    /**
     * Writes to the root of external storage. Returns the absolute path, or null on IOException.
     * The data is PNG-compressed under a .png name; quality 100 has no effect on PNG.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp makes each call write a new file instead of overwriting the
        // last one.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> map=new HashMap<>();
        map.put("token",SPUtils.get(mContext,"token",""));
        HttpManager.getInstance().getUserMsg(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                GsonBuilder bu = new GsonBuilder();
                bu.serializeNulls();
                try {
                    JSONObject userMsgObj = new JSONObject(bu.create().toJson(o));
                    // Throws JSONException when "user_msg" or "endtime2" is absent; in that case
                    // the value is not stored and tab 0 is not reloaded.
                    SPUtils.put(mContext,"endtime2",userMsgObj.getJSONObject("user_msg").getString("endtime2"));
                    if(CURRENT_TYPE==0){
                        page = 1;
                        getList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object e) {
                ToastUtil.getInstance().showErrorMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        },mContext,false,false,"支付中..."),map));
    }
    private void setButtonEnable(Boolean enable) {
        kt_btn.setEnabled(enable);
        hb_btn.setEnabled(enable);
    }

    private void getList() {
        // Every call shows the dialog. The success path dismisses it, also after a JSONException.
        loadingDialog.show();
        // Set before the request is sent, so it reflects the last call made, not the last response
        // received.
        isDel = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("p", page);
        map.put("status", "");
        map.put("per", "10");
        // log the request without the session token
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.d("afsadf",logMap.toString());
        HttpManager.getInstance().getPorderList(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LogUtil.d("dsfasdf", o.toString());
                // Both pull states are ended first, so the spinner stops even if parsing then
                // fails.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                try {
                    if (page == 1) {
                        items.clear();
                    }
                    JSONArray datas = new JSONObject(builder.create().toJson(o)).getJSONArray("list");
                    for (int i = 0; i < datas.length(); i++) {
                        // Strips "amp;" from each row before parsing, so "a&amp;b" becomes "a&b".
                        items.add(builder.create().fromJson(datas.getJSONObject(i).toString().replaceAll("amp;",""), OrderListBean.Item.class));
                        // The check runs once per row, and each time it reads "endtime2" from
                        // preferences. When the stored value is neither "null" nor empty and
                        // DateUtil.compareToCurTime returns less than 1, the row just added gets
                        // status "2".
                        if(!"null".equals(SPUtils.get(mContext, "endtime2", ""))&&!"".equals(SPUtils.get(mContext, "endtime2", ""))&&DateUtil.compareToCurTime(SPUtils.get(mContext, "endtime2", "").toString())<1){
                            items.get(items.size()-1).status = "2";
                        }
                    }
                    LogUtil.d("afsadf", datas.toString());
                    loadingDialog.dismiss();
                    orderListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(Object e) {
                ToastUtil.getInstance().showErrorMsg(e.toString());
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, this, false, false, "获取会员配置中..."), map));
    }

    /**
     * Request fields: "p" is the current page, "per" is 10, "status" is empty, and "type" is
     * always "2,3". Parsing, the status override and page handling work the same as in getList.
     */
    private void getOrderList(int statusType) {
        loadingDialog.show();
        isDel = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2,3");
        map.put("p", page);
        map.put("status", "");
        map.put("per", "10");
        HttpManager.getInstance().getOrderList(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                try {
                    if (page == 1) {
                        items.clear();
                    }
                    JSONArray data = new JSONObject(builder.create().toJson(o)).getJSONArray("list");
                    for (int i = 0; i < data.length(); i++) {
                        items.add(builder.create().fromJson(data.getJSONObject(i).toString(), OrderListBean.Item.class));
                        if(!"null".equals(SPUtils.get(mContext, "endtime2", ""))&&!"".equals(SPUtils.get(mContext, "endtime2", ""))&&DateUtil.compareToCurTime(SPUtils.get(mContext, "endtime2", "").toString())<1){
                            items.get(items.size()-1).status = "2";
                        }
                    }

                    loadingDialog.dismiss();
                    orderListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(Object e) {
                ToastUtil.getInstance().showErrorMsg(e.toString());
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        },this, false, false, "获取会员配置中..."), map));
    }


    /**
     * On success the list reloads from page 1 for tab 1 or tab 2. In any other tab the page is
     * reset but nothing is fetched. On failure a toast shows the error text.
     */
    private void cancelOrder(String id, int type) {
        Map map = new HashMap();
        map.put("token", token);
        map.put("order_id", id + "");
        // log the request without the session token
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.d("afsadf",logMap.toString());
        HttpManager.getInstance().cancelorder(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // After a delete, only tabs 1 and 2 reload, from page 1.
                page = 1;
                if(CURRENT_TYPE==1){
                    getOrderList(2);
                } else if(CURRENT_TYPE==2){
                    getOrderList(3);
                }
            }

            @Override
            public void onFail(Object e) {
                Toast.makeText(MyOrderOneActivity.this, e + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        },this,true,false,"删除订单中..."), map));
    }
    /**
     * On success getList runs with page unchanged, so a page above 1 is appended rather than
     * replacing items. A failure shows nothing to the user.
     */
    private void cancelPOrder(String id) {
        Map map = new HashMap();
        map.put("token", token);
        map.put("order_id", id + "");
        // log the request without the session token
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.d("afsadf",logMap.toString());
        HttpManager.getInstance().cancelPorder(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                getList();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object e) {

            }

            @Override
            public void onStart() {

            }
        },this,true,false,"删除订单中..."), map));
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void createPresenter() {

    }

    public void onViewClicked() {
       finish();
    }


    @Subscribe
    public void Event(MessageEvent messageEvent) {
        if(messageEvent != null&&"refresh".equals(messageEvent.getMessage())){
            refresh.autoRefresh();
        }else if(!messageEvent.getMessage().contains("#")){
            refresh.autoRefresh();
        }
    }
    @Override
    public void onDestroy(){
        // Unregistering stops EventBus from delivering messages to the destroyed activity; the
        // isRegistered check stops a second unregister from failing.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
