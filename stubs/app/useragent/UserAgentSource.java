package app.useragent;

import android.content.Context;

import com.vungle.warren.persistence.h_2;

/** Stand-in for the Vungle SDK's API client (compiled into app.useragent): what UserAgentTask reads from. */
public class UserAgentSource {
    public final Context context;
    public final h_2 persistence;

    public UserAgentSource(Context context, h_2 persistence) {
        this.context = context;
        this.persistence = persistence;
    }
}
