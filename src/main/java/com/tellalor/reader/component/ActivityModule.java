/*
 * Dagger module that BaseActivity builds once per screen. It hands out that screen and a ReaderApi
 * made by Retrofit from the stored address, with Gson for bodies and RxJava calls subscribed on
 * the io scheduler.
 */
package com.tellalor.reader.component;

import android.app.Activity;

import com.tellalor.reader.api.ReaderApi;
import com.tellalor.reader.utils.PreferenceUtils;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }

    /** The back end's address is the setting ReaderApi.KEY_SERVER_URL, read for each screen. */
    @Provides
    ReaderApi provideReaderApi() {
        String serverUrl = PreferenceUtils.getInstance().getString(ReaderApi.KEY_SERVER_URL, ReaderApi.DEFAULT_SERVER_URL);
        // Retrofit needs the address to end in /, or it throws. Every call's Observable already
        // subscribes on io, so presenters only move the answers to the main thread.
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ReaderApi.class);
    }
}
