/*
 * Serves the share screen: it builds the QR image of the share link and reports a share to the
 * back end. Both go through RxPresenter.request, so results reach the attached view on the main
 * thread.
 */
package com.tellalor.reader.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tellalor.reader.R;
import com.tellalor.reader.api.ReaderApi;
import com.tellalor.reader.base.RxPresenter;
import com.tellalor.reader.ui.contract.SharedGiftContract.SharedGiftView;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SharedGiftPresenter extends RxPresenter<SharedGiftView> {

    private final ReaderApi mReaderApi;

    @Inject
    public SharedGiftPresenter(ReaderApi readerApi) {
        mReaderApi = readerApi;
    }

    /**
     * Makes the QR image of the link off the main thread and hands it to showQrCode, or null when
     * the link cannot be encoded.
     */
    public void createQrCode(Context context, final String link) {
        // The image is square, size by size pixels, with size taken from the qr_code_size
        // dimension.
        final int size = context.getResources().getDimensionPixelSize(R.dimen.qr_code_size);
        // Lazy: nothing is encoded until request subscribes, and a WriterException lands in the
        // error callback.
        Observable<Bitmap> qrCode = Observable.fromCallable(() -> {
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size, size);
            // Row-major: pixel (x, y) sits at y * size + x, so with size 200, pixel (3, 1) is
            // index 203.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        });
        // Encoding and the pixel fill run on the computation scheduler.
        request(qrCode.subscribeOn(Schedulers.computation()), SharedGiftView::showQrCode, view -> view.showQrCode(null));
    }

    public void reportShare() {
        request(mReaderApi.reportShare(), SharedGiftView::onShareResult, SharedGiftView::onShareError);
    }
}
