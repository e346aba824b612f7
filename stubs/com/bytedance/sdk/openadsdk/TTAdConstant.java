/*
 * Stand-in for the ad SDK's constants (stubs/: the ad service is not rebuilt here).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
