/*
 * Reads an animatable number from a Lottie JsonReader into an AnimatableNumber of Float keyframes.
 * A bare number, or a number under "k", becomes one keyframe at time 0, and an array under "k"
 * gives one keyframe per object. When isDp is set, values are multiplied by the screen density but
 * times are not. Names other than "k", "t" and "s" are skipped, so unknown fields don't break
 * parsing.
 */
package unnamed;

import android.content.res.Resources;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses an animatable number: {"a":0,"k":10} (fixed), {"a":1,"k":[{"t":0,"s":[0]},...]}
 * (keyframed) or a bare number.
 */
public final class NumberValueParser {

    private static final JsonReader.Options NAMES = JsonReader.Options.of("k");
    private static final JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("t", "s");

    public static AnimatableNumber parse(JsonReader reader, CompositionData composition, boolean isDp)
            throws EOFException {
        // Resources.getSystem() gives the device density without a Context; for example, 10 dp at
        // density 2.75 becomes 27.5.
        float scale = isDp ? Resources.getSystem().getDisplayMetrics().density : 1f;
        if (reader.peek() == JsonReader.Token.NUMBER) {
            return fixed(reader.nextDouble() * scale);
        }
        // An object with no "k" field leaves this list empty.
        List<KeyframeData<Float>> keyframes = Collections.emptyList();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    keyframes = parseKeyframes(reader, scale);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new AnimatableNumber(keyframes);
    }

    private static List<KeyframeData<Float>> parseKeyframes(JsonReader reader, float scale) throws EOFException {
        // A plain number under "k", as in {"k":10}, is treated like the bare form and yields one
        // keyframe at time 0.
        if (reader.peek() == JsonReader.Token.NUMBER) {
            return fixed(reader.nextDouble() * scale).getKeyframes();
        }
        List<KeyframeData<Float>> keyframes = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            float time = 0f;
            // A keyframe object without "s" keeps a null value, and one without "t" gets time 0.
            Float value = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(KEYFRAME_NAMES)) {
                    case 0:
                        time = (float) reader.nextDouble();
                        break;
                    case 1:
                        value = (float) (parseValue(reader) * scale);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Keyframes are kept in the order they appear in the JSON; times are not sorted here.
            keyframes.add(new KeyframeData<>(time, value));
        }
        reader.endArray();
        return keyframes;
    }

    private static double parseValue(JsonReader reader) throws EOFException {
        // "s" may be a number or an array. For [5,7] only 5 is used, and the other elements are
        // skipped so the reader ends just after the array.
        if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
            return reader.nextDouble();
        }
        reader.beginArray();
        double value = reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }

    /**
     * Casts to float and places the single keyframe at time 0.
     */
    private static AnimatableNumber fixed(double value) {
        return new AnimatableNumber(Collections.singletonList(new KeyframeData<>(0f, (float) value)));
    }
}
