/*
 * Streams audio chunks to a gRPC speech server and turns each reply into the app's AudioToTextInfo
 * model. start opens the channel and the streaming call, send pushes one Request per AudioInfo
 * into the stored request observer, and end half-closes it. Replies, errors and completion go to
 * the IReceiveStream passed to start. After onError or onCompleted, shutdown clears the channel,
 * stub and request stream, so later send calls do nothing until start runs again. The to* helpers
 * copy proto messages field by field and return null for null input.
 */
package com.fenrivio.text2speech.longrecognize.impl

import android.util.Log
import com.google.protobuf.ByteString
import com.fenrivio.text2speech.longrecognize.AudioInfo
import com.fenrivio.text2speech.longrecognize.AudioToTextInfo
import com.fenrivio.text2speech.longrecognize.InfoAlternative
import com.fenrivio.text2speech.longrecognize.InfoDuration
import com.fenrivio.text2speech.longrecognize.InfoResult
import com.fenrivio.text2speech.longrecognize.InfoWordInfo
import com.fenrivio.text2speech.longrecognize.SpeedContent.Companion.HOST_DEBUG
import com.fenrivio.text2speech.longrecognize.SpeedContent.Companion.HOST_RELEASE
import com.fenrivio.text2speech.longrecognize.SpeedContent.Companion.PORT_DEBUG
import com.fenrivio.text2speech.longrecognize.SpeedContent.Companion.PORT_RELEASE
import com.fenrivio.text2speech.longrecognize.interfaces.IReceiveStream
import com.fenrivio.text2speech.longrecognize.interfaces.ISpeed2Text
import com.lorrimex.stt.BuildConfig
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.grpc.stub.StreamObserver
import request.Speech2Text
import request.SpeechServerGrpc

class Speed2TextImpl : ISpeed2Text {
    private var channel: ManagedChannel? = null
    private var client: SpeechServerGrpc.SpeechServerStub? = null
    private var mIReceiveStream: IReceiveStream? = null
    private var mInputStream: StreamObserver<Speech2Text.Request>? = null

    /**
     * Builds the channel and stub only when they are null and reuses them until shutdown clears
     * them. The host and port come from the stt.grpc.host and stt.grpc.port system properties, and
     * fall back to the debug or release constants by BuildConfig.DEBUG. The channel always uses
     * transport security.
     */
    private fun initParam() {
        if (channel == null) {
            channel =
                ManagedChannelBuilder.forAddress(
                    System.getProperty("stt.grpc.host", if (BuildConfig.DEBUG) HOST_DEBUG else HOST_RELEASE),
                    Integer.getInteger("stt.grpc.port", if (BuildConfig.DEBUG) PORT_DEBUG else PORT_RELEASE)
                )
                    .useTransportSecurity().build()
        }

        if(client == null) {
            client = SpeechServerGrpc.newStub(channel)
        }
    }

    override fun start(receiveStream: IReceiveStream) {
        if (DEBUG) Log.i(TAG, "start:")
        mIReceiveStream = receiveStream
        createStream(receiveStream)
    }

    /**
     * Every call opens a new streaming RPC and overwrites mInputStream. The observer calls the
     * receiveStream captured here, not mIReceiveStream.
     */
    private fun createStream(receiveStream: IReceiveStream) {
        initParam()

        val responseObserver = object : StreamObserver<Speech2Text.Reply> {
            override fun onNext(value: Speech2Text.Reply?) {
                receiveStream.onReceive(toAudioTextInfo(value))
            }

            // Both terminal callbacks call shutdown, so this instance needs start again before
            // send has any effect.
            override fun onError(t: Throwable?) {
                Log.e(TAG, "onError:${t?.message}")
                receiveStream.onError(t)
                shutdown()
            }

            override fun onCompleted() {
                receiveStream.onCompleted()
                shutdown()
            }

        }
        // The returned observer is the outgoing side: send writes to it and end completes it.
        mInputStream = client?.speech2Text(responseObserver)
    }

    /**
     * Returns null for a null reply. Otherwise it copies errMsg, the billed time and every result.
     */
    internal fun toAudioTextInfo(value: Speech2Text.Reply?): AudioToTextInfo? {
        if (value == null)
            return null

        return AudioToTextInfo(value.errMsg, toDuration(value.totalBilledTime), toResultList(value.resultsList))
    }

    /**
     * There are three overloads because Duration, StartTime and EndTime are separate proto types
     * that each carry seconds and nanos.
     */
    private fun toDuration(duration: Speech2Text.Duration?): InfoDuration? {
        if (duration == null)
            return null
        return InfoDuration(duration.seconds, duration.nanos)
    }

    private fun toDuration(duration: Speech2Text.StartTime?): InfoDuration? {
        if (duration == null)
            return null
        return InfoDuration(duration.seconds, duration.nanos)
    }

    private fun toDuration(duration: Speech2Text.EndTime?): InfoDuration? {
        if (duration == null)
            return null
        return InfoDuration(duration.seconds, duration.nanos)
    }

    /**
     * Maps each Sresult in order, so the output keeps the same size and order. An empty list gives
     * an empty list.
     */
    private fun toResultList(list: MutableList<Speech2Text.Sresult>?): List<InfoResult>? {
        if (list == null)
            return null

        val result = ArrayList<InfoResult>()
        list.forEach {
            result.add(toInfoResult(it))
        }
        return result
    }

    private fun toInfoResult(item: Speech2Text.Sresult): InfoResult {
        return InfoResult(toAlternativesList(item.alternativesList), item.languageCode)
    }

    /**
     * Keeps the order of the alternatives. Each one gets its own word list.
     */
    private fun toAlternativesList(alternativesList: MutableList<Speech2Text.Alternative>?): List<InfoAlternative>? {
        if (alternativesList == null)
            return null

        val result = ArrayList<InfoAlternative>()
        alternativesList.forEach {
            result.add(toInfoAlternative(it))
        }
        return result

    }

    private fun toInfoAlternative(item: Speech2Text.Alternative): InfoAlternative {
        return InfoAlternative(item.transcript, item.confidence, toWordInfoList(item.wordsList))
    }

    /**
     * Maps the words in order. Both of their time offsets go through the StartTime and EndTime
     * overloads.
     */
    private fun toWordInfoList(wordInfoList: MutableList<Speech2Text.WordInfo>?): List<InfoWordInfo>? {
        if (wordInfoList == null)
            return null

        val result = ArrayList<InfoWordInfo>()
        wordInfoList.forEach {
            result.add(toInfoWordInfo(it))
        }
        return result

    }

    private fun toInfoWordInfo(item: Speech2Text.WordInfo): InfoWordInfo {
        return InfoWordInfo(toDuration(item.startTime), toDuration(item.endTime), item.word, item.confidence)
    }

    /**
     * Before start, or after end or shutdown, mInputStream is null and the chunk is dropped
     * without error. Every request repeats the app key and the audio settings along with the
     * bytes.
     */
    override fun send(appKey: String, audioInfo: AudioInfo) {
        if (DEBUG) Log.i(TAG, "send:${audioInfo.audioContent.size}, encoding:${audioInfo.encoding}, "  +
                "sampleRateHertz:${audioInfo.sampleRateHertz}, languageCode:${audioInfo.languageCode}")
        mInputStream?.onNext(toRequest(appKey, audioInfo))
    }

    /**
     * ByteString.copyFrom copies the array, so the caller can reuse audioContent after send
     * returns.
     */
    private fun toRequest(appKey: String, audioInfo: AudioInfo): Speech2Text.Request {
        return Speech2Text.Request.newBuilder()
            .setAppkey(appKey)
            .setEncoding(audioInfo.encoding)
            .setSampleRateHertz(audioInfo.sampleRateHertz)
            .setLanguageCode(audioInfo.languageCode)
            .setEnableWordTimeOffsets(audioInfo.enableWordTimeOffsets)
            .setAudioContent(ByteString.copyFrom(audioInfo.audioContent))
            .build()
    }

    /**
     * Closes only the request side. The channel stays open until the server's onCompleted or
     * onError calls shutdown.
     */
    override fun end() {
        if (DEBUG) Log.i(TAG, "end:")
        mInputStream?.onCompleted()
        mInputStream = null
    }

    /**
     * channel.shutdown starts an orderly close. Clearing the fields makes the next initParam build
     * a fresh channel and stub.
     */
    internal fun shutdown() {
        if (DEBUG) Log.v(TAG, "shutdown:")
        channel?.shutdown()
        channel = null
        mInputStream = null
        client = null
    }

    companion object {
        private const val TAG = "Speed2TextImpl"
        /**
         * Because this is a constant true, start, send, end and shutdown always write their log
         * lines.
         */
        private const val DEBUG = true
    }

}
