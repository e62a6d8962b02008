// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): one ad network the strategy request
// names for a placement, with its options.
package com.sigmob.sdk.base.models;

import java.util.Map;

public class ADStrategy {

    private final String name;
    private final Map<String, Object> options;

    public ADStrategy(String name, Map<String, Object> options) {
        this.name = name;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return name;
    }
}
