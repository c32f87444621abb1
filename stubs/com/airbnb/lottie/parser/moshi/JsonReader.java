// Stand-in for Lottie's streaming JsonReader: hands on to android.util.JsonReader, with names
// selected from a fixed Options list.
package com.airbnb.lottie.parser.moshi;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

public class JsonReader {

    private final android.util.JsonReader reader;

    public JsonReader(Reader in) {
        reader = new android.util.JsonReader(in);
    }

    public void beginObject() throws EOFException {
        call(() -> {
            reader.beginObject();
            return null;
        });
    }

    public void endObject() throws EOFException {
        call(() -> {
            reader.endObject();
            return null;
        });
    }

    public void beginArray() throws EOFException {
        call(() -> {
            reader.beginArray();
            return null;
        });
    }

    public void endArray() throws EOFException {
        call(() -> {
            reader.endArray();
            return null;
        });
    }

    public boolean hasNext() throws EOFException {
        return call(reader::hasNext);
    }

    public Token peek() throws EOFException {
        return Token.valueOf(call(reader::peek).name());
    }

    /**
     * Reads the next name and returns its index in options, or -1 (the name is consumed; the
     * caller skips its value).
     */
    public int selectName(Options options) throws EOFException {
        // Lottie's Moshi-based reader leaves an unmatched name in place for the caller's skipName
        // and gives -1 when the next token is not a name; this stub always consumes the name and
        // throws, through android.util.JsonReader, when there is none.
        return options.names.indexOf(call(reader::nextName));
    }

    public String nextString() throws EOFException {
        return call(reader::nextString);
    }

    public int nextInt() throws EOFException {
        return call(reader::nextInt);
    }

    public double nextDouble() throws EOFException {
        return call(reader::nextDouble);
    }

    public boolean nextBoolean() throws EOFException {
        return call(reader::nextBoolean);
    }

    public void skipValue() throws EOFException {
        call(() -> {
            reader.skipValue();
            return null;
        });
    }

    private interface Step<T> {
        T run() throws IOException;
    }

    /** An early end of input stays an EOFException; any other read fault is unchecked. */
    private static <T> T call(Step<T> step) throws EOFException {
        try {
            return step.run();
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public enum Token {
        BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
    }

    public static final class Options {
        final List<String> names;

        private Options(List<String> names) {
            this.names = names;
        }

        public static Options of(String... names) {
            return new Options(Arrays.asList(names));
        }
    }
}
