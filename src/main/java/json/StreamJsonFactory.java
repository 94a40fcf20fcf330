package json;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Without a charset, parsers always read UTF-8; writers always use the charset given.
 */
public final class StreamJsonFactory extends y4.b_2 {
    @Override
    public WriterGenerator a(OutputStream out, Charset charset) {
        var writer = new OutputStreamWriter(out, charset);
        return new WriterGenerator(new x6.b_2(writer));
    }

    @Override
    public ReaderParser b(InputStream in) {
        var reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        return new ReaderParser(this, new x6.a_2(reader));
    }

    @Override
    public ReaderParser c(InputStream in, Charset charset) {
        // A null charset falls back to b, so input is read as UTF-8.
        if (charset == null) return b(in);
        var reader = new InputStreamReader(in, charset);
        return new ReaderParser(this, new x6.a_2(reader));
    }
}
