/*
 * Drives a full app start under Robolectric with native graphics. It sets up SplashActivity, then
 * advances the main looper three seconds so delayed splash work runs. It prints the application
 * class, the activity and the visible texts of whatever is on top, a showing dialog or else the
 * activity window. Finally it renders that view into a PNG.
 */
package com.selvizo.ys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvizo.ys.pages.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (AppApplication from the manifest, then SplashActivity), lets the
 * splash finish, prints what the screen shows and writes it to target/screen.png. Run only when
 * named: mvn -B test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances fake time: main-thread tasks due within three seconds run now, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Application: " + AppApplication.getInstance().getClass().getName());
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean popup = dialog != null && dialog.isShowing();
        // A dialog is used only while it still shows; a dismissed one falls back to the activity's
        // decor view.
        View screen = popup ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println(popup ? "Popup:" : "Screen:");
        print(screen);
        // Clamped to 1x1 at least, because creating a bitmap with zero width or height throws.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Filled white first, so transparent areas of the view come out white in the PNG.
        bitmap.eraseColor(0xFFFFFFFF);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    /**
     * Depth-first walk printing the text of each shown TextView, including subclasses such as
     * buttons.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
