// Stand-in for HMS Core (not available here): the game achievements API.
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.achievement.AchievementBuffer;

public interface AchievementsClient {
    void increment(String id, int numSteps);

    Task<Boolean> incrementImmediate(String id, int numSteps);

    Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload);

    void reveal(String id);

    Task<Void> revealImmediate(String id);

    void setSteps(String id, int numSteps);

    Task<Boolean> setStepsImmediate(String id, int numSteps);

    void unlock(String id);

    Task<Void> unlockImmediate(String id);

    Task<Intent> getAchievementsIntent();
}
