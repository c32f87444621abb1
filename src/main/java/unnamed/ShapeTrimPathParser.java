/*
 * Parses one Lottie trim-path object into a ShapeTrimPath. It reads start, end and offset as
 * animatable numbers, plus the name, type and hidden flag; missing keys leave null or false.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;

public class ShapeTrimPathParser  {

  /**
   * Order matters: each name's index is the matching case number in parse.
   */
  public static JsonReader.Options NAMES = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

  public static ShapeTrimPath parse(JsonReader reader, CompositionData composition) throws EOFException  {
    String name = null;
    ShapeTrimPath.Type type = null;
    AnimatableNumber start = null;
    AnimatableNumber end = null;
    AnimatableNumber offset = null;
    boolean hidden = false;

    // Reads fields only; the caller must already have opened the object and closes it afterwards.
    // Unknown keys are skipped.
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          start = NumberValueParser.parse(reader, composition, false);
          break;
        case 1:
          end = NumberValueParser.parse(reader, composition, false);
          break;
        case 2:
          offset = NumberValueParser.parse(reader, composition, false);
          break;
        case 3:
          name = reader.nextString();
          break;
        case 4:
          type = ShapeTrimPath.Type.forId(reader.nextInt());
          break;
        case 5:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeTrimPath(name, type, start, end, offset, hidden);
  }
}
