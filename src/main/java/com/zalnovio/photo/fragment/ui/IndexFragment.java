/*
 * Hosts a set of tool entries and routes each tap on them. initView inflates the layout and lets
 * ButterKnife bind the banner and the clickable views. It then sizes the banner to the screen and
 * warns when no login token is stored. onViewClicked is the single click handler: depending on the
 * view it checks the stored token, then the app's permissions, and then opens an activity, swaps
 * in a BillFragment, or records a tool number in the static current and opens an image picker. The
 * picker result returns through onActivityResult, which turns the first chosen Uri into a file
 * path with getRealFilePath, while login() is the code that writes the token the checks read.
 */
package com.zalnovio.photo.fragment.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.common.mvpbase.BaseFragment;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.ScreenUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.MainActivity;
import com.zalnovio.photo.R;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.util.PermissUtil;
import com.zalnovio.photo.util.SelectPicUtil;
import com.zalnovio.photo.view.ui.BanShenDemoActivity;
import com.zalnovio.photo.view.ui.DaPianPhotoActivity;
import com.zalnovio.photo.view.ui.KeyActivity;
import com.zalnovio.photo.view.ui.LoginActivity;
import com.zalnovio.photo.view.ui.TempActivity;
import com.zalnovio.photo.view.ui.WorkDemoActivity;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function:工具fragment
 */
public class IndexFragment extends BaseFragment {
    /**
     * Bound to R.id.img by the binding class and resized in initView, so it is usable only after
     * ButterKnife.bind has run.
     */
    ImageView mzBannerView;
    private String flag = "1";
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index, null);
        // Must run before the banner is resized below, because mzBannerView and bc_img stay null
        // until bind assigns them; bind also attaches the click listeners that feed onViewClicked.
        ButterKnife.bind(this, view);
        // Makes the banner the full screen width with a height of width/1.62, truncated to int.
        // For a 1080 px wide screen that is 1080/1.62 = 666.67, so 666 px. LinearLayout params are
        // used, so the banner's parent is expected to be a LinearLayout.
        LinearLayout.LayoutParams re = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext), (int) (ScreenUtil.getScreenWidth(mContext)/1.62));
        mzBannerView.setLayoutParams(re);

        mWebView = (WebView) view.findViewById(R.id.webview_bill);
        // SPUtils.get falls back to an empty string when no token is saved, so a missing token and
        // an empty one both count as logged out. Here it only shows a toast, while the click
        // handler also opens LoginActivity.
        if("".equals(SPUtils.get(mContext,"token","").toString())){
            ToastUtil.getInstance().showErrorMsg("请先登录");


        }
        return view;
    }
    @Override
    protected void lazyload(){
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
    private FragmentTransaction ft;
    private Fragment billFragment;
    private FragmentManager fm;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    @Override
    public void onDestroyView() {//这是事fragment销毁的时候的回调，onDestroy()会在清理fragment的时候回调
        super.onDestroyView();
    }

    ImageView bc_img;
    /**
     * Routes every click bound in IndexFragment_ViewBinding by view id. The gated tools first need
     * a non-empty stored token, or they show a toast and open LoginActivity. Every case then needs
     * PermissUtil.checkPermissions to pass. When it fails, the check is called a second time, its
     * result is discarded and nothing else happens, so the user has to tap again. Ids without a
     * case are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.txt_banshen:

                // The same empty-token check guards txt_banshen, txt_work, txt_id_photo,
                // txt_koutu, txt_color, txt_change_bg, txt_wuping_bg, txt_tuxing_bg and
                // txt_dapian.
                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                }else if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    StartActivityUtil.startActivity(mContext, BanShenDemoActivity.class);

                }
                break;
            // This case, bc_img, txt_cut, txt_size, txt_compress, txt_format and txt_paiban need
            // no token, only permissions.
            case R.id.txt_ac:

                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    StartActivityUtil.startActivity(mContext, KeyActivity.class);
                }
                break;
            // The host activity must be a MainActivity, or the cast throws ClassCastException.
            // Each tap creates a fresh BillFragment, keeps it in billFragment and commits what
            // switchFragments returns.
            case R.id.bc_img:

                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    ((MainActivity)getActivity()).switchFragments(billFragment = new BillFragment()).commit();
                }
                break;
            case R.id.txt_work:

                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                }else if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    StartActivityUtil.startActivity(mContext, WorkDemoActivity.class);

                }
                break;


            case R.id.txt_id_photo:

                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                }else if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    StartActivityUtil.startActivity(mContext, TempActivity.class);
                }
                break;
            case R.id.txt_koutu:

                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                    // The early return ends the click after the login redirect, with the same
                    // effect as the else-if chain used in the other cases.
                    return;
                }if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    // current records which tool opened the picker before the picker starts: 7
                    // here, while the other picker cases use 1 to 6 and 8 to 10. The value stays
                    // until the next picker click overwrites it.
                    current = 7;
                    // The request code must equal the one onActivityResult checks. The picker is
                    // started through the host activity returned by getActivity.
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;

            case R.id.txt_cut:

                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 1;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;
            case R.id.txt_size:
                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 3;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;
            case R.id.txt_compress:
                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 4;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;
            case R.id.txt_format:
                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 2;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;
            case R.id.txt_paiban:

                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 5;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;
            case R.id.txt_color:

                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 6;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);

                }
                break;

            case R.id.txt_change_bg:
                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 8;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);

                }
                break;
            case R.id.txt_wuping_bg:
                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 9;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;
            case R.id.txt_tuxing_bg:
                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    current = 10;
                    SelectPicUtil.selectPic(getActivity(),1,IndexFragment.INPUT_FILE_REQUEST_CODE);
                }
                break;
            //工具的点击
            case R.id.txt_dapian:
                if("".equals(SPUtils.get(mContext,"token","").toString())){
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                //大片处理图片
                if(!PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)){
                    PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
                }else{
                    StartActivityUtil.startActivity(mContext, DaPianPhotoActivity.class);

                }
                break;
        }
    }

    private OnButtonClick onButtonClick;

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }
    public interface OnButtonClick {
        // 点击切换fragement的按钮点击事件，传递被点击的View
        void onClick(View view);
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }


    /**
     * Every picker launch uses this request code, and it is the only request code onActivityResult
     * acts on.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Static, so one value is shared by every instance of the fragment and outlives the instance
     * that set it. No case assigns 0, so 0 means no picker tool has been chosen since the class
     * was loaded.
     */
    public static  int current = 0;
    private static final int FILECHOOSER_RESULTCODE = 2;
    private WebView mWebView;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;
    String saveImageUrl;
    String urlDemo;




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this fragment handles none of them.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the picker request are handled; cancelled picks and other
        // request codes pass through with no effect.
        if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_REQUEST_CODE) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            // Only the first selected Uri is used, and an empty selection list would make get(0)
            // throw IndexOutOfBoundsException.
            Uri uri = mSelected.get(0);
            // path can be null when the Uri scheme is not recognised or the media query finds
            // nothing; that value is logged and shown as a toast.
            String path = getRealFilePath(mContext, uri);
            LogUtil.d("dsafasdf", path);
            ToastUtil.getInstance().showErrorMsg(path);
        }
    }
    /**
     * uri获取文件路径
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // The projection asks only for DATA. A provider without that column yields index -1,
            // and data stays null.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // Once the cursor is non-null it is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Posts the literal openid, type, nickname and avatar through HttpManager.userLogin. On
     * success those values are saved along with uid and token from the response, and that token is
     * what initView and the click handler test.
     */
    private void login(){
        Map<String,Object> parames = new HashMap<>();
        parames.put("openid","123465789465789465");

        parames.put("type","wx");
        parames.put("nickname","测试用户");
        parames.put("avatar","https://ss0.bdstatic.com/-0U0b8Sm1A5BphGlnYG/kmarketingadslogo/6221504f043b7c57e64cfcb785f0f1a4_259_194.jpg");

        LogUtil.d("sdfsad",parames.toString());

        // The ProgressSubscriber wraps the callbacks together with mContext, two flags and the
        // progress text. The SubjectPost then carries it and the parameter map to the request.
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {

            @Override
            public void onNext(Object object) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(object);
                SPUtils.put(mContext,"openId","123465789465789465");
                SPUtils.put(mContext,"nickname","测试用户");
                SPUtils.put(mContext,"av","https://ss0.bdstatic.com/-0U0b8Sm1A5BphGlnYG/kmarketingadslogo/6221504f043b7c57e64cfcb785f0f1a4_259_194.jpg");
                SPUtils.put(mContext,"login_type","wx");
                // JsonObject.get returns null for a missing member. A response without uid or
                // token therefore throws NullPointerException here, after the earlier keys have
                // already been saved.
                SPUtils.put(mContext,"uid",jsonObject.get("uid").getAsString());
                SPUtils.put(mContext,"token",jsonObject.get("token").getAsString());
                ToastUtil.getInstance().showSuccessMsg("登录成功");
            }
            @Override
            public void onFail(Object object) {
                // The toast shows whatever the failure object's toString returns.
                ToastUtil.getInstance().showErrorMsg(object.toString());
            }
            @Override
            public void onComplete() {
            }
            @Override
            public void onStart() {
            }

        }, mContext, true, false, "登录中..."), parames);

        HttpManager.getInstance().userLogin(subjectPost);

    }


}
