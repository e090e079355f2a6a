/*
 * Retrofit endpoints of the reward back end, each returning an RxJava Observable. ActivityModule
 * builds them against the stored server address, and presenters subscribe to them through
 * RxPresenter.request.
 */
package com.tellalor.reader.api;

import com.tellalor.reader.bean.GiftMask;
import com.tellalor.reader.bean.reader.ExchangeBean;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.bean.reader.SharedBean;
import com.tellalor.reader.bean.reader.SignInBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The back end of the reward screens.
 */
public interface ReaderApi {

    /** Preference key of the back end's address. */
    String KEY_SERVER_URL = "server_url";
    /**
     * Used when the server_url setting is unset; AppHost also falls back to it.
     */
    String DEFAULT_SERVER_URL = "http://localhost:8080/";

    @GET("user/info")
    Observable<LoginInfo> getUserInfo();

    @GET("gift/masks")
    Observable<List<GiftMask>> getGiftMasks();

    @POST("user/sign")
    Observable<SignInBean> signIn();

    /**
     * Sends the code as a form field named code in the POST body.
     */
    @FormUrlEncoded
    @POST("user/exchange")
    Observable<ExchangeBean> exchangeCode(@Field("code") String code);

    @POST("user/share")
    Observable<SharedBean> reportShare();
}
