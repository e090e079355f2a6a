package com.tellalor.reader.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters. Answers come on the main thread and go to the view attached when they
 * arrive, so a request made before attachView still reaches the view, and none after detachView.
 */
public class RxPresenter<T> {

    protected T mView;
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void attachView(T view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        mCompositeSubscription.clear();
    }

    /** Hands the answer to onAnswer, or a failure to onError, with the view attached then. */
    protected <R> void request(Observable<R> observable, final Action2<T, R> onAnswer, final Action1<T> onError) {
        mCompositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<R>() {
            @Override
            public void call(R answer) {
                if (mView != null) onAnswer.call(mView, answer);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (mView != null) onError.call(mView);
            }
        }));
    }
}
