package com.prilanor.fancykey.controller;

import com.parse.ParseConfig;

public enum ParseManager {
    INSTANCE;

    private boolean useSlave;

    public interface ConfigCallback {
        void onCallback();
    }

    // Fetches the Parse config in the background; the callback runs on the main thread either way.
    public void initConfig(final ConfigCallback callback) {
        ParseConfig.getInBackground((config, e) -> callback.onCallback());
    }

    public boolean isUseSlave() {
        return useSlave;
    }

    public void setUseSlave(boolean useSlave) {
        this.useSlave = useSlave;
    }
}
