// Stand-in for the uni-app host's plug-in API (no registry serves it).
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
