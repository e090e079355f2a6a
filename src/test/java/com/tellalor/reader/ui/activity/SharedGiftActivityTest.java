/*
 * Drives the share-for-reward screen under Robolectric against the back end that ScreenTest
 * starts. Each test opens the screen with a saved login, acts on its buttons, and checks the
 * views, started intents, toasts and stored values. The QR image, share reports and save results
 * arrive on the main looper, so checks on them go through idleUntil.
 */
package com.tellalor.reader.ui.activity;

import static com.tellalor.reader.ui.activity.GiftCenterActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.tellalor.reader.R;
import com.tellalor.reader.bean.Recommend;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.bean.reader.SharedBean;
import com.tellalor.reader.manager.UserManager;
import com.tellalor.reader.utils.AppUtils;
import com.tellalor.reader.utils.ChannelUtils;
import com.tellalor.reader.utils.PreferenceUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharedGiftActivityTest extends ScreenTest {

    /**
     * The login must be saved before the activity is built, since the spread code is already on
     * screen right after setup; A7K2Q is also the code the back end reports for its one account.
     */
    private static SharedGiftActivity open(Intent intent) {
        LoginInfo info = new LoginInfo();
        info.icode = "A7K2Q";
        UserManager.getInstance().saveLoginInfo(info);
        return Robolectric.buildActivity(SharedGiftActivity.class, intent).setup().get();
    }

    private static SharedGiftActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), SharedGiftActivity.class));
    }

    /** Shares the text, then comes back from the chooser after the given time. */
    private static void shareAndReturn(SharedGiftActivity activity, long millis) {
        // The test clicks share and takes the chooser the click started, then pushes lastShareTime
        // back by millis so the return looks that much later without sleeping; a return under 3 s
        // sends no report.
        activity.mBtnSharedContent.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        activity.lastShareTime -= millis;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
    }

    @Test
    public void opensWithSpreadCodeAndQrImage() throws Exception {
        SharedGiftActivity activity = open();
        assertEquals("A7K2Q", activity.mTvSpreadCode.getText().toString());
        assertEquals(View.VISIBLE, activity.mBtnSharedContent.getVisibility());
        assertEquals(View.VISIBLE, activity.mBtnSaveCodePng.getVisibility());
        assertEquals(View.GONE, activity.mBtnSharedContentRead.getVisibility());
        assertEquals("扫码下载小说阅读", activity.sharedGiftText.getText().toString());
        // The QR bitmap is set after setup, on the main looper, so the test waits for a
        // BitmapDrawable before checking that its width equals the qr_code_size dimension.
        idleUntil(() -> activity.mImgCode.getDrawable() instanceof BitmapDrawable);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.qr_code_size);
        assertEquals(size, ((BitmapDrawable) activity.mImgCode.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void googlePlayChannelShowsTheStaticImage() {
        Context app = RuntimeEnvironment.getApplication();
        // The channel goes into the app's meta-data under ChannelUtils.CHANNEL_KEY before the
        // screen is built; with the Google Play channel the screen shows the fixed qrcode_gp
        // drawable instead of a generated bitmap.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ChannelUtils.CHANNEL_KEY, AppUtils.CHANNEL_GOOGLE_PLAY);
        SharedGiftActivity activity = open();
        assertEquals("书阅阅读", activity.tv_text_tips.getText().toString());
        assertEquals(R.drawable.qrcode_gp, shadowOf(activity.mImgCode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sharesTheTextAndReportsALateReturn() throws Exception {
        SharedGiftActivity activity = open();
        activity.mBtnSharedContent.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its EXTRA_TEXT must carry the spread
        // code and match the clipboard, and the button stays disabled until the chooser returns.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("A7K2Q"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(activity.mBtnSharedContent.isEnabled());

        // back within 3 s: no report
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(activity.mBtnSharedContent.isEnabled());
        shadowOf(activity.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // This first report finds zero shares today on the back end, which answers result 2000
        // with 20 coins; the screen shows the reward toast and stores bookcoin 20.
        shareAndReturn(activity, 3000);
        idleUntil(() -> "分享成功,您已获得20书币奖励".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, PreferenceUtils.getInstance().readInt("bookcoin"));
        assertTrue(activity.mBtnSharedContent.isEnabled());

        // This report comes well inside the back end's 60000 ms interval after the first success,
        // so it answers 2003; the too-frequent toast shows and the stored coins stay at 20.
        shareAndReturn(activity, 3000);
        idleUntil(() -> "分享太频繁了，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, PreferenceUtils.getInstance().readInt("bookcoin"));
    }

    @Test
    public void shareResultsAndErrors() throws Exception {
        SharedGiftActivity activity = open();
        SharedBean limit = new SharedBean();
        // The back end answers 2004 once three shares have been made in a day; passing it straight
        // to onShareResult with the button disabled checks the limit toast and that the button is
        // enabled again.
        limit.result = 2004;
        activity.mBtnSharedContent.setEnabled(false);
        activity.onShareResult(limit);
        assertEquals("超过当天分享次数，请明天再试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.mBtnSharedContent.isEnabled());

        // With the server stopped the report request fails, so the error toast shows instead of a
        // result toast.
        backend.stop();
        shareAndReturn(activity, 5000);
        idleUntil(() -> "分享出错，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readShareShowsOnlyItsButtonAndShares() {
        Recommend.RecommendBooks book = new Recommend.RecommendBooks();
        book._id = "b1";
        book.title = "Book";
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the screen from the calling activity, with the read flag set; Robolectric
        // records that intent on the reader's shadow, and the test reuses it so the book extras
        // reach the screen.
        SharedGiftActivity.start(reader, book, true);
        SharedGiftActivity activity = open(shadowOf(reader).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.mBtnSharedContentRead.getVisibility());
        assertEquals(View.GONE, activity.mBtnSharedContent.getVisibility());
        assertEquals(View.GONE, activity.mBtnSaveCodePng.getVisibility());

        activity.mBtnSharedContentRead.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.mBtnSharedContentRead.isEnabled());
    }

    @Test
    public void savesTheQrPanel() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File folder = new File(dcim, "read");
        // a file where the folder should be: the image can't be written, and nothing says it was
        folder.createNewFile();
        SharedGiftActivity activity = open();
        activity.mBtnSaveCodePng.performClick();
        idleUntil(() -> "二维码保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        folder.delete();
        activity.mBtnSaveCodePng.performClick();
        idleUntil(() -> ("二维码已保存到" + folder).equals(ShadowToast.getTextOfLatestToast()));
        // Once the blocking file is gone, the screen makes the folder and writes exactly one
        // non-empty file named read_, then digits, then .png.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("read_\\d+\\.png") && saved[0].length() > 0);
        // the image's row goes to the media store (whose stand-in here refuses the _data column)
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved[0].getName(), insert.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
        assertEquals(saved[0].getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }
}
