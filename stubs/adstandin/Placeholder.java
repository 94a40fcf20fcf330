package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins in stubs/ (no SDK of its own): the plain placeholder that a stand-in ad
 * shows in place of a network's creative, and the main-thread posting through which they report, later,
 * as a network would.
 */
public final class Placeholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    public static void post(Runnable action) {
        MAIN.post(action);
    }

    /** A solid grey box with the word "Ad" in dark text. */
    public static View view(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Puts the placeholder into a banner view, in place of what it held. */
    public static void fill(ViewGroup banner, View.OnClickListener onClick) {
        banner.removeAllViews();
        View view = view(banner.getContext());
        view.setOnClickListener(onClick);
        banner.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the placeholder full screen over the activity; onShown runs once it is up, onClick on a tap
     * (which also closes it), onClosed once it is gone. Null actions are skipped.
     */
    public static void showFullScreen(Activity activity, Runnable onShown, Runnable onClick, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = view(activity);
        view.setOnClickListener(v -> {
            run(onClick);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setOnShowListener(d -> run(onShown));
        dialog.setOnDismissListener(d -> run(onClosed));
        dialog.show();
    }

    /**
     * For SDKs that show from a plain context: over the activity when the context is one, else (no window
     * to show in) reported as shown and then closed, on the main thread.
     */
    public static void showFullScreen(Context context, Runnable onShown, Runnable onClick, Runnable onClosed) {
        if (context instanceof Activity) {
            showFullScreen((Activity) context, onShown, onClick, onClosed);
        } else {
            post(() -> {
                run(onShown);
                run(onClosed);
            });
        }
    }

    /** The application, for SDKs whose calls pass no context (they keep the one given at their start). */
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void run(Runnable action) {
        if (action != null) action.run();
    }
}
