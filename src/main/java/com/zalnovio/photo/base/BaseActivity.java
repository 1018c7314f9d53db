/*
 * Base activity for the app's screens. onCreate sets the layout, binds views with ButterKnife,
 * reads the saved token and creates a loading dialog. It then calls createPresenter before
 * initEventAndData, so subclass setup can rely on both the views and the presenter. cutOutAndOpen
 * uploads a photo for a server-side cutout, saves the returned image as PNG and opens an editor
 * activity with it. initBottomDialog and showBottomDialog give subclasses a full-width dialog
 * pinned to the bottom, wired through the initBottomEvents hook.
 */
package com.zalnovio.photo.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.mvpbase.BasePresenter;
import com.common.mvpbase.BaseView;
import com.common.net.mywidget.LoadingDialog;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.photo.fragment.ui.IndexFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.ButterKnife;
import cz.msebera.android.httpclient.Header;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected Context mContext;
    protected P mPresenter;
    protected String token;
    protected LoadingDialog loadingDialog;
    protected Dialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // bind needs the content view, so it must follow setContentView.
        ButterKnife.bind(this);
        mContext = this;
        // This is an empty string when no token was stored. It is read only once, so a token saved
        // later is not seen until the activity is created again.
        token = SPUtils.get(this, "token", "").toString();
        loadingDialog = new LoadingDialog(this);
        // Runs before initEventAndData so event setup can use mPresenter.
        createPresenter();
        initEventAndData();
    }

    protected abstract int getLayout();

    protected abstract void createPresenter();

    protected abstract void initEventAndData();

    /**
     * Empty defaults: a screen that does not override these shows nothing when a presenter calls
     * them.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    public String getRealFilePath(Context context, Uri uri) {
        return IndexFragment.getRealFilePath(context, uri);
    }

    /** Sends the picked photo through the server's cutout, keeps the answer as PNG and opens the editor with it (a landscape source comes back turned). */
    protected void cutOutAndOpen(String path, final Class<?> editor) {
        // Only the image bounds are decoded. A source wider than tall sets isxuanzhuan, which is
        // passed on to the editor.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        final boolean isxuanzhuan = opts.outWidth > opts.outHeight;
        try {
            RequestParams params = new RequestParams();
            // params.put throws FileNotFoundException when the file is missing. The catch below
            // then only logs it, and no request is sent.
            params.put("img", new File(path));
            AsyncHttpClient client = new AsyncHttpClient();
            // The token is sent both as a header and as a form field.
            client.addHeader("token", token);
            params.put("token", token);
            params.put("type", "1");
            client.post("https://kou.example//app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The shared loading dialog covers the request, and onFinish closes it after
                    // either success or failure.
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // HTTP failures show the response text in an error toast.
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject ob = new JSONObject(responseString);
                        // A non-zero code means the server refused the request. Its msg is shown
                        // and no editor is opened.
                        if (ob.getInt("code") != 0) {
                            ToastUtil.getInstance().showErrorMsg(ob.getString("msg"));
                            return;
                        }
                        // asBitmap delivers the downloaded image as a Bitmap so it can be
                        // re-encoded. The editor opens only after the file is written.
                        Glide.with(BaseActivity.this).load(ob.getJSONObject("data").getString("url")).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The file is named by the current time in the external storage
                                // root, so each result gets its own file.
                                File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
                                try (FileOutputStream fos = new FileOutputStream(file)) {
                                    resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // If the write fails, the editor is not started.
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("path", file.getAbsolutePath());
                                bundle.putBoolean("isxuanzhuan", isxuanzhuan);
                                StartActivityUtil.startActivity(BaseActivity.this, editor, bundle);
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed response only prints a stack trace, and the user sees no
                        // message.
                        e.printStackTrace();
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    // 底部弹框
    protected void initBottomDialog(int layoutRes) {
        View view = getLayoutInflater().inflate(layoutRes, null);
        // Each call creates a new dialog, replacing any earlier one.
        bottomDialog = new Dialog(this);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(view);
        Window window = bottomDialog.getWindow();
        // Bottom gravity plus MATCH_PARENT width makes a full-width sheet along the bottom edge.
        // The window is set up after setContentView.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Subclasses override this hook to find and wire views in the inflated layout.
        initBottomEvents(view);
    }

    protected void initBottomEvents(View view) {
    }

    /**
     * initBottomDialog must have run first, or bottomDialog is still null.
     */
    protected void showBottomDialog() {
        bottomDialog.show();
    }
}
