package json;

import java.io.IOException;

import x6.b_2;
import y4.c_2;

public final class WriterGenerator extends c_2 {
    public final b_2 writer;

    /**
     * Close and flush only forward to the wrapped writer.
     */
    public WriterGenerator(b_2 writer) {
        this.writer = writer;
        writer.h = true;
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }
}
