package com.tellalor.reader.ui.contract;

import android.graphics.Bitmap;

import com.tellalor.reader.bean.reader.SharedBean;

public interface SharedGiftContract {

    interface SharedGiftView {

        /** The QR image of the share link, or null when it could not be made. */
        void showQrCode(Bitmap bitmap);

        void onShareResult(SharedBean sharedBean);

        void onShareError();
    }
}
