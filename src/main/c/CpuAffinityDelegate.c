/* JNI side of com.pridevel.azurlane.CpuAffinityDelegate: pins the calling thread to one core. */
#define _GNU_SOURCE
#include <jni.h>
#include <sched.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_pridevel_azurlane_CpuAffinityDelegate_bindToCpu(JNIEnv *env, jclass cls, jint cpuIndex) {
    cpu_set_t set;
    CPU_ZERO(&set);
    CPU_SET(cpuIndex, &set);
    if (sched_setaffinity(0, sizeof(set), &set) != 0) {
        perror("sched_setaffinity");
    }
}
