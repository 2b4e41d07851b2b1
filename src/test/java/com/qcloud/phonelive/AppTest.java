package com.qcloud.phonelive;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.qcloud.phonelive.videoeditor.TCConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs, each test starts logged out and not located with a fresh
 * EventBus, and a test can wait on the main looper until a request's answer is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    @Before
    public void startServer() {
        // a fresh default EventBus: the screens of earlier tests, never destroyed, stay registered on the old one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        StandInServer.start();
        StandInServer.reset();
        AppContext.getInstance().cleanLoginInfo();
        AppContext.province = AppContext.city = AppContext.district = AppContext.lat = AppContext.lng = "";
        TCConstants.Address_flag = 1;
        TCConstants.Addres_city = null;
    }

    /**
     * Ends this test's work: its Volley requests are cancelled (an answer still on its way is dropped) and the queue
     * stopped, so chained requests of its screens don't run on into the next test; its windows are closed, so an
     * answer that comes later lays out no view of this test while the next one starts.
     */
    @After
    public void stopQueue() {
        TCApplication.getQueue().cancelAll(request -> true);
        TCApplication.getQueue().stop();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> open = ReflectionHelpers.getField(windows, "mViews");
        for (int left = open.size(); left > 0 && !open.isEmpty(); left--) { // a window that fails to close stays
            windows.removeView(open.get(open.size() - 1), true); // a window closes its pop-ups with it
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 20 s");
    }

    /** Waits until a toast with this text was shown. */
    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Every text the view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
