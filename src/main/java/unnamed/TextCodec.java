package unnamed;

import com.yao.guang.convert.Convert;

public final class TextCodec {

    /**
     * Decrypts text in Convert's cipher text; any other text passes unchanged.
     */
    public static String convert(String text) {
        String plain = Convert.decrypt(text);
        return plain != null ? plain : text;
    }
}
