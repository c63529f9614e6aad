/*
 * Stand-in for the phone and its user (not part of the app): runs the app under Robolectric from
 * the manifest's launcher activity, with the payments server stand-in started on this machine and
 * the app pointed at it, and takes a person's actions, one a line (README, "Start"):
 *   type <id> <text>     type text into the view with that id ($sms: the last login code sent)
 *   click <id or text>   click a view by its id, or the first visible view showing that text
 *   pick <id> <index>    pick an item of a list, spinner or recycler view
 *   button <positive|negative|neutral|text>   press a dialog's button
 *   back | wait <ms> | screen | png <file> | # comment
 * It keeps a stack of the started activities and runs the main looper between actions, so that
 * replies and timers arrive.
 */
package standin.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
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

    public Phone(PrintStream out) {
        this.out = out;
    }

    /** Starts the server stand-in, points the app at it and launches the launcher activity. */
    public void start() throws Exception {
        server = new PaymentsServer(0);
        Seed.seed(server, System.getProperty("apan.standin.mobile", Seed.MOBILE));
        server.start();
        System.setProperty("apan.baseUrl", server.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                info.activityInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        open(launcher);
        settle(2500);
    }

    public void stop() {
        if (server != null) server.stop();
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
                String text = words.length > 2 ? words[2] : "";
                view.setText(text.replace("$sms", server.lastLoginCode()));
                break;
            }
            case "click":
                clickable(find(arg)).performClick();
                break;
            case "pick":
                pick(find(words[1]), Integer.parseInt(words[2]));
                break;
            case "button":
                button(arg);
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
            default:
                throw new IllegalArgumentException("unknown action: " + words[0]);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the main looper and the clock for about ms milliseconds, opening started activities. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followIntents();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void followIntents() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                out.println("[phone] handed to another app: " + intent);
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.get(0).get().finish();
                dropFinished();
            }
            open(intent);
        }
        if (dropFinished() && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
    }

    private boolean dropFinished() {
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).pause().stop().destroy();
                dropped = true;
            }
        }
        return dropped;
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

    private static View clickable(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v.isClickable() ? v : view;
    }

    private void pick(View view, int index) {
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(index);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getAdapter().getItemId(index));
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.scrollToPosition(index);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
            if (holder == null) throw new IllegalArgumentException("no item " + index);
            clickable(holder.itemView).performClick();
        } else {
            throw new IllegalArgumentException("not a list: " + view);
        }
    }

    private void button(String which) {
        Dialog dialog = dialog();
        if (dialog == null) throw new IllegalStateException("no dialog");
        int button = which.equals("positive") ? -1 : which.equals("negative") ? -2 : which.equals("neutral") ? -3 : 0;
        View view = null;
        if (button != 0 && dialog instanceof AlertDialog) view = ((AlertDialog) dialog).getButton(button);
        if (button != 0 && dialog instanceof android.support.v7.app.AlertDialog) view = ((android.support.v7.app.AlertDialog) dialog).getButton(button);
        if (view == null) view = find(which);
        clickable(view).performClick();
    }

    private void screen() {
        Activity top = top();
        out.println("[screen] activity " + (top == null ? "none" : top.getClass().getName()));
        if (ShadowToast.getTextOfLatestToast() != null) out.println("[screen] toast: " + ShadowToast.getTextOfLatestToast());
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
