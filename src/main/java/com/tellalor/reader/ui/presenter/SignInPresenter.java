package com.tellalor.reader.ui.presenter;

import com.tellalor.reader.api.ReaderApi;
import com.tellalor.reader.base.RxPresenter;
import com.tellalor.reader.ui.contract.ExchangeContract.ExchangeView;

import javax.inject.Inject;

/**
 * The sign-in reward rows and the user center's account values. A failed request goes to
 * onLoadError.
 */
public class SignInPresenter extends RxPresenter<ExchangeView> {

    private final ReaderApi mReaderApi;

    @Inject
    public SignInPresenter(ReaderApi readerApi) {
        mReaderApi = readerApi;
    }

    public void loadGiftMasks() {
        request(mReaderApi.getGiftMasks(), (view, giftMasks) -> {
            if (giftMasks == null || giftMasks.isEmpty()) {
                view.onGiftEmpty();
            } else {
                view.onGiftMasksLoaded(giftMasks);
            }
        }, ExchangeView::onLoadError);
    }

    /** Shows the cached values at once, then the back end's; hideLoading when the request ends. */
    public void requestUserInfo() {
        if (mView != null) mView.refreshUserInfo();
        request(mReaderApi.getUserInfo(), (view, loginInfo) -> {
            view.showUserInfo(loginInfo);
            view.hideLoading();
        }, view -> {
            view.onLoadError();
            view.hideLoading();
        });
    }
}
