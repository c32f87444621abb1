package com.yao.guang.adcore.global;

/**
 * The kind of ad a source serves, by the type code of its config.
 */
public enum AdSourceType {
    OTHER(0),
    BANNER(1),
    FEED(2),
    REWARD_VIDEO(3),
    FULL_VIDEO(4);

    private final int type;

    AdSourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
