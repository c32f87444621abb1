// Stand-in for Lottie's ShapeTrimPath model: a trim path's name, type, start, end, offset and
// hidden flag as parsed.
package com.airbnb.lottie.model.content;

import unnamed.AnimatableNumber;

/**
 * Unlike Lottie's ShapeTrimPath, this stub implements no ContentModel and has no toContent, so it
 * only holds the parsed values and never yields trim path content for drawing.
 */
public class ShapeTrimPath {

    public enum Type {
        SIMULTANEOUSLY,
        INDIVIDUALLY;

        /** The trim type for its id in the animation JSON: 1 or 2. */
        public static Type forId(int id) {
            switch (id) {
                case 1:
                    return SIMULTANEOUSLY;
                case 2:
                    return INDIVIDUALLY;
                default:
                    throw new IllegalArgumentException("Unknown trim path type " + id);
            }
        }
    }

    private final String name;
    private final Type type;
    private final AnimatableNumber start;
    private final AnimatableNumber end;
    private final AnimatableNumber offset;
    private final boolean hidden;

    public ShapeTrimPath(String name, Type type, AnimatableNumber start, AnimatableNumber end,
                         AnimatableNumber offset, boolean hidden) {
        this.name = name;
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public AnimatableNumber getStart() {
        return start;
    }

    public AnimatableNumber getEnd() {
        return end;
    }

    public AnimatableNumber getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }
}
