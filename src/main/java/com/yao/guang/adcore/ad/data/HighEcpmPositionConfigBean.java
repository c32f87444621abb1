package com.yao.guang.adcore.ad.data;

import java.util.List;

/**
 * The high-eCPM pool's config: the positions whose ads fill the pool.
 */
public class HighEcpmPositionConfigBean {
    public List<String> adPosIds;
}
