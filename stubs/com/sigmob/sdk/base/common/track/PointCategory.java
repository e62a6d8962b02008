// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the categories of tracking points.
package com.sigmob.sdk.base.common.track;

public enum PointCategory {
    INIT("init"),
    REQUEST("request"),
    RESPOND("respond"),
    CLICK("click"),
    REWARD("reward"),
    CLOSE("close"),
    READY("ready"),
    START("start"),
    PLAY("play");

    private final String category;

    PointCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
