/*
 * Wires the views of SharedGiftActivity's layout into its fields and click handlers. bind looks up
 * each view by id in the source, casts it to the field's type and stores it on the target. The
 * three buttons also get click listeners that forward to the activity's handler methods. unbind
 * clears every field it set, so the target holds no views after teardown.
 */
package com.tellalor.reader.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tellalor.reader.R;

public class SharedGiftActivity$$ViewBinder<T extends SharedGiftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // description names the field, and any method, in that failure message.
    view = finder.findRequiredView(source, R.id.img_code, "field 'mImgCode'");
    target.mImgCode = finder.castView(view, R.id.img_code, "field 'mImgCode'");
    view = finder.findRequiredView(source, R.id.btn_shared_save_codepng, "field 'mBtnSaveCodePng' and method 'onClickSaveCodePng'");
    target.mBtnSaveCodePng = finder.castView(view, R.id.btn_shared_save_codepng, "field 'mBtnSaveCodePng'");
    // DebouncingOnClickListener drops a rapid repeat click, so one tap calls onClickSaveCodePng
    // once. The anonymous listener reaches the activity through the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSaveCodePng();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shared_copytext, "field 'mBtnSharedContent' and method 'onClickSharedText'");
    target.mBtnSharedContent = finder.castView(view, R.id.btn_shared_copytext, "field 'mBtnSharedContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSharedText();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shared_copytext_read, "field 'mBtnSharedContentRead' and method 'onClickSharedRead'");
    target.mBtnSharedContentRead = finder.castView(view, R.id.btn_shared_copytext_read, "field 'mBtnSharedContentRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSharedRead();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gift_spread_code, "field 'mTvSpreadCode'");
    target.mTvSpreadCode = finder.castView(view, R.id.tv_gift_spread_code, "field 'mTvSpreadCode'");
    // This one is a RelativeLayout; castView casts to whatever type the target field declares.
    view = finder.findRequiredView(source, R.id.lv_shared_qrcode, "field 'mLvSharedQrcode'");
    target.mLvSharedQrcode = finder.castView(view, R.id.lv_shared_qrcode, "field 'mLvSharedQrcode'");
    view = finder.findRequiredView(source, R.id.tv_text_tips, "field 'tv_text_tips'");
    target.tv_text_tips = finder.castView(view, R.id.tv_text_tips, "field 'tv_text_tips'");
    view = finder.findRequiredView(source, R.id.shared_gift_text, "field 'sharedGiftText'");
    target.sharedGiftText = finder.castView(view, R.id.shared_gift_text, "field 'sharedGiftText'");
  }

  /**
   * Nulls the same eight fields bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mImgCode = null;
    target.mBtnSaveCodePng = null;
    target.mBtnSharedContent = null;
    target.mBtnSharedContentRead = null;
    target.mTvSpreadCode = null;
    target.mLvSharedQrcode = null;
    target.tv_text_tips = null;
    target.sharedGiftText = null;
  }
}
