/*
 * Groups the view side of the gift and sign-in screens so GiftPresenter and SignInPresenter share
 * one view type. Each presenter calls only its own subset of these callbacks.
 */
package com.tellalor.reader.ui.contract;

import com.tellalor.reader.bean.GiftMask;
import com.tellalor.reader.bean.reader.ExchangeBean;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.bean.reader.SignInBean;

import java.util.List;

public interface ExchangeContract {

    /**
     * The view of GiftPresenter and SignInPresenter. Every callback is empty by default, so a
     * screen overrides only what it shows.
     */
    interface ExchangeView {

        default void onUserInfoLoaded(LoginInfo model) {
        }

        default void onSignInResult(SignInBean result) {
        }

        default void onExchangeResult(ExchangeBean result) {
        }

        default void showOperationFailed() {
        }

        default void onGiftMasksLoaded(List<GiftMask> giftMasks) {
        }

        default void onGiftEmpty() {
        }

        /**
         * SignInPresenter calls this at once, before its request, to show the cached values.
         */
        default void refreshUserInfo() {
        }

        default void showUserInfo(LoginInfo loginInfo) {
        }

        default void showGiftMasks(List<GiftMask> list) {
        }

        default void onLoadError() {
        }

        /**
         * Called after the user info request both succeeds and fails.
         */
        default void hideLoading() {
        }
    }
}
