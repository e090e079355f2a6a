package com.tellalor.reader.ui.presenter;

import com.tellalor.reader.api.ReaderApi;
import com.tellalor.reader.base.RxPresenter;
import com.tellalor.reader.ui.contract.ExchangeContract.ExchangeView;
import com.tellalor.reader.utils.ProgressUtils;

import javax.inject.Inject;

/**
 * User info, daily sign-in and gift code exchange of the gift center. A failed request shows the
 * view's operation failure.
 */
public class GiftPresenter extends RxPresenter<ExchangeView> {

    private final ReaderApi mReaderApi;

    @Inject
    public GiftPresenter(ReaderApi readerApi) {
        mReaderApi = readerApi;
    }

    public void loadUserInfo() {
        request(mReaderApi.getUserInfo(), ExchangeView::onUserInfoLoaded, ExchangeView::showOperationFailed);
    }

    public void signIn() {
        request(mReaderApi.signIn(), ExchangeView::onSignInResult, ExchangeView::showOperationFailed);
    }

    /** The progress dialog that the view showed before this call closes when the answer arrives. */
    public void exchangeCode(String code) {
        request(mReaderApi.exchangeCode(code), (view, result) -> {
            ProgressUtils.dismiss();
            view.onExchangeResult(result);
        }, view -> {
            ProgressUtils.dismiss();
            view.showOperationFailed();
        });
    }
}
