package json;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import x6.a_2;
import y4.e_2;
import y4.h_2;

/**
 * Pulls one token per call to k(). A container is stepped into only on the call after its start
 * token, so p() can skip it before that happens.
 */
public final class ReaderParser extends e_2 {
    public final StreamJsonFactory factory;
    public final a_2 reader;
    public h_2 currentToken;
    public String currentText;
    /**
     * One entry per container stepped into. It holds the latest field name inside an object, and
     * null inside arrays or before an object's first name.
     */
    public ArrayList<String> contextStack = new ArrayList<>();

    public ReaderParser(StreamJsonFactory factory, a_2 reader) {
        this.factory = factory;
        this.reader = reader;
        reader.d = false;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    @Override
    public h_2 k() throws IOException {
        // step into the container announced by the previous token
        switch (currentToken) {
            // case null is required, since a switch on a null enum otherwise throws
            // NullPointerException. currentToken is null before the first token and after input
            // ends.
            case null -> {

            }
            case START_ARRAY -> {
                reader.a();
                contextStack.add(null);
            }
            case START_OBJECT -> {
                reader.k();
                contextStack.add(null);
            }
            default -> {

            }
        }

        // On end of input, kind keeps this preset value.
        int kind = 10;
        try {
            kind = reader.O();
        } catch (EOFException e) {
            // running out of input yields no token
        }
        switch (n.a_2.c(kind)) {
            case 8 -> {
                currentText = "null";
                currentToken = h_2.VALUE_NULL;
                reader.K();
            }
            case 0 -> {
                currentText = "[";
                currentToken = h_2.START_ARRAY;
            }
            case 1 -> {
                currentText = "]";
                currentToken = h_2.END_ARRAY;
                contextStack.remove(contextStack.size() - 1);
                reader.n();
            }
            case 2 -> {
                currentText = "{";
                currentToken = h_2.START_OBJECT;
            }
            case 3 -> {
                currentText = "}";
                currentToken = h_2.END_OBJECT;
                contextStack.remove(contextStack.size() - 1);
                reader.o();
            }
            case 4 -> {
                currentText = reader.z();
                currentToken = h_2.FIELD_NAME;
                contextStack.set(contextStack.size() - 1, currentText);
            }
            case 6 -> {
                currentText = reader.M();
                // Only a '.' marks a float: "42" is an int, "4.2" a float.
                currentToken = currentText.indexOf('.') == -1 ? h_2.VALUE_NUMBER_INT : h_2.VALUE_NUMBER_FLOAT;
            }
            case 7 -> {
                if (reader.v()) {
                    currentText = "true";
                    currentToken = h_2.VALUE_TRUE;
                } else {
                    currentText = "false";
                    currentToken = h_2.VALUE_FALSE;
                }
            }
            case 5 -> {
                currentText = reader.M();
                currentToken = h_2.VALUE_STRING;
            }
            default -> {
                currentText = null;
                currentToken = null;
            }
        }

        return currentToken;
    }

    @Override
    public ReaderParser p() throws IOException {
        switch (currentToken) {
            case null -> {
            }
            case START_ARRAY -> {
                reader.U();
                currentText = "]";
                currentToken = h_2.END_ARRAY;
            }
            case START_OBJECT -> {
                reader.U();
                currentText = "}";
                currentToken = h_2.END_OBJECT;
            }
            default -> {
            }
        }
        return this;
    }

    public void expectNumber() throws IOException {
        if (!(currentToken == h_2.VALUE_NUMBER_INT || currentToken == h_2.VALUE_NUMBER_FLOAT)) {
            throw new IOException("Token is not a number");
        }
    }
}
