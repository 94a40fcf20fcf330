package net.soltezo;

import net.io.DataBuffer;
import net.io.DataSource;

public final class ContentEntry extends ContentBase {
    public final long contentLength;
    public final MediaType contentType;
    public final DataSource source;

    /**
     * The length is stored as given and is never checked against the source.
     */
    public ContentEntry(MediaType contentType, long contentLength, DataBuffer source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public final long getContentLength() {
        return this.contentLength;
    }

    @Override
    public final MediaType getContentType() {
        return this.contentType;
    }

    @Override
    public final DataSource getSource() {
        return this.source;
    }
}
