/*
 * Exposes each row of a DataHolder as an Achievement; every get builds a new AchievementRef over
 * the same holder at that position.
 */
package com.huawei.hms.jos.games.achievement;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;

/**
 * 成就批量读取工具类
 */
public final class AchievementBuffer extends AbstractDataBuffer<Achievement> {
    public AchievementBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public final Achievement get(int position) {
        return new AchievementRef(mDataHolder, position);
    }
}
