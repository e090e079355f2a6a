/*
 * Connects the gift center screen's layout to its fields. bind looks up each required view by
 * resource id, casts it to the field's type and stores it on the target. It also hooks three of
 * those views to the target's click handlers through debouncing listeners. unbind clears the same
 * twenty-one fields so the target no longer holds the views, but it leaves the click listeners on
 * them. bind has to run after the layout exists on the source and before the target reads any of
 * these fields.
 */
package com.tellalor.reader.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tellalor.reader.R;

/**
 * The type parameter lets a subclass of GiftCenterActivity reuse this binder. Fields are assigned
 * directly, so they cannot be private in the target.
 */
public class GiftCenterActivity$$ViewBinder<T extends com.tellalor.reader.ui.activity.GiftCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each step overwrites it, so a view's listener is
    // attached before the next lookup replaces it.
    View view;
    // findRequiredView fails if the id is not in the layout, so every view here is mandatory. The
    // quoted description only serves that error message.
    view = finder.findRequiredView(source, R.id.btn_myshared, "field 'mbtnShared' and method 'onClickMyShared'");
    target.mbtnShared = finder.castView(view, R.id.btn_myshared, "field 'mbtnShared'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
    // onClickMyShared once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyShared();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gift_sign, "field 'mbtnSign' and method 'onClickMySignIn'");
    target.mbtnSign = finder.castView(view, R.id.btn_gift_sign, "field 'mbtnSign'");
    // Same pattern as above: sign-in clicks go to onClickMySignIn with repeat taps suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMySignIn();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gift_code_confirm, "field 'mBtnCodeConfirm' and method 'onClickCodeConfirm'");
    target.mBtnCodeConfirm = finder.castView(view, R.id.btn_gift_code_confirm, "field 'mBtnCodeConfirm'");
    // Confirm clicks reach onClickCodeConfirm, which is where the entered code is checked and
    // sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCodeConfirm();
      }
    });
    // From here on, views are only stored and none gets a listener.
    view = finder.findRequiredView(source, R.id.edit_gift_code, "field 'mEditGiftCode'");
    target.mEditGiftCode = finder.castView(view, R.id.edit_gift_code, "field 'mEditGiftCode'");
    view = finder.findRequiredView(source, R.id.tv_gift_signin_days, "field 'mTvGiftSignInDays'");
    target.mTvGiftSignInDays = finder.castView(view, R.id.tv_gift_signin_days, "field 'mTvGiftSignInDays'");
    view = finder.findRequiredView(source, R.id.tv_gift_code_1, "field 'mTvGiftCode1'");
    target.mTvGiftCode1 = finder.castView(view, R.id.tv_gift_code_1, "field 'mTvGiftCode1'");
    view = finder.findRequiredView(source, R.id.tv_gift_1, "field 'mTvGift1'");
    target.mTvGift1 = finder.castView(view, R.id.tv_gift_1, "field 'mTvGift1'");
    view = finder.findRequiredView(source, R.id.tv_gift_code_2, "field 'mTvGiftCode2'");
    target.mTvGiftCode2 = finder.castView(view, R.id.tv_gift_code_2, "field 'mTvGiftCode2'");
    view = finder.findRequiredView(source, R.id.tv_gift_2, "field 'mTvGift2'");
    target.mTvGift2 = finder.castView(view, R.id.tv_gift_2, "field 'mTvGift2'");
    view = finder.findRequiredView(source, R.id.tv_gift_code_3, "field 'mTvGiftCode3'");
    target.mTvGiftCode3 = finder.castView(view, R.id.tv_gift_code_3, "field 'mTvGiftCode3'");
    view = finder.findRequiredView(source, R.id.tv_gift_3, "field 'mTvGift3'");
    target.mTvGift3 = finder.castView(view, R.id.tv_gift_3, "field 'mTvGift3'");
    // The reward tiles jump from day 3 to days 7, 14, 21 and 28, the same order the activity uses
    // when it fills its parallel tile lists.
    view = finder.findRequiredView(source, R.id.tv_gift_code_7, "field 'mTvGiftCode7'");
    target.mTvGiftCode7 = finder.castView(view, R.id.tv_gift_code_7, "field 'mTvGiftCode7'");
    view = finder.findRequiredView(source, R.id.tv_gift_7, "field 'mTvGift7'");
    target.mTvGift7 = finder.castView(view, R.id.tv_gift_7, "field 'mTvGift7'");
    view = finder.findRequiredView(source, R.id.tv_gift_code_14, "field 'mTvGiftCode14'");
    target.mTvGiftCode14 = finder.castView(view, R.id.tv_gift_code_14, "field 'mTvGiftCode14'");
    view = finder.findRequiredView(source, R.id.tv_gift_14, "field 'mTvGift14'");
    target.mTvGift14 = finder.castView(view, R.id.tv_gift_14, "field 'mTvGift14'");
    view = finder.findRequiredView(source, R.id.tv_gift_code_21, "field 'mTvGiftCode21'");
    target.mTvGiftCode21 = finder.castView(view, R.id.tv_gift_code_21, "field 'mTvGiftCode21'");
    view = finder.findRequiredView(source, R.id.tv_gift_21, "field 'mTvGift21'");
    target.mTvGift21 = finder.castView(view, R.id.tv_gift_21, "field 'mTvGift21'");
    view = finder.findRequiredView(source, R.id.tv_gift_code_28, "field 'mTvGiftCode28'");
    target.mTvGiftCode28 = finder.castView(view, R.id.tv_gift_code_28, "field 'mTvGiftCode28'");
    view = finder.findRequiredView(source, R.id.tv_gift_28, "field 'mTvGift28'");
    target.mTvGift28 = finder.castView(view, R.id.tv_gift_28, "field 'mTvGift28'");
    // Here the field name differs from the id, so a search by id alone finds only this line and
    // the layout.
    view = finder.findRequiredView(source, R.id.gift_share_detail_text, "field 'giftXiangqingText'");
    target.giftXiangqingText = finder.castView(view, R.id.gift_share_detail_text, "field 'giftXiangqingText'");
    view = finder.findRequiredView(source, R.id.giftcenter_goshare_text, "field 'giftcenter_goshare_text'");
    target.giftcenter_goshare_text = finder.castView(view, R.id.giftcenter_goshare_text, "field 'giftcenter_goshare_text'");
  }

  @Override
  public void unbind(T target) {
    target.mbtnShared = null;
    target.mbtnSign = null;
    target.mBtnCodeConfirm = null;
    target.mEditGiftCode = null;
    target.mTvGiftSignInDays = null;
    target.mTvGiftCode1 = null;
    target.mTvGift1 = null;
    target.mTvGiftCode2 = null;
    target.mTvGift2 = null;
    target.mTvGiftCode3 = null;
    target.mTvGift3 = null;
    target.mTvGiftCode7 = null;
    target.mTvGift7 = null;
    target.mTvGiftCode14 = null;
    target.mTvGift14 = null;
    target.mTvGiftCode21 = null;
    target.mTvGift21 = null;
    target.mTvGiftCode28 = null;
    target.mTvGift28 = null;
    target.giftXiangqingText = null;
    target.giftcenter_goshare_text = null;
  }
}
