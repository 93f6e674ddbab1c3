/*
 * Holds the default gRPC server host and port for debug and release builds.
 */
package com.fenrivio.text2speech.longrecognize

class SpeedContent {
    companion object {
        const val HOST_DEBUG = "10.32.35.22"
        const val PORT_DEBUG = 8573
        const val HOST_RELEASE = "m-grpc.speech.example"
        const val PORT_RELEASE = 80
    }
}
