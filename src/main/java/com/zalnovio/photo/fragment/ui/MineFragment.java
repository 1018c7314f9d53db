/*
 * Shows the signed-in user's profile tab: it inflates the layout, binds the avatar, name and
 * membership views, loads one article's text into a contact line, and wires the order, settings
 * and membership rows. Each of those rows opens the login screen instead when no token is stored.
 * On each resume it checks the stored token again, fills the avatar and nickname from shared
 * preferences, then calls getUserMsg. That request's reply sets the membership expiry text and
 * saves the chosen expiry back to preferences.
 */
package com.zalnovio.photo.fragment.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.dialog.ZDYDialog;
import com.common.glide.GlideUtils;
import com.common.mvpbase.BaseFragment;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.DateUtil;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.StringUtils;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.domain.QuestionBean;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.view.CircleImageView;
import com.zalnovio.photo.view.ui.LoginActivity;
import com.zalnovio.photo.view.ui.MyOrderOneActivity;
import com.zalnovio.photo.view.ui.NewsDetailActivity;
import com.zalnovio.photo.view.ui.OpenVipActivity;
import com.zalnovio.photo.view.ui.SettingsActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    /**
     * Bound views are filled by ButterKnife.bind in initView and stay null until then; onResume
     * and the getUserMsg reply both write to them.
     */
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_vip_end)
    TextView txtVipEnd;

    /**
     * Declared here but never assigned in this class.
     */
    private ZDYDialog dialog;

    @Override
    protected void lazyload() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine,null);
        // Must run before any bound field is touched, since onResume and the network callbacks
        // write to imgHead, txtName and txtVipEnd.
        ButterKnife.bind(this, view);

        view.findViewById(R.id.ll_ques).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives a fixed id string under the key "id", so this row
                // always opens the same item.
                bundle.putString("id", "43");
                StartActivityUtil.startActivity(mContext, NewsDetailActivity.class, bundle);
            }
        });


        // The article id is fixed, so every creation of this view requests the same article.
        Map<String, Object> pramsc = new HashMap<>();
        pramsc.put("article_id", "4");
        TextView  txtWechat = view.findViewById(R.id.txt_wechat);

        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {

                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                // The article sits under the article_msg key; that object is turned back into JSON
                // text and read into QuestionBean so its content field can be used.
                QuestionBean bean = new Gson().fromJson( jsonObject.getAsJsonObject("article_msg").toString() , QuestionBean.class );

                // Only the literal <p> and </p> tags are removed; any other markup in content
                // shows as plain text. For example "<p>abc</p>" becomes "abc".
                txtWechat.setText(bean.content.replaceAll("<p>","").replaceAll("</p>",""));


            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Object throwable) {

            }
        }, mContext, false, false, "获取详情..."), pramsc);

        // The request runs once per view creation; HttpManager delivers the reply on the main
        // thread, which is why onNext can set txtWechat directly.
        HttpManager.getInstance().getArticleMsg(subjectPost);

        view.findViewById(R.id.txt_order_one).setOnClickListener(view -> {
            // An empty stored token counts as logged out: show the login prompt toast and open
            // LoginActivity instead of the order list.
            if ("".equals(SPUtils.get(mContext,"token","").toString())){
                ToastUtil.getInstance().showErrorMsg("请先登录");
                StartActivityUtil.startActivity(mContext, LoginActivity.class);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("title","证件照订单");
                // The order screen gets both a title and type 2 in its bundle.
                bundle.putInt("type",2);
                StartActivityUtil.startActivity(mContext, MyOrderOneActivity.class,bundle);
            }
        });

        view.findViewById(R.id.ll_settings).setOnClickListener(view -> {
            if ("".equals(SPUtils.get(mContext,"token","").toString())){
                ToastUtil.getInstance().showErrorMsg("请先登录");
                StartActivityUtil.startActivity(mContext, LoginActivity.class);
            }else {
                StartActivityUtil.startActivity(mContext, SettingsActivity.class);
            }
        });

        // Same login gate as the order row, leading to the membership purchase screen when a token
        // exists.
        view.findViewById(R.id.rl_open_vip).setOnClickListener(view -> {
            if ("".equals(SPUtils.get(mContext,"token","").toString())){
                ToastUtil.getInstance().showErrorMsg("请先登录");
                StartActivityUtil.startActivity(mContext, LoginActivity.class);
            }else {
                StartActivityUtil.startActivity(mContext, OpenVipActivity.class);
            }
        });




        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen refreshes the header; while
        // no token is stored, each resume sends the user to login again.
        if ("".equals(SPUtils.get(mContext,"token","").toString())){
            ToastUtil.getInstance().showErrorMsg("请先登录");
            StartActivityUtil.startActivity(mContext, LoginActivity.class);
        }else {
            // Cached avatar and nickname appear at once from preferences, before the getUserMsg
            // reply updates the membership line.
            GlideUtils.showImageViewToCircle(mContext,null,SPUtils.get(mContext,"av","").toString(),imgHead);
            txtName.setText(SPUtils.get(mContext,"nickname","").toString());

            getUserMsg();

        }
    }

    public void getUserMsg(){
        // With no token stored, this shows the placeholder nickname and default avatar and skips
        // the request. Otherwise it sends the token and waits for user_msg.
        if ("".equals(SPUtils.get(mContext, "token", ""))) {
            txtName.setText( "用户昵称");
            GlideUtils.showImageViewToCircle(mContext, getResources().getDrawable(R.drawable.default_avatar), "", imgHead);
        } else {
            Map<String, Object> pramsc = new HashMap<>();
            pramsc.put("token" ,SPUtils.get(mContext, "token", ""));

            SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
                @Override
                public void onNext(Object o) {

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // serializeNulls keeps null fields when the reply is written back to JSON
                    // text, so a null endtime reaches org.json as JSON null and getString returns
                    // the text "null". The checks below turn that into an empty string.
                    gsonBuilder.serializeNulls();
                    Gson gson = gsonBuilder.create();
                    String data = gson.toJson(o);

                    try {
                        JSONObject jsonobject = new JSONObject(data);
                        String endtime = jsonobject.getJSONObject("user_msg").getString("endtime");
                        String endtime2 = jsonobject.getJSONObject("user_msg").getString("endtime2");

                        if (endtime2.equals("null"))
                            endtime2="";

                        if (endtime.equals("null"))
                            endtime="";


                        String time = "";
                        // Both fields empty means no membership time at all; time stays "" and
                        // that empty value is what gets saved below.
                        if (StringUtils.isEmpty(endtime) && StringUtils.isEmpty(endtime2)) {
                            txtVipEnd.setText("您还不是会员,点击升级");
                        } else {
                            // String compareTo picks the lexicographically greater value, which is
                            // the later moment when both strings share one date format. If one
                            // side is empty the other wins: "".compareTo(x) is negative for any
                            // non-empty x, so endtime is chosen when endtime2 is empty.
                            if (endtime2.compareTo(endtime) > 0)
                                time = endtime2;
                            else
                                time = endtime;


                            // A result of 1 or more from compareToCurTime shows the non-member
                            // text. Otherwise only the part before the first space is shown, so a
                            // "date time" string displays just its date.
                            if (DateUtil.compareToCurTime(time) >= 1) {
                                txtVipEnd.setText("您还不是会员,点击升级");
                            } else {
                                txtVipEnd.setText("您是会员 "+ time.split(" ")[0] + "到期");
                            }
                        }
                        // Runs on both branches, so the stored endtime2 is either the chosen
                        // expiry or an empty string.
                        SPUtils.put(mContext, "endtime2", time);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFail(Object throwable) {
                    // Failures here reach the user as a toast with the throwable's text, unlike
                    // the article request, whose onFail does nothing.
                    ToastUtil.getInstance().showErrorMsg(throwable.toString());
                }
            }, mContext, true, false, "加载中..."), pramsc);

            HttpManager.getInstance().getUserMsg(subjectPost);
        }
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
        // Returns false, so this fragment consumes no key events.
        return false;
    }
}
