// Stand-in for HMS Core (not available here): a game player.
package com.huawei.hms.jos.games;

public interface Player {
}
