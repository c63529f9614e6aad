/*
 * Stand-in for the phone and its user (not part of the app): runs the app under Robolectric from
 * the manifest's launcher activity, with the payments server stand-in started on this machine and
 * the app pointed at it, and takes a person's actions, one a line (README, "Start"):
 *   type <id> <text>     type text into the view with that id ($sms: the last login code sent)
 *   click <id or text>   click a view by its id, or the first visible view showing that text (a list's row: its item click)
 *   pick <id> <index>    pick an item of a list, spinner or recycler view
 *   button <positive|negative|neutral|text>   press a dialog's button
 *   draw <id> <cells>    a finger over a 3x3 grid laid on the view, through cells 1-9 (a pattern lock)
 *   scan <text>          the camera reads a code (handed to the scanner screen's result handler)
 *   script <name.method> [args | ...]   the page's script calls the app's JavaScript interface
 *   restart              the user closes the app (all its activities) and opens it again from the launcher
 *   rotate               the screen turns: the top activity is recreated from its saved state
 *   location <lat> <lng> the device's GPS fix
 *   push <title> | <body>   Firebase hands a data message to the app's messaging service
 *   server menu <version> | server update optional|mandatory <message> | server end-sessions
 *                        the server's operators (see operate)
 *   back | wait <ms> | screen | png <file> | # comment
 * It keeps a stack of the started activities and runs the main looper between actions, so that
 * replies and timers arrive.
 */
package standin.phone;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.PaymentsServer;
import standin.server.Seed;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out;
    private PaymentsServer server;
    private final java.util.Map<WebView, String> loadedPages = new java.util.WeakHashMap<>();

    public Phone(PrintStream out) {
        this.out = out;
    }

    /** Starts the server stand-in, points the app at it and launches the launcher activity. */
    public void start() throws Exception {
        server = new PaymentsServer(0);
        Seed.seed(server, System.getProperty("apan.standin.mobile", Seed.MOBILE));
        server.start();
        System.setProperty("apan.baseUrl", server.baseUrl());
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Animations off, as the developer setting does: endless ones would keep the looper busy.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        launch();
    }

    /** Opens the launcher activity, as its icon does, and waits out its splash. */
    private void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        open(launcher);
        // The launcher screen hands on after its own timer (about 3 s of real time).
        for (int i = 0; i < 40 && stack.size() == 1 && !stack.get(0).get().isFinishing(); i++) settle(250);
        settle(500);
    }

    /** Closes the app (its dialogs and activities, top first) and stops the server stand-in. */
    public void stop() {
        close();
        if (server != null) server.stop();
    }

    private void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        for (int i = stack.size() - 1, top = i; i >= 0; i--) {
            try {
                if (i == top) stack.remove(i).pause().stop().destroy();
                else stack.remove(i).destroy();
            } catch (RuntimeException e) {
                out.println("[phone] closing: " + e);
            }
        }
    }

    public void run(BufferedReader actions) throws Exception {
        String line;
        while ((line = actions.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                act(line);
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                out.println("[phone] " + e + (cause == e ? "" : ", caused by " + cause));
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.solmevo") || frame.getClassName().startsWith("app.")) {
                        out.println("[phone]   at " + frame);
                        break;
                    }
                }
            }
            settle(300);
        }
    }

    /** For tests: runs each action as run() does, but lets a failing action throw. */
    public void actions(String... lines) throws IOException {
        for (String line : lines) {
            act(line);
            settle(300);
        }
    }

    public PaymentsServer server() {
        return server;
    }

    public void act(String line) throws IOException {
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (words[0]) {
            case "type": {
                TextView view = (TextView) find(words[1]);
                String text = (words.length > 2 ? words[2] : "").replace("$sms", server.lastLoginCode());
                view.setText("");
                // One key at a time, as a keyboard types: the app's text watchers see each one.
                for (char key : text.toCharArray()) view.append(String.valueOf(key));
                break;
            }
            case "click":
                tap(find(arg));
                break;
            case "pick":
                pick(find(words[1]), Integer.parseInt(words[2]));
                break;
            case "button":
                button(arg);
                break;
            case "scan":
                // The camera: the scanner screen's result handler gets the code, as the library hands it.
                ((ZXingScannerView.ResultHandler) top()).handleResult(new Result(arg, null, null, BarcodeFormat.QR_CODE));
                break;
            case "draw":
                draw(words[1], words[2]);
                break;
            case "script":
                script(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = dialog();
                if (dialog != null) dialog.cancel();
                else top().onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "screen":
                screen();
                break;
            case "png":
                png(arg);
                break;
            case "restart":
                close();
                launch();
                break;
            case "rotate":
                stack.get(stack.size() - 1).recreate();
                settle(300);
                break;
            case "location": {
                // The device's GPS fix, as the last known location that the location service hands out.
                Location here = new Location(LocationManager.GPS_PROVIDER);
                here.setLatitude(Double.parseDouble(words[1]));
                here.setLongitude(Double.parseDouble(words[2]));
                here.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                        .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
                break;
            }
            case "push":
                push(arg.split(" \\| ", 2));
                break;
            case "server":
                operate(words[1], words.length > 2 ? words[2] : "");
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + words[0]);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog on top: the last one shown that is still showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && activityOf(shown.get(i)) == top()) return shown.get(i);
        }
        return null;
    }

    private static Activity activityOf(Dialog dialog) {
        if (dialog.getOwnerActivity() != null) return dialog.getOwnerActivity();
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Runs the main looper and the clock for about ms milliseconds, opening started activities,
     * and on while a request to the server is under way (OkHttp names its thread after the call).
     */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        long limit = end + 20000;
        do {
            if (requestUnderWay()) end = Math.min(limit, System.currentTimeMillis() + 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (top() != null) slideDrawers(top().getWindow().getDecorView());
            if (top() != null) loadPages(top().getWindow().getDecorView());
            followIntents();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Nothing draws here, so a drawer's slide (run from computeScroll while drawing) is moved on by hand. */
    private static void slideDrawers(View view) {
        if (view instanceof DrawerLayout) view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) slideDrawers(group.getChildAt(i));
        }
    }

    /**
     * The browser engine: a page asked of a WebView is "loaded" (its client hears it start and
     * become visible). Robolectric's WebView fetches nothing and runs no script.
     */
    private void loadPages(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(loadedPages.get(web)) && shadowOf(web).getWebViewClient() != null) {
                loadedPages.put(web, url);
                shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                shadowOf(web).getWebViewClient().onPageCommitVisible(web, url);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) loadPages(group.getChildAt(i));
        }
    }

    private static boolean requestUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    private void followIntents() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                out.println("[phone] handed to another app: " + intent);
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> controller : stack) controller.get().finish();
                dropFinished();
            }
            open(intent);
        }
        if (dropFinished() && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
    }

    private boolean dropFinished() {
        boolean dropped = false;
        int top = stack.size() - 1;
        for (int i = top; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                // Only the top one is still resumed; those below it were paused and stopped when covered.
                if (i == top) stack.remove(i).pause().stop().destroy();
                else stack.remove(i).destroy();
                if (i > 0) giveResult(activity, stack.get(i - 1).get());
                dropped = true;
            }
        }
        return dropped;
    }

    /** Hands a finished activity's result to the one below it, if that one started it for a result. */
    private static void giveResult(Activity finished, Activity caller) {
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: no result to hand on
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            out.println("[phone] opened " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            out.println("[phone] no such activity: " + intent);
        }
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View find(String idOrText) {
        View root = root();
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) view = findText(root, idOrText);
        if (view == null) throw new IllegalArgumentException("no view " + idOrText + " on the screen");
        return view;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap: the nearest view that takes clicks gets it, or the list that holds the row runs its item click. */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Firebase: a data message {title, body} handed to the app's messaging service from the manifest. */
    @SuppressWarnings("unchecked")
    private void push(String[] titleAndBody) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        if (info == null) throw new IllegalStateException("no messaging service in the manifest");
        Bundle data = new Bundle();
        data.putString("title", titleAndBody[0]);
        data.putString("body", titleAndBody.length > 1 ? titleAndBody[1] : "");
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            ((FirebaseMessagingService) Robolectric.setupService(type)).onMessageReceived(new RemoteMessage(data));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server's operators: "server menu <version>" publishes a new menu version, "server update
     * optional|mandatory <message>" an update notice, "server end-sessions" ends every session, so that the app's next call is answered -3.
     */
    private void operate(String what, String value) {
        switch (what) {
            case "menu":
                server.menuVersion = Float.parseFloat(value);
                break;
            case "update": {
                String[] kindAndMessage = value.split("\\s+", 2);
                server.updateMandatory = kindAndMessage[0].equals("mandatory");
                server.updateMessage = kindAndMessage[1];
                break;
            }
            case "end-sessions":
                server.endSessions();
                break;
            default:
                throw new IllegalArgumentException("unknown server action: " + what);
        }
    }

    private void pick(View view, int index) {
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(index);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getAdapter().getItemId(index));
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            layOut(list);
            // Scrolled to, as a finger would (a carousel picks the item it settles on), then tapped.
            list.smoothScrollToPosition(index);
            settle(500);
            layOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
            if (holder == null) throw new IllegalArgumentException("no item " + index);
            tap(holder.itemView);
        } else {
            throw new IllegalArgumentException("not a list: " + view);
        }
    }

    private static void layOut(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
    }

    /**
     * A finger drawn over a 3x3 grid of cells laid over the topmost visible view with that id,
     * through the cells named by the digits 1 to 9 (row by row), e.g. "draw pattern 1236".
     */
    private void draw(String id, String cells) {
        View view = findLast(root(), root().getResources().getIdentifier(id, "id", root().getContext().getPackageName()));
        if (view == null) throw new IllegalArgumentException("no view " + id + " on the screen");
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            float x = view.getWidth() * (cell % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (cell / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static View findLast(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View last = findLast(group.getChildAt(i), id);
                if (last != null) found = last;
            }
        }
        return found;
    }

    /**
     * The page's script: calls a method of the JavaScript interface that the app added to the
     * visible WebView, e.g. "script app.makeToast hello | true" (arguments split at " | ").
     */
    private void script(String call, String args) {
        WebView web = (WebView) findType(root(), WebView.class);
        if (web == null) throw new IllegalArgumentException("no web view on the screen");
        String[] names = call.split("\\.", 2);
        Object bridge = shadowOf(web).getJavascriptInterface(names[0]);
        String[] values = args.isEmpty() ? new String[0] : args.split(" \\| ", -1);
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(names[1]) || method.getParameterCount() != values.length) continue;
            Object[] params = new Object[values.length];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < values.length; i++) params[i] = convert(values[i], types[i]);
            try {
                method.setAccessible(true);
                method.invoke(bridge, params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
            }
            return;
        }
        throw new IllegalArgumentException("no method " + call + " with " + values.length + " arguments");
    }

    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.valueOf(value);
        if (type == long.class || type == Long.class) return Long.valueOf(value);
        if (type == float.class || type == Float.class) return Float.valueOf(value);
        if (type == double.class || type == Double.class) return Double.valueOf(value);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value);
        return value;
    }

    private static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findType(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void button(String which) {
        Dialog dialog = dialog();
        if (dialog == null) throw new IllegalStateException("no dialog");
        int button = which.equals("positive") ? -1 : which.equals("negative") ? -2 : which.equals("neutral") ? -3 : 0;
        View view = null;
        if (button != 0 && dialog instanceof AlertDialog) view = ((AlertDialog) dialog).getButton(button);
        if (button != 0 && dialog instanceof android.support.v7.app.AlertDialog) view = ((android.support.v7.app.AlertDialog) dialog).getButton(button);
        if (view == null) view = find(which);
        tap(view);
    }

    private void screen() {
        Activity top = top();
        out.println("[screen] activity " + (top == null ? "none" : top.getClass().getName()));
        if (ShadowToast.getTextOfLatestToast() != null) out.println("[screen] toast: " + ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            out.println("[screen] notification \"" + shadowOf(notification).getContentTitle() + "\" \"" + shadowOf(notification).getContentText() + "\"");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.println("[screen] dialog " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (top != null) print(top.getWindow().getDecorView(), "  ");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            out.println("[screen]" + indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null ? "" : " \"" + text + "\"")
                    + (view instanceof Checkable && ((Checkable) view).isChecked() ? " [checked]" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    private void png(String file) throws IOException {
        View root = root();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("[phone] saved " + file);
    }
}
