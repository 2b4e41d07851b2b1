/*
 * Starts the app for a look by hand. If the login property is set, it first saves that seeded user
 * as logged in. It then builds each activity named in the activity property (the launcher
 * MainActivity by default), each with string extras from the extras property, and runs the main
 * looper alongside real time for about three seconds per screen. The last activity built is the
 * one described: its visible view tree is printed one line per view, with id name and text. Only
 * under NATIVE graphics mode is its decor view also drawn to a PNG under target/screenshots.
 */
package com.qcloud.phonelive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.tianyuan.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs the server stand-in, opens the launcher screen (or the screen
 * named by -Dactivity=..., with -Dextras=key=value,...; -Dactivity=A,B opens A, then B), lets
 * its requests come back, and prints what the screen shows. With -Dlogin=UID it starts logged in
 * as that seeded user. With -Drobolectric.graphicsMode=NATIVE it also writes
 * target/screenshots/NAME.png. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The login property holds a seeded user id, and the token follows the form "token" + id,
        // so 10002 gives token10002.
        String login = System.getProperty("login");
        if (login != null) {
            UserBean user = new UserBean();
            user.id = login;
            user.token = "token" + login;
            AppContext.getInstance().saveUserInfo(user);
        }
        Activity activity = null;
        // Names are split on commas and built in order, and activity ends as the last one built,
        // so only that screen is dumped and drawn.
        for (String name : System.getProperty("activity", MainActivity.class.getName()).split(",")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            // The same extras go into every activity in the list.
            String extras = System.getProperty("extras", "");
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' (eq is -1) or an empty key (eq is 0) are skipped. Only the
                // first '=' splits the pair, so "url=a=b" gives key url and value "a=b".
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            // Robolectric's setup() drives the activity through create, start, resume and visible,
            // so its views are attached before the wait loop.
            activity = (Activity) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Each step advances the looper clock 100 ms and sleeps 100 ms, about 30 steps in the
            // three seconds.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                // the screen's clock follows real time, so its delayed tasks (a player's cover hiding) run too
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        dump(root, "");
        // Outside NATIVE mode the run ends after the text dump.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        // The bitmap takes the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screenshots on the first run. Its false result when the folder
        // already exists is ignored.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out);
    }

    private static void dump(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id (View.NO_ID is -1) print no name; only positive ids are looked up.
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // Ids that are not resource entries make getResourceEntryName throw
            // Resources.NotFoundException, a RuntimeException, so the view prints without a name.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
