/*
 * Wraps a media type, a declared length and an already-filled okio buffer as an OkHttp response
 * body, so the body is read from memory; each getter returns its constructor value unchanged.
 */
package net.soltezo;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public final class ContentEntry extends ResponseBody {
    /**
     * Reported as given and never checked against the buffer's real size; OkHttp reads -1 as
     * unknown.
     */
    public final long contentLength;
    public final MediaType contentType;
    public final BufferedSource source;

    public ContentEntry(MediaType contentType, long contentLength, Buffer source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final BufferedSource source() {
        return this.source;
    }
}
