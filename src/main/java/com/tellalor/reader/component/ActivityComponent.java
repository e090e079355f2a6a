/*
 * Dagger component that injects the gift center, shared gift and user center screens, with
 * ActivityModule supplying the Activity and a fresh ReaderApi.
 */
package com.tellalor.reader.component;

import com.tellalor.reader.ui.activity.GiftCenterActivity;
import com.tellalor.reader.ui.activity.SharedGiftActivity;
import com.tellalor.reader.ui.activity.UserCenterNActivity;

import dagger.Component;

@Component(modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(GiftCenterActivity activity);

    void inject(SharedGiftActivity activity);

    void inject(UserCenterNActivity activity);
}
