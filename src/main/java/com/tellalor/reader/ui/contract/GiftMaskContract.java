/*
 * Callbacks for the sign-in reward rows: a loaded list, or none.
 */
package com.tellalor.reader.ui.contract;

import com.tellalor.reader.bean.GiftMask;

import java.util.List;

public interface GiftMaskContract {

    interface GiftMaskView {

        void onGiftMasksLoaded(List<GiftMask> giftMasks);

        void onGiftEmpty();
    }
}
