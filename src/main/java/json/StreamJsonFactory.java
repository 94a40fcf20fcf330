/*
 * Implements the google-api-client JsonFactory on Gson streaming: each parser method wraps its
 * source in a JsonReader inside a ReaderParser, and each generator method wraps its sink in a
 * JsonWriter inside a WriterGenerator. Every parser and generator holds this factory and returns
 * it from getFactory().
 */
package json;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class StreamJsonFactory extends com.google.api.client.json.JsonFactory {
    @Override
    public WriterGenerator createJsonGenerator(OutputStream out, Charset charset) {
        // Characters are encoded with the caller's charset, and flushing the generator reaches the
        // stream through JsonWriter and this writer.
        var writer = new OutputStreamWriter(out, charset);
        return new WriterGenerator(this, new JsonWriter(writer));
    }

    @Override
    public ReaderParser createJsonParser(InputStream in) {
        // A byte stream given without a charset is decoded as UTF-8.
        var reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        return new ReaderParser(this, new JsonReader(reader));
    }

    @Override
    public ReaderParser createJsonParser(InputStream in, Charset charset) {
        // A null charset falls back to the UTF-8 parser.
        if (charset == null) return createJsonParser(in);
        var reader = new InputStreamReader(in, charset);
        return new ReaderParser(this, new JsonReader(reader));
    }

    @Override
    public ReaderParser createJsonParser(String value) {
        // The string is read through a StringReader, so no charset is involved.
        return createJsonParser(new StringReader(value));
    }

    @Override
    public ReaderParser createJsonParser(Reader reader) {
        return new ReaderParser(this, new JsonReader(reader));
    }

    @Override
    public WriterGenerator createJsonGenerator(Writer writer) {
        return new WriterGenerator(this, new JsonWriter(writer));
    }
}
