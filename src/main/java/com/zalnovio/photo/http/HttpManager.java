/*
 * Holds one process-wide Retrofit client and turns each screen's request entity into a network
 * call. Each request method stores the entity, gets the endpoint's observable from HttpService
 * using the entity's params, maps the reply through that same entity, and subscribes the entity's
 * subscriber via toSubscribeOn. Calls run on the IO scheduler and results arrive on the Android
 * main thread. The last request and its entity sit in shared fields that cancle reads. Every form
 * POST first passes through CommonParamInterceptor.
 */
package com.zalnovio.photo.http;

import com.common.net.entity.BaseEntity;
import com.common.net.listener.ProgressListener;
import com.common.net.util.MyGsonConverter;
import com.common.net.util.UploadFileRequestBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManager {
    //超时时间
    private static final int DEFAULT_TIMEOUT = 10;
    /**
     * Built once in the private constructor; every request method calls through this proxy.
     */
    private HttpService httpService;

    /**
     * volatile lets a thread that sees a non-null INSTANCE in getInstance also see its fully built
     * fields.
     */
    private static volatile HttpManager INSTANCE;

    private HttpManager() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Added as an application interceptor, so it sees each request once before it is sent and
        // can replace the form body.
        builder.addInterceptor(new CommonParamInterceptor());

        //创建HttpService接口的Retrofit实现
        httpService = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(MyGsonConverter.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("https://app-server.example/")
                .build()
                .create(HttpService.class);
    }

    public static HttpManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from building two clients.
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Both fields hold only the latest request; every request method overwrites them, so cancle
     * reaches just the most recent call.
     */
    private Observable observable;
    private BaseEntity baseBar;

    /**
     * Each request method below follows these same steps. getParams feeds the endpoint, the entity
     * itself is the map function for the reply, and getSubscirber receives the mapped result on
     * the main thread.
     */
    public void userLogin(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.userLogin(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getImgList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getImgList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void uploadRecord(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.uploadRecord(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getSelfDiscipline(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getSelfDiscipline(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getVoiceList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getVoiceList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getScreenBg(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getScreenBg(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getBannerList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getBannerList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }


    public void activate(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.activate(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void addSelf(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.addSelf(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void editSelf(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.editSelf(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void addEvent(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.addEvent(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    /**
     * MineFragment.getUserMsg uses this; its onNext gets whatever the entity's map produces from
     * the reply.
     */
    public void getUserMsg(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getUserMsg(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }


    public void down_img(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.down_img(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getSelfDisciplineNum(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getSelfDisciplineNum(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void order(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.order(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getPayForm(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getPayForm(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    /**
     * This calls the orderPay endpoint; getPayForm2 calls orderPay2 and orderBill calls
     * getOrderBill, so method and endpoint names differ.
     */
    public void getPayForm1(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.orderPay(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }
    public void getPayForm2(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.orderPay2(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }
    public void version(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.version(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getOrderList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getOrderList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getPPayForm(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getPPayForm(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getPorderList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getPorderList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }


    public void cancelPorder(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.cancelPorder(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void cancelorder(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.cancelorder(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }
    public void delAccount(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.delAccount(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }


    public void statistics(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.statistics(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }
    public void statistics2(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.statistics2(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getThingNum(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getThingNum(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getEventList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getEventList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void delEvent(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.delEvent(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void editEvent(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.editEvent(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getArticleList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getArticleList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void OrderApplyPay(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.OrderApplyPay(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }


    public void addDiary(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.addDiary(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void delDiary(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.delDiary(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void editDiary(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.editDiary(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getDiaryList(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getDiaryList(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    /**
     * MineFragment uses this to load the article text it shows.
     */
    public void getArticleMsg(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getArticleMsg(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }



    public void orderBill(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getOrderBill(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }

    public void getMembersKind(BaseEntity basePar) {
        this.baseBar = basePar;
        observable = httpService.getMembersKind(basePar.getParams()).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());
    }


    /**
     * Sends the entity's file as a multipart upload. The progressListener is handed to
     * UploadFileRequestBody, and the authorization string goes as its own part.
     */
    public void upUserAvatar(BaseEntity basePar, ProgressListener progressListener, String authorization) {
        this.baseBar = basePar;
        Map<String, RequestBody> params = new HashMap<>();
        UploadFileRequestBody partBody = new UploadFileRequestBody(basePar.getFile(), progressListener);
        // Retrofit puts each part-map key inside the Content-Disposition name quotes. The embedded
        // quote closes the name and adds a filename attribute, so the part is sent as user_avatar
        // with the file's own name.
        params.put("user_avatar\"; filename=\"" + basePar.getFile().getName(), partBody);
        // RequestBody.create with a null media type sends the authorization text as a plain part
        // without a content type.
        observable = httpService.upUserAvatar(params, RequestBody.create(null, authorization)).map(basePar);
        toSubscribeOn(observable, basePar.getSubscirber());

    }


    /**
     * The call and its unsubscription run on the IO scheduler, and onNext, onError and onCompleted
     * are delivered on the main thread, so subscribers can update views directly.
     */
    private void toSubscribeOn(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Does nothing if no request has been made or the last one was already cancelled. Otherwise it
     * unsubscribes the stored subscriber if it is still subscribed, then clears both fields.
     */
    public void cancle() {
        if (baseBar != null && observable != null) {
            if (!baseBar.getSubscirber().isUnsubscribed()) {
                baseBar.getSubscirber().unsubscribe();
            }
            baseBar = null;
            observable = null;
        }
    }

    // Adds SignUtils' common params (keeping a request's own type) and the sign to every form POST.
    static class CommonParamInterceptor implements okhttp3.Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            okhttp3.Request request = chain.request();
            // Requests without a form body, including those with no body at all, pass through
            // unchanged.
            if (!(request.body() instanceof okhttp3.FormBody)) return chain.proceed(request);
            okhttp3.FormBody body = (okhttp3.FormBody) request.body();
            Map<String, Object> map = new HashMap<>();
            // The form fields are copied into a HashMap, so a repeated field name keeps only its
            // last value.
            for (int i = 0; i < body.size(); i++) map.put(body.name(i), body.value(i));
            Object type = map.get("type");
            // The request's own type, or null when it had none, is passed so the common parameters
            // can take it into account.
            com.zalnovio.photo.base.SignUtils.addCommonParams(map, (String) type);
            // When the request carried no type, any type entry added by addCommonParams is removed
            // again before signing.
            if (type == null) map.remove("type");
            // The sign is computed over every field plus the common parameters, but before sign
            // itself is added.
            map.put("sign", com.zalnovio.photo.base.SignUtils.getSign(map));
            okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
            // The new body is built in HashMap iteration order, not the original field order, and
            // each value is written with String.valueOf.
            for (Map.Entry<String, Object> e : map.entrySet()) builder.add(e.getKey(), String.valueOf(e.getValue()));
            // Method, URL and headers are kept from the original request; only the body is
            // replaced.
            return chain.proceed(request.newBuilder().method(request.method(), builder.build()).build());
        }
    }


}
