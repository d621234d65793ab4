/*
 * Loads the native CpuAffinityDelegate library once, when the class loads, and exposes its two
 * native calls.
 */
package com.pridevel.azurlane;

public class CpuAffinityDelegate {
    static {
        System.loadLibrary("CpuAffinityDelegate");
    }

    public static native void  bindToCpu(int cpuIndex);

    public static native int genKey(int value);
}
