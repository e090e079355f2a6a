/*
 * Screen that lets a user share their promotion code: it shows the code with a QR image, saves
 * that QR area as a PNG, and sends a text share through the system chooser. initData reads the
 * code and flags from the launch intent and login state. initView attaches the injected presenter
 * and, on most channels, asks it for a QR bitmap, which showQrCode accepts. Sharing disables both
 * share buttons; onActivityResult either re-enables them or asks the presenter to report the
 * share, and onShareResult applies any reward and re-enables them. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.tellalor.reader.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.tellalor.reader.R;
import com.tellalor.reader.base.BaseActivity;
import com.tellalor.reader.bean.Recommend;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.bean.reader.SharedBean;
import com.tellalor.reader.component.ActivityModule;
import com.tellalor.reader.component.DaggerActivityComponent;
import com.tellalor.reader.manager.UserManager;
import com.tellalor.reader.ui.contract.SharedGiftContract;
import com.tellalor.reader.ui.presenter.SharedGiftPresenter;
import com.tellalor.reader.utils.AppUtils;
import com.tellalor.reader.utils.ChannelUtils;
import com.tellalor.reader.utils.LogUtils;
import com.tellalor.reader.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SharedGiftActivity extends BaseActivity implements SharedGiftContract.SharedGiftView {
    @Bind(R.id.img_code)
    ImageView mImgCode;

    @Bind(R.id.btn_shared_save_codepng)
    TextView mBtnSaveCodePng;

    @Bind(R.id.btn_shared_copytext)
    TextView mBtnSharedContent;
    @Bind(R.id.btn_shared_copytext_read)
    TextView mBtnSharedContentRead;

    @Bind(R.id.tv_gift_spread_code)
    TextView mTvSpreadCode;

    @Bind(R.id.lv_shared_qrcode)
    RelativeLayout mLvSharedQrcode;

    @Bind(R.id.tv_text_tips)
    TextView tv_text_tips;

    @Bind(R.id.shared_gift_text)
    TextView sharedGiftText;
    int bookCoin;
    /**
     * Promotion code shown on screen and embedded in the share URL and text; empty when logged out
     * with nothing stored.
     */
    String icode;
    /**
     * Taken from the "fromread" extra; decides which share buttons initView shows.
     */
    boolean fromRead;
    /**
     * Used only for the analytics event in onClickSharedRead; null when the screen was started
     * without a book.
     */
    Recommend.RecommendBooks book;
    @Inject
    SharedGiftPresenter presenter;
    public static void start(Context context) {
        Intent intent = new Intent(context, SharedGiftActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both extras are optional; initData falls back to false and null when they are absent.
     */
    public static void start(Context context, Recommend.RecommendBooks book) {

        Intent intent = new Intent(context, SharedGiftActivity.class);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }
    public static void start(Context context, Recommend.RecommendBooks book, boolean fromRead) {

        Intent intent = new Intent(context, SharedGiftActivity.class);
        intent.putExtra("fromread", fromRead);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }

    /**
     * Renders the view's current content into a new bitmap of the view's size. RGB_565 has no
     * alpha channel.
     */
    private Bitmap captureView(View view) {

        if (view == null) {

            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by minus the scroll offset puts the visible content at the bitmap's origin;
        // with scrollY 40, what sits at 40 is drawn at 0.
        canvas.translate(-view.getScrollX(), -view.getScrollY());

        view.draw(canvas);

        return bitmap;

    }
    /**
     * 保存Bitmap
     *
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap) {


        long dateTaken = System.currentTimeMillis();
        long dateSeconds = dateTaken / 1000;

        // Seconds name the file: 5,432,100 ms gives dateSeconds 5432 and "read_5432.png". Two
        // saves in the same second get the same name, and the second overwrites the first.
        String fileName = "read_" + dateSeconds + ".png";
        //保存图片的地址
        File filePictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The default is a read folder at the external storage root; DCIM/read replaces it only
        // when DCIM exists.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "read";
        if (filePictures != null && filePictures.exists()) {

            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "read";

        }
        File filePathFolder = new File(filePath);
        if (!filePathFolder.exists()) {

            // mkdir creates just this one level. If it fails, opening the stream below throws and
            // the failure toast is shown.
            filePathFolder.mkdir();

        }
        File file = new File(filePath, fileName);
        //用文件流的方式来保存图片
        FileOutputStream out = null;
        // A write failure is printed and shown; nothing is registered with the media store.
        try {
            out = new FileOutputStream(file);
            //将bitmap压缩
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            //刷新流
            out.flush();
            //关闭流
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SharedGiftActivity.this, "二维码保存失败", Toast.LENGTH_SHORT).show();
            // Returning here skips the media store entries, the scanner broadcast and the success
            // toast.
            return;
        }
        //将图片信息存储到手机数据库里面
        try {
            //一些图片的信息
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ContentValues values = new ContentValues();
            ContentResolver resolver = mContext.getContentResolver();
            //文件路径
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            //title
            values.put(MediaStore.Images.Media.TITLE, fileName);
            //display_name
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            //datetaken
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
            //date_added
            values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
            //date_modified
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            values.put(MediaStore.Images.Media.WIDTH, width);
            values.put(MediaStore.Images.Media.HEIGHT, height);
            // Registers the path and metadata first; the size is written by a separate update on
            // the new row.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            values.clear();

            values.put(MediaStore.Images.Media.SIZE, file.length());
            resolver.update(uri, values, null, null);

            //调用下面这个方法图片就可以显示在图库中了
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            // A media store failure is only printed; the scan broadcast and the success toast with
            // the folder path still run.
            e.printStackTrace();
        }
        //发送广播
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
        //提示用户
        Toast.makeText(SharedGiftActivity.this, getString(R.string.shared_qr_save_toast) + filePath, Toast.LENGTH_SHORT).show();

    }
    /**
     * Builds the promotion text with the code and a download URL, opens the share chooser and
     * copies the same text to the clipboard. Both share buttons stay disabled until
     * onActivityResult or onShareResult turns them back on.
     */
    private void shareText() {
        mBtnSharedContent.setEnabled(false);
        mBtnSharedContentRead.setEnabled(false);
        String url = "http://share.example?icode=" + icode + "&channel=" + ChannelUtils.getChannel();

        // On the Google Play channel the store listing replaces the code-bearing URL; the code
        // still appears in the text.
        if (AppUtils.isGooglePlayChannel()) url = "https://play.google.com/store/apps/details?id=com.free.android.gpwhalereader";
        String shareContent = "全民免费小说阅读，永久免费阅读！最新、最火、最全的小说阅读器！使用推广码" + icode + "还可以获得阅读特权！下载请戳我 #" + url + "#，斗罗大陆、剑来、圣墟超快更新，超多爽文等你来看！";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");  //设置分享内容的类型
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        // onActivityResult matches on request code 768. lastShareTime is taken right after the
        // chooser opens, so the result handler can measure how long the user was away.
        startActivityForResult(Intent.createChooser(shareIntent, "分享"), 768);
        lastShareTime = System.currentTimeMillis();
        try {

            // Clipboard errors are only printed; the share already started is unaffected.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("");
            ClipData clip = ClipData.newPlainText(null, shareContent);
            cmb.setPrimaryClip(clip);
            cmb.getPrimaryClip().addItem(new ClipData.Item(shareContent));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    @Override
    protected void setupComponent(ActivityModule activityModule) {
        // Dagger fills the @Inject presenter here; later calls still check it for null.
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build()
                .inject(this);
    }
    @Override
    public int getLayoutId() {
        statusBarColor = ContextCompat.getColor(this, R.color.theme_blue_bg);
        return R.layout.activity_shared_gift;
    }

    @Override
    public void initToolbar() {

        setToolbarTitle(getString(R.string.shared_activity_title));
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
    }

    @Override
    public void initData() {
        fromRead = getIntent().getBooleanExtra("fromread", false);
        book = (Recommend.RecommendBooks) getIntent().getSerializableExtra("book");
        // A logged-in user's code comes from the login info. Otherwise the coin count and code
        // come from preferences, defaulting to 0 and an empty string.
        LoginInfo info = UserManager.getInstance().getLoginInfo();
        if (info == null) {
            bookCoin = PreferenceUtils.getInstance().getInt("bookcoin", 0);
            icode = PreferenceUtils.getInstance().getString("icode", "");
        } else {
            icode = info.icode;
        }


    }


    @Override
    public void initView() {


        if (presenter != null) presenter.attachView(this);
        mTvSpreadCode.setText(icode);
        // Coming from the reader, only the read-share button shows; otherwise the plain share and
        // save-QR buttons show.
        if (fromRead) {
            mBtnSharedContentRead.setVisibility(View.VISIBLE);
            mBtnSharedContent.setVisibility(View.GONE);
            mBtnSaveCodePng.setVisibility(View.GONE);
        } else {
            mBtnSharedContentRead.setVisibility(View.GONE);
            mBtnSharedContent.setVisibility(View.VISIBLE);
            mBtnSaveCodePng.setVisibility(View.VISIBLE);
        }
        // The Google Play channel uses a bundled QR image and its own tips text. Other channels
        // request a generated QR code for the same URL format that shareText sends.
        if (AppUtils.isGooglePlayChannel()) {
            tv_text_tips.setText("书阅阅读");
            tv_text_tips.setLinksClickable(false);
            mImgCode.setScaleType(ImageView.ScaleType.FIT_XY);
            mImgCode.setImageResource(R.drawable.qrcode_gp);
        } else {
            sharedGiftText.setText(getResources().getString(R.string.shared_activity_tips) + getResources().getString(R.string.app_name));
            if (presenter != null) presenter.createQrCode(this, "http://share.example?icode=" + icode + "&channel=" + ChannelUtils.getChannel());
        }
    }

    /**
     * Starts at creation time; shareText resets it each time the chooser opens.
     */
    long lastShareTime = System.currentTimeMillis();

    @Override
    public void onShareResult(SharedBean sharedBean) {

        // Only result 2000 with a nonzero bookcoin credits coins. The reward is added to the
        // in-memory login info, if any, and to the stored "bookcoin" preference: stored 30 plus a
        // reward of 20 stores 50. Results 2003 and 2004 only show a toast, and a null bean or any
        // other result shows nothing.
        if (sharedBean != null && sharedBean.result == 2000) {
            if (sharedBean.bookcoin != 0) {
                Toast.makeText(this, "分享成功,您已获得" + sharedBean.bookcoin + "书币奖励", Toast.LENGTH_SHORT).show();
                LoginInfo info = UserManager.getInstance().getLoginInfo();
                if (info != null) {
                    info.bookcoin += sharedBean.bookcoin;
                }

                int bookcoin = PreferenceUtils.getInstance().getInt("bookcoin", 0);
                PreferenceUtils.getInstance().putInt("bookcoin", bookcoin + sharedBean.bookcoin);
            }
        } else if (sharedBean != null && sharedBean.result == 2003) {
            Toast.makeText(this, "分享太频繁了，请稍候再试", Toast.LENGTH_SHORT).show();
        } else if (sharedBean != null && sharedBean.result == 2004) {
            Toast.makeText(this, "超过当天分享次数，请明天再试", Toast.LENGTH_SHORT).show();
        }

        // Runs for every outcome, ending the disabled state that shareText started.
        mBtnSharedContent.setEnabled(true);
        mBtnSharedContentRead.setEnabled(true);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 768) {
            LogUtils.d("onActivityResult 768");
            // A return within 3 seconds is not counted as a share
            if (System.currentTimeMillis() - lastShareTime < 3000) {
                mBtnSharedContent.setEnabled(true);
                mBtnSharedContentRead.setEnabled(true);
                return;
            }
            // The buttons remain disabled here; in this class only onShareResult re-enables them
            // after a reported share.
            if (presenter != null) presenter.reportShare();
        }

    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        LogUtils.d("genQrCodeRst");
        // A null bitmap leaves the current image in place.
        if (bitmap != null) {
            mImgCode.setScaleType(ImageView.ScaleType.FIT_XY);
            mImgCode.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onShareError() {
        Toast.makeText(this, "分享出错，请稍后再试", Toast.LENGTH_SHORT).show();

    }

    @OnClick(R.id.btn_shared_save_codepng)
    public void onClickSaveCodePng() {

        // Observable.timer emits on RxJava's computation scheduler by default. observeOn moves the
        // capture and save to the main thread, where views may be drawn and toasts shown, 500 ms
        // after the click.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Bitmap bitmap = captureView(mLvSharedQrcode);
                        saveBitmap(bitmap);
                    }
                });

    }

    @OnClick(R.id.btn_shared_copytext)
    public void onClickSharedText() {
        shareText();
    }

    @OnClick(R.id.btn_shared_copytext_read)
    public void onClickSharedRead() {
        // The analytics event is sent only when a book was passed, and cate is included only when
        // it is non-empty. Sharing proceeds either way.
        if (book != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bookId", book._id);
            map.put("bookName", book.title);
            if (!TextUtils.isEmpty(book.cate)) map.put("cate", book.cate);
            MobclickAgent.onEvent(mContext, "novelshare", map);
        }
        shareText();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in initView.
        if (presenter != null) presenter.detachView();
    }

}
