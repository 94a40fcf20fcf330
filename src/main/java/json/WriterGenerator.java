/*
 * Adapts a Gson JsonWriter to the google-api-client JsonGenerator, forwarding each write call to
 * the matching JsonWriter method with no buffering or state of its own. Calls must follow JSON
 * structure as JsonWriter enforces it: a field name before each value inside an object, and start
 * and end calls balanced, or JsonWriter throws IllegalStateException.
 */
package json;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import com.google.api.client.json.JsonGenerator;
import com.google.gson.stream.JsonWriter;

public final class WriterGenerator extends JsonGenerator {
    public final StreamJsonFactory factory;
    public final JsonWriter writer;

    public WriterGenerator(StreamJsonFactory factory, JsonWriter writer) {
        this.factory = factory;
        this.writer = writer;
        // Lenient mode lets JsonWriter accept more than one top-level value and NaN or infinite
        // numbers, which strict mode rejects.
        writer.setLenient(true);
    }

    @Override
    public void close() throws IOException {
        // JsonWriter closes the wrapped writer and then throws IOException if the document was
        // left incomplete.
        writer.close();
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public StreamJsonFactory getFactory() {
        return factory;
    }

    @Override
    public void writeStartArray() throws IOException {
        writer.beginArray();
    }

    @Override
    public void writeEndArray() throws IOException {
        writer.endArray();
    }

    @Override
    public void writeStartObject() throws IOException {
        writer.beginObject();
    }

    @Override
    public void writeEndObject() throws IOException {
        writer.endObject();
    }

    @Override
    public void writeFieldName(String name) throws IOException {
        writer.name(name);
    }

    @Override
    public void writeNull() throws IOException {
        writer.nullValue();
    }

    @Override
    public void writeString(String value) throws IOException {
        writer.value(value);
    }

    @Override
    public void writeBoolean(boolean state) throws IOException {
        writer.value(state);
    }

    @Override
    public void writeNumber(int v) throws IOException {
        writer.value(v);
    }

    @Override
    public void writeNumber(long v) throws IOException {
        writer.value(v);
    }

    @Override
    public void writeNumber(BigInteger v) throws IOException {
        writer.value(v);
    }

    @Override
    public void writeNumber(float v) throws IOException {
        writer.value(v);
    }

    @Override
    public void writeNumber(double v) throws IOException {
        writer.value(v);
    }

    @Override
    public void writeNumber(BigDecimal v) throws IOException {
        writer.value(v);
    }

    @Override
    public void writeNumber(String encodedValue) throws IOException {
        // jsonValue writes the text as-is, without quoting or validation, so "12.50" appears in
        // the output exactly as 12.50.
        writer.jsonValue(encodedValue);
    }
}
