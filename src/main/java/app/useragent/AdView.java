/*
 * Describes one ad's controls: closing it; reading its id, placement, url, duration and bid token;
 * checking its state flags; and setting sound and a listener.
 */
package app.useragent;

import androidx.annotation.Nullable;

import app.tasks2.Placement;
import com.vungle.warren.v1_2;

public interface AdView {

    void close();

    double getDuration();

    String getId();

    /**
     * May return null, so callers need to check before use.
     */
    @Nullable
    String getBidToken();

    Placement getPlacement();

    String getUrl();

    boolean isEnabled();

    boolean isReady();

    boolean isPlaying();

    boolean isValid();

    void setListener(v1_2 listener);

    void setSoundEnabled(boolean enabled);
}
