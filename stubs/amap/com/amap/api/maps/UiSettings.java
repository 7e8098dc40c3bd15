// Stand-in for the AMap SDK's UiSettings: the map's on-screen controls. The plain stand-in map shows
// no controls; the setting is only kept.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
