/*
 * Declares the app's server API for Retrofit, which generates the implementation, and each call
 * returns an RxJava Observable that the caller subscribes to for the response. All but two methods
 * post a form-encoded body built from a string map to app.php, where the c and a query parameters
 * pick the server handler. Those methods get back an HttpResult with an untyped payload that the
 * caller must convert. The avatar upload is the one multipart request, and downloadFile is the one
 * GET, returning raw bytes.
 */
package com.zalnovio.photo.http;

import com.common.net.entity.HttpResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Each path starts with a slash, so Retrofit resolves it against the host root of the base URL,
 * and any path segment in the base URL is dropped.
 */
public interface HttpService {

    /**
     * Map entries become form fields as given; Retrofit throws IllegalArgumentException when the
     * method is called with a null map or a null key or value.
     */
    @FormUrlEncoded
    @POST("/app.php?c=UserAccount&a=loginOauth")
    Observable<HttpResult<Object>> userLogin(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=User&a=activate")
    Observable<HttpResult<Object>> activate(@FieldMap Map<String, String> map);
    //获取用户信息
   @FormUrlEncoded
    @POST("/app.php?c=User&a=getUserMsg")
    Observable<HttpResult<Object>> getUserMsg(@FieldMap Map<String, String> map);

    /**
     * The token is sent as its own multipart part next to the map's file part.
     */
    @Multipart
    @POST("/app.php?c=User&a=editUserAvatar")
    Observable<HttpResult<Object>> upUserAvatar(@PartMap Map<String, RequestBody> map,@Part("token") RequestBody token);


    /**
     * Diary, Thing and SelfDiscipline share the action names add, edit and del, and Diary and
     * Thing also share getList; only the c value tells them apart, so check it before reusing a
     * method.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=getList")
    Observable<HttpResult<Object>> getDiaryList(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=add")
    Observable<HttpResult<Object>> addDiary(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=edit")
    Observable<HttpResult<Object>> editDiary(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=del")
    Observable<HttpResult<Object>> delDiary(@FieldMap Map<String, String> map);

    /**
     * Thing requests are exposed under Event method names, except getThingNum.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=getList")
    Observable<HttpResult<Object>> getEventList(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=add")
    Observable<HttpResult<Object>> addEvent(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=edit")
    Observable<HttpResult<Object>> editEvent(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=del")
    Observable<HttpResult<Object>> delEvent(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=getNum")
    Observable<HttpResult<Object>> getThingNum(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Media&a=getImgList")
    Observable<HttpResult<Object>> getImgList(@FieldMap Map<String, String> map);

    /**
     * Order and Porder are separate handlers with matching actions (order, getOrderList,
     * getPayForm, cancel), and their methods are spread through the file; the Porder ones are
     * getOrderBill, getPorderList, getPPayForm and cancelPorder.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=getPayForm")
    Observable<HttpResult<Object>> getPayForm(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Order&a=order")
    Observable<HttpResult<Object>> order(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=getOrderList")
    Observable<HttpResult<Object>> getOrderList(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=revise_url")
    Observable<HttpResult<Object>> revise_url(@FieldMap Map<String, String> map);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


    /**
     * The name differs from the action: this posts to Porder's order action, not to a bill
     * endpoint.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=order")
    Observable<HttpResult<Object>> getOrderBill(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=getOrderList")
    Observable<HttpResult<Object>> getPorderList(@FieldMap Map<String, String> map);

    /**
     * delAccount goes to User's cancel action, while cancelorder below goes to Order's cancel; the
     * shared action name is told apart only by c.
     */
    @FormUrlEncoded
    @POST("/app.php?c=User&a=cancel")
    Observable<HttpResult<Object>> delAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Order&a=cancel")
    Observable<HttpResult<Object>> cancelorder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Photo&a=down_img")
    Observable<HttpResult<Object>> down_img(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=getPayForm")
    Observable<HttpResult<Object>> getPPayForm(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=cancel")
    Observable<HttpResult<Object>> cancelPorder(@FieldMap Map<String, String> map);

    /**
     * orderPay and orderPay2 are two distinct server actions and are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/app.php?c=UserPay&a=orderPay")
    Observable<HttpResult<Object>> orderPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=UserPay&a=orderPay2")
    Observable<HttpResult<Object>> orderPay2(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getNum")
    Observable<HttpResult<Object>> getSelfDisciplineNum(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getSelfDisciplineList")
    Observable<HttpResult<Object>> getSelfDiscipline(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=add")
    Observable<HttpResult<Object>> addSelf(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=edit")
    Observable<HttpResult<Object>> editSelf(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=del")
    Observable<HttpResult<Object>> delSelf(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=statistics")
    Observable<HttpResult<Object>> statistics(@FieldMap Map<String, String> map);

    /**
     * Method names here do not follow the actions: OrderApplyPay calls UserGroup upgrade and
     * getMembersKind calls UserPay getVipKind.
     */
    @FormUrlEncoded
    @POST("/app.php?c=UserGroup&a=upgrade")
    Observable<HttpResult<Object>> OrderApplyPay(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=UserPay&a=getVipKind")
    Observable<HttpResult<Object>> getMembersKind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=uploadRecord")
    Observable<HttpResult<Object>> uploadRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getRecord")
    Observable<HttpResult<Object>> getSelfRecord(@FieldMap Map<String, String> map);

    /**
     * statistics2 is its own action beside statistics, not a paged form of it.
     */
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=statistics2")
    Observable<HttpResult<Object>> statistics2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Voice&a=getVoiceList")
    Observable<HttpResult<Object>> getVoiceList(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Article&a=getArticleList")
    Observable<HttpResult<Object>> getArticleList(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("/app.php?c=Article&a=getArticleMsg")
    Observable<HttpResult<Object>> getArticleMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Banner&a=getBannerList")
    Observable<HttpResult<Object>> getBannerList(@FieldMap Map<String, String> map);

    /**
     * The method is named version, but it posts to the version1 action.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Article&a=version1")
    Observable<HttpResult<Object>> version(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app.php?c=Banner&a=getScreenBg")
    Observable<HttpResult<Object>> getScreenBg(@FieldMap Map<String, String> map);

}
