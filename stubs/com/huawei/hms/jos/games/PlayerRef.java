// Stand-in for HMS Core (not available here): the player of one row of a DataHolder.
package com.huawei.hms.jos.games;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

public class PlayerRef extends DataBufferRef implements Player {
    public PlayerRef(DataHolder dataHolder, int dataRow) {
        super(dataHolder, dataRow);
    }
}
