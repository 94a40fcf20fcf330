package app.useragent;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.webkit.WebSettings;

import androidx.core.util.Consumer;

import com.vungle.warren.VungleLogger;
import com.vungle.warren.model.j_2;
import com.vungle.warren.persistence.h_2;
import com.vungle.warren.v1_2;

public final class UserAgentTask implements Runnable {

    public final  Consumer callback;
    public final UserAgentSource source;

    public UserAgentTask(UserAgentSource source, v1_2 callback) {
        this.source = source;
        // The given v1_2 is stored as a Consumer, so it must be one.
        this.callback = callback;
    }

    // Reads the default WebView user agent, hands it to the callback and stores it;
    // if reading it fails, the callback receives null.
    @Override
    public final void run() {
        Context context = this.source.context;
        h_2 persistence = this.source.persistence;
        // The tag is taken from UserAgentTag's name, not from this class.
        String tag = UserAgentTag.class.getSimpleName();
        Consumer acceptor = this.callback;
        String userAgent = null;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
            // The callback runs before the value is stored; if storing fails, it is not called again.
            acceptor.accept(userAgent);
            j_2 cookie = new j_2("userAgent");
            cookie.d(userAgent, "userAgent");
            persistence.w(cookie);
        } catch (Exception e) {
            if (e instanceof com.vungle.warren.persistence.c_2.a_2) {
                VungleLogger.d(tag, "Ran into database issue");
            }
            if (e instanceof AndroidRuntimeException) {
                VungleLogger.d(tag, "WebView could be missing here");
            }
            if (userAgent == null) {
                acceptor.accept(null);
            }
        }
    }

}
