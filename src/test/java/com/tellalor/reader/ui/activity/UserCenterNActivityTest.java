/*
 * Checks the user-center screen under Robolectric. Its values come first from the login saved on
 * the device and then from the back end's user info, and a progress dialog stays up until an
 * answer arrives. Its rows start the matching screens, and its night-mode row flips the app-wide
 * mode and recreates the screen. The static controller keeps the latest built activity so a test
 * can reach the instance made by recreation.
 */
package com.tellalor.reader.ui.activity;

import static com.tellalor.reader.ui.activity.GiftCenterActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatDelegate;

import com.tellalor.reader.R;
import com.tellalor.reader.ReaderApplication;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.manager.SettingManager;
import com.tellalor.reader.manager.UserManager;
import com.tellalor.reader.service.DownloadBookService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCenterNActivityTest extends ScreenTest {

    /**
     * Each open replaces this controller. The night-mode test asks it for the new activity after
     * recreate, because the old reference still points at the first instance.
     */
    private static ActivityController<UserCenterNActivity> controller;

    private static UserCenterNActivity open() {
        controller = Robolectric.buildActivity(UserCenterNActivity.class).setup();
        return controller.get();
    }

    private static void assertValues(UserCenterNActivity activity, String code, String coins, String diamonds) {
        assertEquals(code, activity.codeText.getText().toString());
        assertEquals(coins, activity.coinText.getText().toString());
        assertEquals(diamonds, activity.diamondText.getText().toString());
    }

    @Test
    public void showsCachedThenServerValues() throws Exception {
        // The back end is stopped, so only this cached login can fill the screen: code OLD11, 5
        // coins and 0 diamonds. The dialog stays shown because no answer comes.
        LoginInfo cached = new LoginInfo();
        cached.icode = "OLD11";
        cached.bookcoin = 5;
        UserManager.getInstance().saveLoginInfo(cached);
        backend.stop();
        UserCenterNActivity activity = open();
        assertEquals("个人中心", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getDialog().isShowing());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertValues(activity, "OLD11", "5", "0");

        // startBackend makes a new server on a new free port and writes its address into the
        // preferences. Its fresh account gives code A7K2Q with 0 coins and 0 diamonds, and that
        // code replaces OLD11 in UserManager.
        startBackend();
        activity = open();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The lambda may only capture a variable that is never reassigned, and activity is
        // reassigned above, so this copy is what it captures.
        UserCenterNActivity screen = activity;
        idleUntil(() -> !screen.getDialog().isShowing());
        assertValues(activity, "A7K2Q", "0", "0");
        assertEquals("A7K2Q", UserManager.getInstance().getLoginInfo().icode);
    }

    @Test
    public void noLoginOrNoAnswerKeepsPlainValues() throws Exception {
        backend.stop();
        UserCenterNActivity activity = open();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Ten rounds of idling with 20 ms sleeps give a failed request time to reach the main
        // looper. The screen still keeps an empty code and zero counts, and the dialog stays up.
        for (int i = 0; i < 10; i++) {
            shadowOf(activity.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertValues(activity, "", "0", "0");
        assertTrue(activity.getDialog().isShowing());

        // A null user info hides the dialog and leaves the shown values as they were.
        activity.showUserInfo(null);
        assertValues(activity, "", "0", "0");
        assertFalse(activity.getDialog().isShowing());
    }

    @Test
    public void rowsOpenTheirScreens() {
        UserCenterNActivity activity = open();
        activity.shareFriendLayout.performClick();
        assertEquals(ShareFriendDetailActivity.class.getName(), nextStarted(activity));
        activity.commenProblemLayout.performClick();
        assertEquals(CommenProblemActivity.class.getName(), nextStarted(activity));
        activity.wifiLayout.performClick();
        assertEquals(WifiBookActivity.class.getName(), nextStarted(activity));
        activity.settingLayout.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void nightModeRowFlipsTheModeBothWays() {
        // The download service is created before the click so the test can see that switching to
        // night mode stops it.
        DownloadBookService service = Robolectric.buildService(DownloadBookService.class).create().get();
        UserCenterNActivity activity = open();
        assertEquals(R.drawable.switch_n, shadowOf(activity.nightModeImage.getDrawable()).getCreatedFromResId());

        activity.nightModeLayout.performClick();
        assertTrue(SettingManager.getInstance().isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Recreation is posted to the main looper, so only after idling does the controller hold a
        // new instance, whose switch image is switch_h.
        shadowOf(activity.getMainLooper()).idle();
        UserCenterNActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals(R.drawable.switch_h, shadowOf(recreated.nightModeImage.getDrawable()).getCreatedFromResId());

        recreated.nightModeLayout.performClick();
        assertFalse(SettingManager.getInstance().isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // a new start of the app applies the stored mode
        SettingManager.getInstance().setNightMode(true);
        ((ReaderApplication) RuntimeEnvironment.getApplication()).onCreate();
        // This leaves the default mode at MODE_NIGHT_YES; ScreenTest's teardown sets it back to
        // MODE_NIGHT_NO so it does not carry over into later tests.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
