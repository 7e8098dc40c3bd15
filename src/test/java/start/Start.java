/*
 * Drives an Android app under Robolectric from text steps, acting as both its user and its host
 * system. step turns each step into touches, key events, text, broadcasts or answers, then settle
 * lets simulated and real time pass until the app's HTTP calls end. In every slice of time, host
 * drains the services and activities the app started, stopped or finished, and moves its own stack
 * of Entry records through pause, stop, resume and destroy in device order, queuing results for
 * callers. A start no class of the app can serve becomes the one pending Outside request. show
 * prints the screen and draw renders it as PNG.
 */
package start;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import buggyserver.BuggyServer;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.jpush.android.api.JPushInterface;
import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as its host and plays steps on it (see README, "Start").
 * {@link #launch()} starts the backend stand-in, grants the app the permissions its manifest asks
 * for, and opens the manifest's launcher activity; {@link #play(String)} plays steps separated by
 * ';'. As the host it only opens each activity the app starts (with its Intent), closes finished
 * ones and hands their results back, creates started services, and holds what goes outside the app
 * (camera, picker, browser, share, chat) until a step answers it. After each step it prints the top
 * screen and saves a PNG under target/screens/ (real drawing needs {@code @GraphicsMode(NATIVE)}).
 * Steps: wait MS | click ID | type ID TEXT ("{sms}" is the last SMS code sent) | enter ID | slide ID | item ID POS | key ID LABEL | back | refresh ID | more ID |
 * answer FILE|TEXT | locate LAT LNG [PROVINCE CITY DISTRICT] | push JSON | push open JSON | seek ID PERCENT | turn.
 */
public class Start {

    /** What a step left on the screen. */
    public static class Screen {
        /**
         * The step text exactly as played, after trimming; "launch" for the first screen.
         */
        public final String step;
        /** The top activity's class name, or "outside: ..." while an outside request is on top. */
        public final String activity;
        /** The screen as printed: id names with texts, images and list sizes; dialogs, popup, toast. */
        public final List<String> lines;
        /** The saved PNG, or null when no app screen is left. */
        public final File png;

        /**
         * The list is kept as given, so later steps never change a screen already returned.
         */
        Screen(String step, String activity, List<String> lines, File png) {
            this.step = step;
            this.activity = activity;
            this.lines = lines;
            this.png = png;
        }

        /**
         * Matches a substring of any printed line, so shows("Sign in") is true for a line such as
         * btn_login: "Sign in" and also for a hint or toast line holding it.
         */
        public boolean shows(String text) {
            for (String line : lines) {
                if (line.contains(text)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One activity on the host's stack: its controller, the instance it built, the entry that was
     * on top when it opened, and whether it is now past onResume.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        /**
         * Null for the launcher; close hands a result back to it only while it is still on the
         * stack.
         */
        Entry caller;
        /**
         * -1 when no result was asked for; only values of 0 or more queue a result for the caller.
         */
        int requestCode;
        boolean resumed;
        /**
         * Each element is {requestCode, resultCode, data Intent}, held until uncover delivers them
         * in order between restart and resume.
         */
        List<Object[]> results = new ArrayList<>();
    }

    /**
     * A start that named no activity class of the app; at most one is pending, and view steps
     * refuse to run until answer or back replies to it.
     */
    private static class Outside {
        Intent intent;
        int requestCode;
        Entry caller;
    }

    /**
     * The unit of time, in milliseconds, for real sleeps, looper idles and settle's loop.
     */
    private static final long SLICE = 20;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom first; the last element is the top activity that top() returns.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Keyed by the service's class name, so a second start of the same class reuses its
     * controller; insertion order sets the order close destroys them in.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final File dir = new File("target/screens");
    private final List<Screen> screens = new ArrayList<>();
    private Outside outside;
    /**
     * Reused between draws and rebuilt only when the display size changes, for example after a
     * turn.
     */
    private Bitmap display;
    /**
     * Milliseconds of simulated time passed so far; pass uses it to draw once every 100 ms.
     */
    private long clock;
    /**
     * Built lazily by idName from integer id to field name; empty until the first lookup.
     */
    private final Map<Integer, String> ids = new HashMap<>();
    /**
     * Start ids handed to onStartCommand, counting up across all services: 1, 2, 3 and so on.
     */
    private int startIds;
    /**
     * How many toasts show has already reported, so each new toast is printed on one screen only.
     */
    private int toasts;
    /**
     * Weak keys, so a TextureView that leaves the hierarchy can be collected while still marked as
     * having its surface.
     */
    private final Set<View> surfaced = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private Start() {
    }

    /** Starts the backend stand-in and the app from its launcher; prints and saves the first screen. */
    public static Start launch() {
        BuggyServer.start();
        Start s = new Start();
        try {
            // Grants exactly the permissions the manifest requests, so runtime permission checks
            // pass without a dialog.
            String[] asked = s.app.getPackageManager().getPackageInfo(s.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(s.app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Clears earlier runs' PNGs so target/screens holds only this run's screens.
        if (s.dir.isDirectory()) {
            for (File f : s.dir.listFiles()) {
                f.delete();
            }
        }
        s.dir.mkdirs();
        // From here on every MediaPlayer data source is measured by decode.
        ShadowMediaPlayer.setMediaInfoProvider(Start::decode);
        // The device's animator duration scale is off, so animators end at once: an endless one
        // (the player's turning cover) would otherwise keep the main looper from ever idling.
        try {
            // setDurationScale is not part of the public SDK, so it is reached by reflection; a
            // lookup failure ends the launch.
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The manifest must declare a launcher activity in this package; the resolved name then
        // makes the Intent explicit.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(s.app.getPackageName());
        ResolveInfo launcher = s.app.getPackageManager().resolveActivity(main, 0);
        // The package is cleared so the Intent carries only the component, and NEW_TASK is added
        // as a launcher adds it.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).setPackage(null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // -1: nobody waits for a result from the first activity.
        s.open(main, -1);
        // Settles before the first screen so network answers and posted work from onCreate are
        // already on it.
        s.settle();
        s.show("launch");
        return s;
    }

    /**
     * The README's start: locate steps written before any other step are the device's fix from the
     * launch on, fed before the launcher opens; then the launch, then the other steps.
     */
    public static Start run(String steps) {
        // Example: "locate 31.2 121.4;click btn_go" feeds the fix 31.2, 121.4 first, then launches
        // and plays "click btn_go". A locate after any other step is played in order by step.
        List<String> rest = new ArrayList<>(Arrays.asList(steps.split(";")));
        while (!rest.isEmpty() && rest.get(0).trim().startsWith("locate ")) {
            // Strips the word "locate", leaving "LAT LNG [PROVINCE CITY DISTRICT]" for locate.
            locate(rest.remove(0).trim().substring("locate".length()).trim());
        }
        Start s = launch();
        // The remaining segments are joined back with ';' so play splits them exactly as written.
        s.play(String.join(";", rest));
        return s;
    }

    /** Plays steps separated by ';' and returns the screens they left, one per step. */
    public List<Screen> play(String steps) {
        List<Screen> out = new ArrayList<>();
        for (String step : steps.split(";")) {
            // Blank segments are skipped, so "click a;;back;" plays two steps and returns two
            // screens.
            if (!step.trim().isEmpty()) {
                out.add(step(step.trim()));
            }
        }
        return out;
    }

    /** Ends the run as the host would: destroys the started services, then every open activity, top first. */
    public void close() {
        // Iterates over a copy because remove changes the map during the loop.
        for (String name : new ArrayList<>(services.keySet())) {
            services.remove(name).destroy();
        }
        while (!stack.isEmpty()) {
            Entry e = stack.remove(stack.size() - 1);
            // Entries below the top were already stopped when covered, so only a resumed one needs
            // pause and stop before destroy.
            if (e.resumed) {
                e.controller.pause().stop();
            }
            e.controller.destroy();
        }
        // Runs what the destroy callbacks posted to the main looper.
        settle();
    }

    /** Every screen shown so far, the launch first. */
    public List<Screen> screens() {
        return screens;
    }

    /**
     * Null once every activity is closed.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    public Screen step(String step) {
        // At most three words, so the third keeps its spaces: "type et_name Ann Lee" gives
        // ["type", "et_name", "Ann Lee"].
        String[] w = step.split("\\s+", 3);
        // Everything after the command word, used whole by answer, locate and push whose arguments
        // hold spaces.
        String arg = step.substring(w[0].length()).trim();
        switch (w[0]) {
            case "wait":
                // wait lets exactly MS pass and shows the screen without the extra settle other
                // steps get.
                pass(Long.parseLong(w[1]));
                return show(step);
            case "click":
                click(view(w[1]));
                break;
            case "type":
                TextView field = (TextView) view(w[1]);
                // Focus first, so focus listeners and text watchers see the change as a user's
                // typing.
                field.requestFocus();
                // Without text the field is cleared; "{sms}" becomes lastSms(), which is empty
                // when no code has been sent.
                field.setText(w.length > 2 ? w[2].replace("{sms}", lastSms()) : "");
                break;
            case "slide":
                slide(view(w[1]));
                break;
            case "enter":
                TextView input = (TextView) view(w[1]);
                // Passes only the action bits of the field's imeOptions, e.g. IME_ACTION_SEARCH,
                // as the keyboard's action key would.
                input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "item":
                item(view(w[1]), Integer.parseInt(w[2]));
                break;
            case "key":
                key((KeyboardView) view(w[1]), w[2]);
                break;
            case "back":
                back();
                break;
            case "refresh":
                pull(view(w[1]), "pullRefresh");
                break;
            case "more":
                pull(view(w[1]), "pullLoadMore");
                break;
            case "answer":
                answer(arg);
                break;
            case "locate":
                locate(arg);
                break;
            case "push":
                // "push open {...}" sends an opened notification with the JSON after "open "; any
                // other argument is sent as a received one.
                boolean open = arg.startsWith("open ");
                Intent push = new Intent(open ? JPushInterface.ACTION_NOTIFICATION_OPENED : JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                        .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                        .putExtra(JPushInterface.EXTRA_EXTRA, open ? arg.substring(5).trim() : arg);
                app.sendBroadcast(push);
                break;
            case "seek":
                seek(view(w[1]), Integer.parseInt(w[2]));
                break;
            case "turn":
                // Throws when no activity is open.
                Entry top = stack.get(stack.size() - 1);
                // recreate builds a new instance as a configuration change does, so the entry must
                // hold the new one for later steps.
                top.activity = top.controller.recreate().get();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        // Every step but wait lets at least 300 ms pass before its screen is taken.
        settle();
        return show(step);
    }

    /** The device's fix: LAT LNG [PROVINCE CITY DISTRICT]. */
    private static void locate(String arg) {
        String[] a = arg.split("\\s+");
        // Missing province, city or district are passed as empty strings; a fix with fewer than
        // two numbers throws.
        AMapLocationClient.feed(Double.parseDouble(a[0]), Double.parseDouble(a[1]),
                a.length > 2 ? a[2] : "", a.length > 3 ? a[3] : "", a.length > 4 ? a[4] : "");
    }

    /** The shown view with this id name: in the popup, else the top dialog, else the top screen. */
    public View find(String id) {
        // The first pass skips ViewPager pages that are not shown, the second includes them, so a
        // view on the shown page wins over one with the same id beside it.
        for (boolean onPage : new boolean[]{true, false}) {
            for (View root : roots()) {
                View v = find(root, id, onPage);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private View view(String id) {
        // While an outside request is pending the app's views are covered, so no step may touch
        // them.
        if (outside != null) {
            throw new IllegalStateException("an outside request is on top: answer it or go back");
        }
        View v = find(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + id + " on the screen");
        }
        return v;
    }

    /** The view with this id name below v; onPage: none on a ViewPager page that is not shown. */
    private View find(View v, String id, boolean onPage) {
        // A view not shown prunes its whole subtree; the search is depth-first and returns the
        // first match in child order.
        if (!v.isShown() || onPage && offPage(v)) {
            return null;
        }
        if (id.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id, onPage);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Window roots, topmost first: the popup, showing dialogs, then the top activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Only the latest popup is looked at; an older one still showing is not a root.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView().getRootView());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from last to first so the most recent one is searched and drawn
        // on top.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** A tap: touch down and up on the view (its touch listener sees them), which clicks it as on a device. */
    private void click(View v) {
        View target = v;
        // Climbs to the nearest clickable ancestor, so a tap on a label inside a clickable row
        // taps the row; with none clickable the view itself is used.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target = target.isClickable() ? target : v;
        // A view with no size was never laid out, and a touch at its centre would fall outside it,
        // so it is clicked directly.
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            target.performClick();
            return;
        }
        long t = SystemClock.uptimeMillis();
        // The centre of the view, in its own coordinates, which dispatchTouchEvent expects.
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, a short press that is not a long press.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A drag from the view's left edge to its right edge, in ten moves. */
    private void slide(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // One pixel in from each edge keeps every event inside the view.
        float from = 1;
        float to = v.getWidth() - 1;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 30 ms apart; for width 101 the x values run 10.9, 20.8, and so on up to
            // 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // Up at t+330, 30 ms after the last move at t+300, on the right edge.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** A tap on the key with this label of an on-screen keyboard. */
    private void key(KeyboardView v, String label) {
        for (Keyboard.Key k : v.getKeyboard().getKeys()) {
            // Compares the key's label as text; a key without a label matches only "null".
            if (label.equals(String.valueOf(k.label))) {
                long t = SystemClock.uptimeMillis();
                // Key positions are relative to the keyboard's content, so padding is added:
                // padding 10, key x 40, width 60 gives x 80.
                float x = v.getPaddingLeft() + k.x + k.width / 2f, y = v.getPaddingTop() + k.y + k.height / 2f;
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // The message names the view by its id name, which is null for a view without one.
        throw new IllegalArgumentException("no key " + label + " on " + idName(v));
    }

    /** The SMS code the stand-in sent last, as the phone shows it. */
    private static String lastSms() {
        String code = "";
        synchronized (BuggyServer.state()) {
            // Keeps overwriting code, so the result is the value the map yields last; empty when
            // none was sent.
            for (String c : BuggyServer.state().smsCodes.values()) {
                code = c;
            }
        }
        return code;
    }

    /**
     * Clicks the item at adapter position pos the way the kind of list needs, with pos counted
     * from 0.
     */
    private void item(View v, int pos) {
        if (!(v instanceof AdapterView) && v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof AdapterView) {
            v = ((ViewGroup) v).getChildAt(0); // a pull-to-refresh list: the list it wraps
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Rows on screen are children indexed from the first visible position: with rows 5 to
            // 12 shown, pos 7 is child 2.
            View child = list.getChildAt(pos - list.getFirstVisiblePosition());
            if (child == null) {
                // A row off screen has no child, so the adapter builds one just for the click.
                child = list.getAdapter().getView(pos, null, list);
            }
            list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
        } else if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            if (list.findViewHolderForAdapterPosition(pos) == null) {
                // A row not yet bound is scrolled to, then one slice of time lets the list lay it
                // out before its holder is looked up again.
                list.scrollToPosition(pos);
                pass(SLICE);
            }
            list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        } else if (v instanceof BGABanner) {
            ((BGABanner) v).getItemView(pos).performClick();
        } else if (v instanceof HorizontalScrollView) {
            ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(pos).performClick();
        } else {
            ((ViewGroup) v).getChildAt(pos).performClick();
        }
    }

    /** Calls the pull a refresh stand-in's gesture code makes, on the view or its nearest ancestor that has it. */
    private void pull(View v, String name) {
        // Walks from the view up through its parents; the loop ends at the first parent that is
        // not a View.
        for (Object o = v; o instanceof View; o = ((View) o).getParent()) {
            try {
                // getMethod finds public methods only, inherited ones included, and only with no
                // parameters.
                Method m = o.getClass().getMethod(name);
                m.invoke(o);
                return;
            } catch (NoSuchMethodException e) {
                // not this one
            } catch (ReflectiveOperationException e) {
                // A method that exists but fails or cannot be called stops the step instead of
                // trying the next ancestor.
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(idName(v) + " cannot be pulled");
    }

    /**
     * Back goes to what is on top: a pending outside request is cancelled, else the popup closes,
     * else the most recent showing dialog gets the key, else the top activity does.
     */
    private void back() {
        if (outside != null) {
            // Cancelling replies RESULT_CANCELED with no data, as when a user leaves a picker
            // without choosing.
            returnFromOutside(Activity.RESULT_CANCELED, null);
            return;
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                backKey(dialogs.get(i).getWindow().getDecorView());
                return;
            }
        }
        if (top() == null) {
            throw new IllegalStateException("the app is closed");
        }
        backKey(top().getWindow().getDecorView());
    }

    /**
     * Down and up go to the window's decor view, where a device delivers keys, so dialogs and
     * activities handle back by their own code.
     */
    private void backKey(View window) {
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** A file answers a picker or capture with it; any other text answers with the text. */
    private void answer(String arg) {
        if (outside == null) {
            throw new IllegalStateException("nothing outside the app is waiting for an answer");
        }
        // A path that names an existing file answers with that file; any other text, e.g. "answer
        // hello", answers with the text.
        File file = new File(arg);
        Intent data = new Intent();
        if (file.isFile()) {
            // A request that named an output Uri gets the file's bytes written into it and a null
            // data Intent.
            Uri out = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) {
                try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
                    Files.copy(file.toPath(), os);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot write " + out, e);
                }
                data = null;
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.intent.getAction())) {
                // a camera given no file to write answers with the picture in "data"
                data.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            } else {
                // A picker gets a file Uri with an absolute path, whatever path the step gave.
                data.setData(Uri.fromFile(file.getAbsoluteFile()));
            }
        } else {
            data.putExtra(Intent.EXTRA_TEXT, arg);
        }
        returnFromOutside(Activity.RESULT_OK, data);
    }

    private void returnFromOutside(int resultCode, Intent data) {
        // outside is cleared before uncover and host run so neither sees the request as still on
        // top.
        Outside o = outside;
        outside = null;
        // The result is queued only when one was asked for and an activity made the request;
        // uncover delivers it.
        if (o.requestCode >= 0 && o.caller != null) {
            o.caller.results.add(new Object[]{o.requestCode, resultCode, data});
        }
        if (!stack.isEmpty()) {
            uncover(stack.get(stack.size() - 1));
        }
        // Handles whatever the returning activity starts or finishes while it resumes.
        host();
    }

    /** Lets MS of time pass on the main looper in small slices, real time included, so network answers land. */
    private void pass(long ms) {
        // Slices of 20 ms with a shorter last one: pass(50) runs 20, 20 and 10 ms.
        for (long t = 0; t < ms; t += SLICE) {
            // The real sleep gives background threads time to deliver before the looper idles over
            // what they posted.
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(SLICE, ms - t)));
            host();
            if (top() != null) {
                surfaces(top().getWindow().getDecorView());
            }
            clock += Math.min(SLICE, ms - t);
            // Draws when the clock crosses a multiple of 100: at 100, 200 and so on with full
            // slices, so drawable animations advance.
            if (clock % 100 < SLICE && top() != null) {
                draw();
            }
        }
    }

    /** The display's part: each TextureView shown on the top screen gets a surface once, as a device's renderer hands it one. */
    private void surfaces(View v) {
        if (!v.isShown()) {
            return;
        }
        // Marked only once a listener is set, so a TextureView whose listener arrives later is
        // handed its surface on a later slice; add returns false on repeats.
        if (v instanceof TextureView && ((TextureView) v).getSurfaceTextureListener() != null && surfaced.add(v)) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), v.getWidth(), v.getHeight());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** After a step: at least 300 ms, longer while the app's HTTP calls are running (up to 10 s). */
    private void settle() {
        // With t counting simulated time: 15 slices when idle, more while calls run, stopping at
        // 10 s even if calls never end.
        for (long t = 0; t < 300 || (busy() && t < 10000); t += SLICE) {
            pass(SLICE);
        }
        // One more slice after the last call ends, so callbacks its answer posted run before the
        // screen is taken.
        pass(SLICE);
    }

    private boolean busy() {
        try {
            // Looked up by name, so when the class or its methods are not there the app counts as
            // idle.
            Class<?> utils = Class.forName("okhttp.OkHttpUtils", true, getClass().getClassLoader());
            Object instance = utils.getMethod("getInstance").invoke(null);
            Dispatcher d = ((okhttp3.OkHttpClient) utils.getMethod("getOkHttpClient").invoke(instance)).dispatcher();
            // Queued calls count too, so a call waiting for a free connection keeps the run
            // waiting.
            return d.runningCallsCount() + d.queuedCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(SLICE);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching InterruptedException clears.
            Thread.currentThread().interrupt();
        }
    }

    /** The host's part: started services, started activities, finished activities, until nothing is left. */
    private void host() {
        // Repeats until a pass changes nothing, because each action can cause more: an onCreate
        // may start a service, a returned result may start another activity.
        boolean again = true;
        while (again) {
            again = false;
            Intent svc;
            while ((svc = shadowOf(app).getNextStartedService()) != null) {
                startService(svc);
                again = true;
            }
            while ((svc = shadowOf(app).getNextStoppedService()) != null) {
                // Stopping a service that was never started here is ignored.
                ServiceController<? extends Service> c = services.remove(svc.getComponent().getClassName());
                if (c != null) {
                    c.destroy();
                }
            }
            // A copy of the keys, since destroyed services are removed while iterating.
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    services.remove(name).destroy();
                }
            }
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                open(started.intent, started.requestCode);
                again = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                // Closes one finished activity per pass from the top down and starts over, since
                // close shifts the indices and resumes the one below.
                if (stack.get(i).activity.isFinishing()) {
                    close(i);
                    again = true;
                    break;
                }
            }
        }
    }

    private void startService(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // An Intent without a component has no name to look up, so it is reported as outside.
        ServiceController<? extends Service> c = name == null ? null : services.get(name);
        if (c == null) {
            Class<?> cls = load(name);
            if (cls == null || !Service.class.isAssignableFrom(cls)) {
                System.out.println("  outside: service " + intent);
                return;
            }
            @SuppressWarnings("unchecked")
            Class<Service> sc = (Class<Service>) cls;
            // A new service is created once; every later start of the same class only calls
            // onStartCommand again.
            c = Robolectric.buildService(sc, intent).create();
            services.put(name, c);
        }
        c.withIntent(intent).startCommand(0, ++startIds);
    }

    private Class<?> load(String name) {
        try {
            // Loads without initializing, so checking a name runs no static initializer.
            return name == null ? null : Class.forName(name, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens an Intent the app started, as a device would: an activity of the app goes on the
     * stack; anything else becomes the pending outside request.
     */
    private void open(Intent intent, int requestCode) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            // An implicit Intent counts as the app's only when it resolves into the app's own
            // package.
            if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        Class<?> cls = c == null ? null : load(c.getClassName());
        // The current top, which becomes the new activity's caller and the one it covers.
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            outside = new Outside();
            outside.intent = intent;
            outside.requestCode = requestCode;
            outside.caller = caller;
            System.out.println("  outside: " + describe(intent) + (requestCode >= 0 ? " (waits for an answer)" : ""));
            if (caller != null) {
                // Another app on top pauses and stops the caller; it stays stopped until the
                // request is answered.
                cover(caller);
            }
            return;
        }
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(c, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: a standard activity
        }
        // Any launch mode other than standard, or the SINGLE_TOP flag, reuses a top activity of
        // the same class instead of stacking a second one.
        boolean singleTop = launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (singleTop && caller != null && caller.activity.getClass() == cls && !caller.activity.isFinishing()) {
            // The reused activity is paused, given the Intent through onNewIntent, and resumed.
            caller.controller.pause().newIntent(intent).resume();
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Finishes the first instance of the class from the bottom and every entry above it,
            // itself included; host closes them later and a new instance is pushed.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).activity.getClass() == cls) {
                    for (int j = i; j < stack.size(); j++) {
                        stack.get(j).activity.finish();
                    }
                    break;
                }
            }
        }
        if (caller != null && caller.resumed) {
            caller.controller.pause();
        }
        @SuppressWarnings("unchecked")
        Class<Activity> ac = (Class<Activity>) cls;
        Entry e = new Entry();
        // The entry is pushed before setup, so top() already names it while its create, start and
        // resume run.
        e.controller = Robolectric.buildActivity(ac, intent);
        e.activity = e.controller.get();
        e.caller = caller;
        e.requestCode = requestCode;
        stack.add(e);
        e.controller.setup();
        e.resumed = true;
        // The caller is stopped only after the new activity is resumed, the same order as on a
        // device.
        if (caller != null && caller.resumed) {
            caller.controller.stop();
            caller.resumed = false;
        }
    }

    private void cover(Entry e) {
        if (e.resumed) {
            e.controller.pause().stop();
            e.resumed = false;
        }
    }

    private void uncover(Entry e) {
        // A resumed entry needs nothing, and a finishing one is about to be closed.
        if (e.resumed || e.activity.isFinishing()) {
            return;
        }
        e.controller.restart();
        for (Object[] r : e.results) {
            // Queued results are delivered after restart and before resume, where a device calls
            // onActivityResult.
            shadowOf(e.activity).callOnActivityResult((Integer) r[0], (Integer) r[1], (Intent) r[2]);
        }
        e.results.clear();
        e.controller.resume();
        e.resumed = true;
    }

    /** Destroys a finished activity; if it was on top, the one below comes back with its result. */
    private void close(int i) {
        Entry e = stack.remove(i);
        // A result goes back only when one was asked for and the caller is still open.
        if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
            ShadowActivity sa = shadowOf(e.activity);
            e.caller.results.add(new Object[]{e.requestCode, sa.getResultCode(), sa.getResultIntent()});
        }
        if (e.resumed) {
            e.controller.pause();
        }
        // After the removal, i equals the size only when the closed entry was the top; e.g. stack
        // [A, B] with B closing gives i = 1 and size 1, so A resumes.
        if (i == stack.size() && !stack.isEmpty() && outside == null) {
            uncover(stack.get(stack.size() - 1));
        }
        // Stop and destroy come after the one below resumes, mirroring a device.
        if (e.resumed) {
            e.controller.stop();
        }
        e.controller.destroy();
    }

    private static String describe(Intent intent) {
        // A null action prints as "null"; type, data, component and extras follow only when set.
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getType() != null) {
            sb.append(" type ").append(intent.getType());
        }
        if (intent.getData() != null) {
            sb.append(" ").append(intent.getData());
        }
        if (intent.getComponent() != null) {
            sb.append(" ").append(intent.getComponent().getClassName());
        }
        if (intent.getExtras() != null) {
            for (String k : intent.getExtras().keySet()) {
                Object v = intent.getExtras().get(k);
                // An Intent inside the extras, such as a chooser's target, is described
                // recursively in brackets.
                sb.append(" ").append(k).append("=").append(v instanceof Intent ? "[" + describe((Intent) v) + "]" : v);
            }
        }
        return sb.toString();
    }

    /** Prints the screen, saves its PNG and records it. */
    private Screen show(String step) {
        int n = screens.size();
        // The fourth screen of "click btn_login" is named "03-click-btn_login": runs of other
        // characters become '-', trailing dashes are dropped.
        String name = String.format("%02d-%s", n, step.replaceAll("[^A-Za-z0-9_]+", "-").replaceAll("-+$", ""));
        if (name.length() > 60) {
            name = name.substring(0, 60);
        }
        List<String> lines = new ArrayList<>();
        String activity = top() == null ? "(none)" : top().getClass().getName();
        // A pending outside request replaces the activity name, since it covers the app.
        if (outside != null) {
            activity = "outside: " + describe(outside.intent);
        }
        if (top() != null) {
            texts(top().getWindow().getDecorView(), "  ", lines);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                lines.add("dialog " + d.getClass().getName() + ":");
                texts(d.getWindow().getDecorView(), "    ", lines);
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            lines.add("popup:");
            texts(popup.getContentView().getRootView(), "    ", lines);
        }
        // Only a toast newer than the last one reported is printed, so a toast shows up once.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            if (toast.getView() != null) {
                List<String> t = new ArrayList<>();
                // A custom toast view is measured and laid out so its texts have a size and are
                // printed.
                toast.getView().measure(0, 0);
                toast.getView().layout(0, 0, toast.getView().getMeasuredWidth(), toast.getView().getMeasuredHeight());
                texts(toast.getView(), "", t);
                lines.add("toast: " + String.join(" ", t));
            } else {
                lines.add("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        // With no activity open nothing is drawn and png stays null.
        File png = top() == null ? null : new File(dir, name + ".png");
        if (png != null) {
            save(png);
        }
        System.out.println("== " + name + "\nscreen: " + activity);
        for (String line : lines) {
            System.out.println(line);
        }
        if (png != null) {
            System.out.println("png: " + png.getPath());
        }
        Screen s = new Screen(step, activity, lines, png);
        screens.add(s);
        return s;
    }

    private void texts(View v, String indent, List<String> out) {
        // Robolectric's WebView lays out at no size: it has a page to print all the same.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 && v.getHeight() == 0 && v.isLaidOut() && !(v instanceof WebView)) {
            return;
        }
        String id = idName(v);
        String label = id == null ? "" : id + ": ";
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            // An empty field shows its hint in brackets; an empty field without a hint still
            // prints as "".
            if (v instanceof EditText && text.isEmpty() && tv.getHint() != null) {
                out.add(indent + label + "[hint \"" + tv.getHint() + "\"]");
            } else if (!text.isEmpty() || v instanceof EditText) {
                // Checkable views such as CheckBox add " (checked)" when checked.
                out.add(indent + label + "\"" + text + "\"" + (v instanceof Checkable && ((Checkable) v).isChecked() ? " (checked)" : ""));
            }
        } else if (v instanceof ImageView && id != null) {
            out.add(indent + label + (((ImageView) v).getDrawable() != null ? "[image]" : "[no image]"));
        } else if (v instanceof BGABanner && id != null) {
            out.add(indent + label + "[" + ((BGABanner) v).getItemCount() + " items]");
        } else if (v instanceof ViewPager && id != null) {
            ViewPager p = (ViewPager) v;
            out.add(indent + label + "[" + (p.getAdapter() == null ? 0 : p.getAdapter().getCount()) + " pages]");
        } else if (v instanceof MapView && id != null) {
            AMap map = ((MapView) v).getMap();
            out.add(indent + label + "[" + map.getMarkers().size() + " markers, " + map.getCircles().size() + " circles]");
        } else if (v instanceof AdapterView && id != null) {
            out.add(indent + label + "[" + ((AdapterView<?>) v).getCount() + " rows]");
        } else if (v instanceof WebView && id != null) {
            out.add(indent + label + "[page " + ((WebView) v).getUrl() + "]");
        } else if (v instanceof RecyclerView && id != null) {
            RecyclerView r = (RecyclerView) v;
            out.add(indent + label + "[" + (r.getAdapter() == null ? 0 : r.getAdapter().getItemCount()) + " items]");
        }
        // Children are always visited, so the rows of a listed AdapterView print their own texts
        // below its row count.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), indent, out);
            }
        }
    }

    /** A view's id name, from the app's and Android's R classes. */
    private String idName(View v) {
        // Built on first use from the static int fields of the app's R$id and android.R$id; a
        // missing class stops the run.
        if (ids.isEmpty()) {
            for (String r : new String[]{app.getPackageName() + ".R$id", "android.R$id"}) {
                try {
                    for (Field f : Class.forName(r, true, getClass().getClassLoader()).getFields()) {
                        ids.put(f.getInt(null), f.getName());
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Null for views with no id or an id neither class declares.
        return ids.get(v.getId());
    }

    private void save(File png) {
        try (FileOutputStream os = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 has no effect; the display is redrawn fresh for
            // the file.
            draw().compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            throw new IllegalStateException("cannot save " + png, e);
        }
    }

    /**
     * The display: draws the top activity, then each showing dialog and the popup where their
     * windows sit. Drawn every 100 ms while time passes, so drawable animations (Glide's fades) run.
     */
    private Bitmap draw() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        if (display == null || display.getWidth() != w || display.getHeight() != h) {
            display = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(display);
        canvas.drawColor(Color.WHITE);
        List<View> roots = roots();
        // Roots are drawn bottom first, the reverse of roots(), so dialogs and the popup land on
        // the activity.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // A window with no size is skipped.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            int x = 0;
            int y = 0;
            // The last root, the activity, always sits at 0,0; other windows are placed by their
            // gravity and offsets.
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams && i < roots.size() - 1) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // Dims whatever was drawn below, e.g. dimAmount 0.5 gives alpha 127.
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                int g = Gravity.getAbsoluteGravity(lp.gravity, root.getLayoutDirection());
                x = place(g & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, w, root.getWidth(), lp.x);
                y = place(g & Gravity.VERTICAL_GRAVITY_MASK, Gravity.CENTER_VERTICAL, Gravity.BOTTOM, h, root.getHeight(), lp.y);
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        return display;
    }

    /**
     * Centred: room 1080, size 800, offset 0 gives 140; right or bottom: room 1080, size 800,
     * offset 20 gives 260; otherwise the offset itself.
     */
    private static int place(int g, int center, int end, int room, int size, int offset) {
        if (g == center) {
            return (room - size) / 2 + offset;
        }
        return g == end ? room - size - offset : offset;
    }

    /** A tap on a seek bar's track at PERCENT of its length (down and up there), which seeks as on a device. */
    private void seek(View v, int percent) {
        long t = SystemClock.uptimeMillis();
        // The point at PERCENT of the track between the paddings: width 400, paddings 20 and 20,
        // 25% gives 20 + 360 * 0.25 = 110.
        float x = v.getPaddingLeft() + (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) * percent / 100f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    /**
     * The device's decoder for MediaPlayer: a stream's length, read by ffprobe; a stream it cannot
     * read fails once started.
     */
    private static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        File media = null;
        try {
            // The data source's path or URL is read from DataSource's private field.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String uri = (String) f.get(source);
            media = File.createTempFile("media", null);
            // A source with "://" is opened as a URL, anything else as a local file path; the
            // bytes are copied to the temp file.
            try (InputStream in = uri.contains("://") ? new URL(uri).openStream() : new FileInputStream(uri)) {
                Files.copy(in, media.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                    media.getPath()).redirectErrorStream(true).start();
            String seconds = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            // ffprobe prints the duration in seconds, so "12.345" becomes 12345 ms.
            return new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(seconds.trim()) * 1000), 0);
        } catch (Exception e) {
            System.out.println("  cannot decode: " + e);
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(0, 0);
            // The default events are cleared so the only scheduled event is the error at offset 0.
            info.events.clear();
            info.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        } finally {
            if (media != null) {
                // The copy is deleted whether decoding worked or not.
                media.delete();
            }
        }
    }

    /** A page a ViewPager keeps alive beside the one it shows: off the screen, so what it holds is found last. */
    private static boolean offPage(View v) {
        // A pager's shown page starts at its scroll x: with pages 1080 wide and page 1 shown,
        // scroll x is 1080, so page 0 at left 0 is off page.
        return v.getParent() instanceof ViewPager && v.getLeft() != ((ViewPager) v.getParent()).getScrollX();
    }
}
