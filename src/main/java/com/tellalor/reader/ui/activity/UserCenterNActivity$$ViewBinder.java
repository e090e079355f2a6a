/*
 * Generated ButterKnife binder that fills the nine view fields of UserCenterNActivity from the
 * inflated layout and clears them again. bind looks up each id in source and casts it to the
 * field's declared type, so the activity can use its fields only after bind has run. unbind nulls
 * the same nine fields, undoing exactly what bind assigned.
 */
package com.tellalor.reader.ui.activity;

import butterknife.ButterKnife;

import com.tellalor.reader.R;

/**
 * Binds each field to its view in the layout. findRequiredView fails if an id is missing, so every
 * id here must exist in activity_user_center_n.
 */
public class UserCenterNActivity$$ViewBinder<T extends UserCenterNActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns the fields one by one. A missing id or a view of the wrong type makes the lookup or
   * cast fail with the quoted field name in the message, and any fields after that one stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same id and description are passed to the lookup and to the cast, so an error from
    // either step names the same field.
    target.codeText = finder.castView(finder.findRequiredView(source, R.id.user_center_code, "field 'codeText'"), R.id.user_center_code, "field 'codeText'");
    target.coinText = finder.castView(finder.findRequiredView(source, R.id.usercenter_leave_coin, "field 'coinText'"), R.id.usercenter_leave_coin, "field 'coinText'");
    target.diamondText = finder.castView(finder.findRequiredView(source, R.id.usercenter_leave_diamond, "field 'diamondText'"), R.id.usercenter_leave_diamond, "field 'diamondText'");
    target.commenProblemLayout = finder.castView(finder.findRequiredView(source, R.id.userenter_commenproblem_layout, "field 'commenProblemLayout'"), R.id.userenter_commenproblem_layout, "field 'commenProblemLayout'");
    target.shareFriendLayout = finder.castView(finder.findRequiredView(source, R.id.usercenter_share_friend_layout, "field 'shareFriendLayout'"), R.id.usercenter_share_friend_layout, "field 'shareFriendLayout'");
    target.wifiLayout = finder.castView(finder.findRequiredView(source, R.id.usercenter_wifi_layout, "field 'wifiLayout'"), R.id.usercenter_wifi_layout, "field 'wifiLayout'");
    target.nightModeLayout = finder.castView(finder.findRequiredView(source, R.id.usercenter_night_mode_layout, "field 'nightModeLayout'"), R.id.usercenter_night_mode_layout, "field 'nightModeLayout'");
    target.settingLayout = finder.castView(finder.findRequiredView(source, R.id.usercenter_setting_layout, "field 'settingLayout'"), R.id.usercenter_setting_layout, "field 'settingLayout'");
    // This is the only binding cast to an ImageView; the other eight go to TextView and
    // RelativeLayout fields.
    target.nightModeImage = finder.castView(finder.findRequiredView(source, R.id.usercenter_night_mode_image, "field 'nightModeImage'"), R.id.usercenter_night_mode_image, "field 'nightModeImage'");
  }

  /**
   * Clears every field bind set, so the activity no longer holds references to views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.codeText = null;
    target.coinText = null;
    target.diamondText = null;
    target.commenProblemLayout = null;
    target.shareFriendLayout = null;
    target.wifiLayout = null;
    target.nightModeLayout = null;
    target.settingLayout = null;
    target.nightModeImage = null;
  }
}
