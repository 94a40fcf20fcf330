/*
 * Adapts a Gson JsonReader to the google-api-client JsonParser, yielding one JsonToken and its
 * text per nextToken() call. A start token is only peeked; the next call enters the container and
 * pushes a context entry that tracks its latest field name, which end tokens pop and
 * getCurrentName() reads. Numeric getters parse the stored text.
 */
package json;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import com.google.api.client.json.JsonParser;
import com.google.api.client.json.JsonToken;
import com.google.gson.stream.JsonReader;

/**
 * Pulls one token per call to nextToken(). A container is stepped into only on the call after its start
 * token, so skipChildren() can skip it before that happens.
 */
public final class ReaderParser extends JsonParser {
    public final StreamJsonFactory factory;
    public final JsonReader reader;
    /**
     * Null before the first token and after the default case; nextToken() checks it to enter a
     * pending container.
     */
    public JsonToken currentToken;
    /**
     * Brace, bracket, field name, string, or number text exactly as read; the numeric getters
     * parse it.
     */
    public String currentText;
    /**
     * One entry per entered container: the last field name read in it, or null for arrays and for
     * objects before their first name.
     */
    public ArrayList<String> contextStack = new ArrayList<>();

    public ReaderParser(StreamJsonFactory factory, JsonReader reader) {
        this.factory = factory;
        this.reader = reader;
        reader.setLenient(false);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    @Override
    public JsonToken nextToken() throws IOException {
        // step into the container announced by the previous token. currentToken is null before the
        // first token and after input ends, and a switch on null would throw NullPointerException.
        if (currentToken != null) switch (currentToken) {
            case START_ARRAY -> {
                reader.beginArray();
                contextStack.add(null);
            }
            case START_OBJECT -> {
                reader.beginObject();
                contextStack.add(null);
            }
            default -> {

            }
        }

        com.google.gson.stream.JsonToken kind = com.google.gson.stream.JsonToken.END_DOCUMENT;
        try {
            kind = reader.peek();
        } catch (EOFException e) {
            // running out of input yields no token
        }
        // Cases match the peeked kind's ordinal. All but the two start cases consume their token;
        // starts are left for the next call to enter, so skipChildren can still skip them.
        switch (kind.ordinal()) {
            case 8 -> {
                currentText = "null";
                currentToken = JsonToken.VALUE_NULL;
                reader.nextNull();
            }
            case 0 -> {
                currentText = "[";
                currentToken = JsonToken.START_ARRAY;
            }
            case 1 -> {
                currentText = "]";
                currentToken = JsonToken.END_ARRAY;
                contextStack.remove(contextStack.size() - 1);
                reader.endArray();
            }
            case 2 -> {
                currentText = "{";
                currentToken = JsonToken.START_OBJECT;
            }
            case 3 -> {
                currentText = "}";
                currentToken = JsonToken.END_OBJECT;
                contextStack.remove(contextStack.size() - 1);
                reader.endObject();
            }
            case 4 -> {
                currentText = reader.nextName();
                currentToken = JsonToken.FIELD_NAME;
                // Overwrites the top entry, so in {"a":1,"b":2} the current name is "a" until b is
                // read. Names only occur in entered objects, so the stack is not empty here.
                contextStack.set(contextStack.size() - 1, currentText);
            }
            case 6 -> {
                // Numbers are read as text to keep their exact digits; "12" has no '.' and becomes
                // VALUE_NUMBER_INT, while "1.5" becomes VALUE_NUMBER_FLOAT.
                currentText = reader.nextString();
                currentToken = currentText.indexOf('.') == -1 ? JsonToken.VALUE_NUMBER_INT : JsonToken.VALUE_NUMBER_FLOAT;
            }
            case 7 -> {
                if (reader.nextBoolean()) {
                    currentText = "true";
                    currentToken = JsonToken.VALUE_TRUE;
                } else {
                    currentText = "false";
                    currentToken = JsonToken.VALUE_FALSE;
                }
            }
            case 5 -> {
                currentText = reader.nextString();
                currentToken = JsonToken.VALUE_STRING;
            }
            default -> {
                // Clearing both makes nextToken return null and makes the next call enter no
                // container.
                currentText = null;
                currentToken = null;
            }
        }

        return currentToken;
    }

    @Override
    public ReaderParser skipChildren() throws IOException {
        if (currentToken != null) switch (currentToken) {
            case START_ARRAY -> {
                reader.skipValue();
                currentText = "]";
                currentToken = JsonToken.END_ARRAY;
            }
            case START_OBJECT -> {
                reader.skipValue();
                currentText = "}";
                currentToken = JsonToken.END_OBJECT;
            }
            default -> {
            }
        }
        return this;
    }

    @Override
    public StreamJsonFactory getFactory() {
        return factory;
    }

    @Override
    public JsonToken getCurrentToken() {
        return currentToken;
    }

    @Override
    public String getCurrentName() {
        // At the inner START_OBJECT of {"a":{"b":1}} the object is not entered yet, so this still
        // returns "a".
        return contextStack.isEmpty() ? null : contextStack.get(contextStack.size() - 1);
    }

    @Override
    public String getText() {
        return currentText;
    }

    @Override
    public byte getByteValue() throws IOException {
        expectNumber();
        return Byte.parseByte(currentText);
    }

    @Override
    public short getShortValue() throws IOException {
        expectNumber();
        return Short.parseShort(currentText);
    }

    @Override
    public int getIntValue() throws IOException {
        expectNumber();
        return Integer.parseInt(currentText);
    }

    @Override
    public float getFloatValue() throws IOException {
        expectNumber();
        return Float.parseFloat(currentText);
    }

    @Override
    public long getLongValue() throws IOException {
        expectNumber();
        return Long.parseLong(currentText);
    }

    @Override
    public double getDoubleValue() throws IOException {
        expectNumber();
        return Double.parseDouble(currentText);
    }

    @Override
    public BigInteger getBigIntegerValue() throws IOException {
        expectNumber();
        return new BigInteger(currentText);
    }

    @Override
    public BigDecimal getDecimalValue() throws IOException {
        expectNumber();
        return new BigDecimal(currentText);
    }

    /**
     * A string token such as "5" fails here even though its text would parse.
     */
    public void expectNumber() throws IOException {
        if (!(currentToken == JsonToken.VALUE_NUMBER_INT || currentToken == JsonToken.VALUE_NUMBER_FLOAT)) {
            throw new IOException("Token is not a number");
        }
    }
}
