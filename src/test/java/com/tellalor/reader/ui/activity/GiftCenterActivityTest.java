/*
 * Checks the gift center screen under Robolectric. Cached login info and the signDays preference
 * drive the day cells and the sign button. Server answers fill the reward labels and the saved
 * user info, and sign-in and code exchange change counts and preferences. A gift code can also
 * come from a text entry inside the app's own APK. Tests that must not reach the back end stop it
 * first; the rest wait with idleUntil for its answers to show.
 */
package com.tellalor.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.tellalor.reader.R;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.manager.UserManager;
import com.tellalor.reader.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftCenterActivityTest extends ScreenTest {

    /**
     * Builds and resumes a new gift center on each call, so every open reads the current
     * preferences and cache afresh.
     */
    private static GiftCenterActivity open() {
        return Robolectric.buildActivity(GiftCenterActivity.class).setup().get();
    }

    /**
     * Counts day cells drawn in the signed colour; the tests treat this count as the number of lit
     * cells.
     */
    private static int signedCells(GiftCenterActivity activity) {
        int signed = activity.getResources().getColor(R.color.gift_center_circle_bg_yellow);
        int count = 0;
        for (TextView day : activity.dayViews) {
            if (day.getCurrentTextColor() == signed) count++;
        }
        return count;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** An APK whose entries are name, text pairs, set as the app's own. */
    private static void useApk(String... entries) throws Exception {
        // Entries go as name, text, name, text; an odd count runs past the array.
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // The temp zip becomes the APK that the code under test reads through sourceDir.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void opensWithCachedLoginInfo() {
        // With the back end stopped, the screen has only the cached info to show.
        backend.stop();
        LoginInfo info = new LoginInfo();
        info.signDays = 8;
        info.signStatus = true;
        UserManager.getInstance().saveLoginInfo(info);

        GiftCenterActivity activity = open();

        assertEquals("领钻石", activity.getSupportActionBar().getTitle());
        assertEquals("8", activity.mTvGiftSignInDays.getText().toString());
        assertEquals("已签到", activity.mbtnSign.getText().toString());
        assertFalse(activity.mbtnSign.isEnabled());
        // Eight signed days light four cells, the same as seven days in the next test's table.
        assertEquals(4, signedCells(activity));
    }

    @Test
    public void dayCellsFollowSignDaysFromPreferences() {
        backend.stop();
        // Pairs of stored signDays and lit cells: for example 5 days still lights 3 cells, like 3
        // days, and 34 lights 7.
        int[][] daysToCells = {{0, 0}, {2, 2}, {3, 3}, {5, 3}, {7, 4}, {16, 5}, {27, 6}, {34, 7}};
        for (int[] pair : daysToCells) {
            PreferenceUtils.getInstance().putInt("signDays", pair[0]);
            GiftCenterActivity activity = open();
            assertEquals(String.valueOf(pair[0]), activity.mTvGiftSignInDays.getText().toString());
            assertEquals("days " + pair[0], pair[1], signedCells(activity));
            assertTrue(activity.mbtnSign.isEnabled());
        }
        // At 35 days no reward label gets a background.
        PreferenceUtils.getInstance().putInt("signDays", 35);
        for (TextView cell : open().codeViews) {
            assertNull(cell.getBackground());
        }
    }

    @Test
    public void rewardLabelsComeFromTheServer() throws Exception {
        GiftCenterActivity activity = open();
        // The 28-day label is the sign that the rows have arrived; the others are checked after
        // it.
        idleUntil(() -> "120".equals(activity.mTvGiftCode28.getText().toString()));
        assertEquals("10", activity.mTvGiftCode1.getText().toString());
        assertEquals("10", activity.mTvGiftCode3.getText().toString());
        assertEquals("30", activity.mTvGiftCode7.getText().toString());
        assertEquals("80", activity.mTvGiftCode21.getText().toString());
    }

    @Test
    public void userInfoFromTheServerSetsTheButtonAndIsSaved() throws Exception {
        // A cached signStatus of true opens with the button disabled. The server's answer must
        // enable it and replace the saved info, whose icode then matches the server's.
        LoginInfo stale = new LoginInfo();
        stale.signStatus = true;
        UserManager.getInstance().saveLoginInfo(stale);
        GiftCenterActivity activity = open();
        idleUntil(() -> activity.mbtnSign.isEnabled());
        assertEquals("A7K2Q", UserManager.getInstance().getLoginInfo().icode);
    }

    /**
     * Finds the success dialog by the fragment tag signin; null until it is shown.
     */
    private static Dialog signInDialog(GiftCenterActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("signin");
        return fragment == null ? null : fragment.getDialog();
    }

    @Test
    public void signsInOnceADay() throws Exception {
        GiftCenterActivity activity = open();
        // Waits for the user info to land in UserManager before signing in.
        idleUntil(() -> UserManager.getInstance().getLoginInfo() != null);

        activity.mbtnSign.performClick();
        idleUntil(() -> signInDialog(activity) != null);
        Dialog dialog = signInDialog(activity);
        assertTrue(dialog.isShowing());
        // The bonus of 10 appears in the message, the count goes to 1 with one lit cell, and 10 is
        // stored as bookcoin.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("10"));
        assertEquals("1", activity.mTvGiftSignInDays.getText().toString());
        assertEquals(1, signedCells(activity));
        assertFalse(activity.mbtnSign.isEnabled());
        assertEquals(10, PreferenceUtils.getInstance().readInt("bookcoin"));

        // A second sign-in the same day is refused: a failure toast appears and the count stays at
        // 1.
        activity.mbtnSign.performClick();
        idleUntil(() -> "签到失败，请稍后再试".equals(toast()));
        assertEquals("1", activity.mTvGiftSignInDays.getText().toString());
    }

    @Test
    public void exchangesAGiftCode() throws Exception {
        GiftCenterActivity activity = open();
        activity.mEditGiftCode.setText("ZZZZZ");
        activity.mBtnCodeConfirm.performClick();
        // The progress dialog shows at once and must close when the answer comes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> "邀请码无效".equals(toast()));
        assertFalse(progress.isShowing());

        // A valid code disables the field and the button, and saves the code and the 50 diamonds
        // in preferences.
        activity.mEditGiftCode.setText("K8P2M");
        activity.mBtnCodeConfirm.performClick();
        idleUntil(() -> "恭喜！成功兑换50钻石".equals(toast()));
        assertFalse(activity.mEditGiftCode.isEnabled());
        assertFalse(activity.mBtnCodeConfirm.isEnabled());
        assertEquals("K8P2M", PreferenceUtils.getInstance().getString("usedCode", ""));
        assertEquals(50, PreferenceUtils.getInstance().readInt("diamcoin"));

        // Another code after one has been used gets the same toast as an unknown one; the third
        // toast shows that this answer has come.
        activity.mEditGiftCode.setText("Q4T7W");
        activity.mBtnCodeConfirm.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("邀请码无效", toast());
    }

    @Test
    public void codeInputIsCheckedBeforeAnyRequest() {
        GiftCenterActivity activity = open();
        // Input and expected toast: empty and three-character input share one message, and a
        // six-character input gets another; the five-character codes used elsewhere pass on to the
        // request.
        String[][] inputToToast = {{"", "邀请码无效"}, {"K8P", "邀请码无效"}, {"K8P2MX", "请输入兑换码"}};
        for (String[] pair : inputToToast) {
            activity.mEditGiftCode.setText(pair[0]);
            activity.onClickCodeConfirm();
            assertEquals(pair[1], toast());
        }
        // No progress dialog means no request was made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedExchangeClosesTheProgressDialog() throws Exception {
        backend.stop();
        GiftCenterActivity activity = open();
        activity.mEditGiftCode.setText("K8P2M");
        activity.onClickCodeConfirm();
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        assertEquals("操作失败，请稍后再试", toast());
        // After a failure the field stays enabled for another try.
        assertTrue(activity.mEditGiftCode.isEnabled());
    }

    @Test
    public void giftCodeFromTheApkFillsTheField() throws Exception {
        backend.stop();
        // The first non-blank line of the entry is used, trimmed: K8P2M, not Q4T7W; the assets
        // entry plays no part.
        useApk("assets/a.txt", "x", "META-INF/code.txt", "\n  K8P2M \nQ4T7W\n");
        assertEquals("K8P2M", open().mEditGiftCode.getText().toString());

        // A stored usedCode wins over the APK's code and locks the field.
        PreferenceUtils.getInstance().putString("usedCode", "Z3N6R");
        GiftCenterActivity activity = open();
        assertEquals("Z3N6R", activity.mEditGiftCode.getText().toString());
        assertFalse(activity.mEditGiftCode.isEnabled());
    }

    @Test
    public void apkCodeReaderRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Even META-INF/code.txt.bak is read, and its text is trimmed.
        useApk("META-INF/code.txt.bak", " K8P2M ");
        assertEquals("K8P2M", GiftCenterActivity.readGiftCodeFromApk(context));
        useApk("META-INF/other.txt", "K8P2M");
        assertNull(GiftCenterActivity.readGiftCodeFromApk(context));
        // An entry named ../evil ahead of a valid one makes the whole read give null.
        useApk("../evil", "x", "META-INF/code.txt", "K8P2M");
        assertNull(GiftCenterActivity.readGiftCodeFromApk(context));
        // Empty or blank text, and a missing APK file, give null rather than an exception.
        useApk("META-INF/code.txt", "");
        assertNull(GiftCenterActivity.readGiftCodeFromApk(context));
        useApk("META-INF/code.txt", " \n\t\n");
        assertNull(GiftCenterActivity.readGiftCodeFromApk(context));
        context.getApplicationInfo().sourceDir = "/no/such.apk";
        assertNull(GiftCenterActivity.readGiftCodeFromApk(context));
    }

    @Test
    public void linksOpenTheirScreens() {
        GiftCenterActivity activity = open();
        activity.mbtnShared.performClick();
        assertEquals(SharedGiftActivity.class.getName(), nextStarted(activity));
        activity.giftcenter_goshare_text.performClick();
        assertEquals(SharedGiftActivity.class.getName(), nextStarted(activity));
        activity.giftXiangqingText.performClick();
        assertEquals(ShareFriendDetailActivity.class.getName(), nextStarted(activity));
    }

    /**
     * Class name of the next activity the screen started; throws if it started none.
     */
    static String nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
