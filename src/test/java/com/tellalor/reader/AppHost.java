/*
 * Drives one screen end to end under Robolectric's runner. run stores the back-end address, builds
 * and resumes the chosen activity, replays the -Dsteps list with a round of idle after each step,
 * then walks the view tree with print. Each step's output reports the latest toast, the showing
 * dialog and any activity the screen tried to start; those screens are recorded, not opened.
 */
package com.tellalor.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalor.reader.api.ReaderApi;
import com.tellalor.reader.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the app's start in Robolectric, its host here. Opens the launcher screen, or the
 * screen that -Dscreen names, against the back end at -Dserver (default: the app's setting), lets
 * the answers arrive and prints what the screen shows. The README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the screen opens, because ActivityModule reads this setting when the
        // screen injects itself; -Dserver wins over the default.
        PreferenceUtils.getInstance().putString(ReaderApi.KEY_SERVER_URL,
                System.getProperty("server", ReaderApi.DEFAULT_SERVER_URL));
        // By default, the launcher activity of the app's manifest.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // -Dscreen names a class in the ui.activity package, e.g. -Dscreen=GiftCenterActivity
            // opens com.tellalor.reader.ui.activity.GiftCenterActivity.
            intent = new Intent().setClassName(app, getClass().getPackage().getName() + ".ui.activity." + screen);
        }
        // A name that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the screen through create, start and resume; the cast needs an
        // AppCompatActivity for the title read at the end.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screenClass, intent).setup().get();
        idle();
        // -Dsteps=id,id=text,...: clicks a view, or types text into it, as a user would
        for (String step : System.getProperty("steps", "").split(",")) {
            // An unset -Dsteps splits into one empty string, which is skipped here.
            if (step.isEmpty()) {
                continue;
            }
            // Split at the first = only, so the typed text may hold = but, because steps are split
            // on commas, no comma.
            String[] idAndText = step.split("=", 2);
            // An unknown id name resolves to 0, finds no view, and the step throws.
            View view = activity.findViewById(app.getResources().getIdentifier(idAndText[0], "id", app.getPackageName()));
            if (idAndText.length > 1) {
                ((TextView) view).setText(idAndText[1]);
            } else {
                view.performClick();
            }
            idle();
            System.out.println("after " + step + (ShadowToast.getLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast())
                    + dialogText());
            // Robolectric only records started screens, so they are printed rather than opened;
            // reading one removes it.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  opens " + started.getComponent() + " " + started);
            }
            // Cleared so that the next step prints only its own toast.
            ShadowToast.reset();
        }
        // Needs a toolbar: without common_toolbar, BaseActivity sets no support action bar and
        // this read fails.
        System.out.println("== " + screenClass.getSimpleName() + ": " + activity.getSupportActionBar().getTitle() + dialogText());
        print(activity.getWindow().getDecorView());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        // A dialog without the standard message view is named by its class.
        TextView message = dialog.findViewById(android.R.id.message);
        return ", dialog: " + (message == null ? dialog.getClass().getSimpleName() : message.getText());
    }

    /** Lets the back end's answers and the screens' short delays arrive. */
    private static void idle() throws InterruptedException {
        // 60 rounds of 20 ms: the main looper's clock moves about 1.2 s and real time passes too,
        // so answers from background threads can be posted and run.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void print(View view) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id (NO_ID is -1) prints an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        Drawable background = view.getBackground();
        // Buttons and edit fields are TextViews too, so they print here with their text, their
        // disabled state and the resource name of their background.
        if (view instanceof TextView) {
            System.out.println(id + " \"" + ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)")
                    + (background == null || shadowOf(background).getCreatedFromResId() <= 0 ? ""
                    : " on " + view.getResources().getResourceEntryName(shadowOf(background).getCreatedFromResId())));
        } else if (view instanceof ImageView && !id.isEmpty()) {
            Drawable image = ((ImageView) view).getDrawable();
            // A bitmap not made from a resource, such as a generated QR image, prints as width x
            // height.
            System.out.println(id + " image " + (image instanceof BitmapDrawable && shadowOf(image).getCreatedFromResId() <= 0
                    ? "bitmap " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()
                    : image == null ? "none" : view.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId())));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
