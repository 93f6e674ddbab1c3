/*
 * Runs the library's HTTP and streaming speech calls end to end against a SpeechStubServer on
 * loopback, which the class starts once and points the library at through system properties. The
 * test speech is made once from a fixed sentence, and HTTP answers are read as JSON.
 * recognizeByGrpc collects the stream's replies behind a latch that only onCompleted releases. The
 * tests compare word timing, billed time and refusals with what SpeechStubServer computes.
 */
package com.fenrivio.text2speech

import com.fenrivio.text2speech.longrecognize.AudioInfo
import com.fenrivio.text2speech.longrecognize.AudioToTextInfo
import com.fenrivio.text2speech.longrecognize.interfaces.IReceiveStream
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.KEY_STORE_PASSWORD
import stubs.SpeechStubServer

@RunWith(RobolectricTestRunner::class)
class SpeechRecognizeTest {

    companion object {
        private lateinit var server: SpeechStubServer
        private lateinit var speech: ByteArray
        /**
         * 64000 zero bytes are 32000 16-bit samples, so 2 s of silence at 16 kHz; the billed-time
         * step in the streaming test relies on this length.
         */
        private val silence = ByteArray(32000 * 2)

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Ports 0 take free ports. The server must exist first, because the properties below
            // use its key store path and the ports it actually bound.
            server = SpeechStubServer(0, 0, File.createTempFile("speech-stub", ".p12"))
            // gRPC here runs over TLS with a self-signed key, so the JVM's default trust store is
            // replaced by that key store.
            System.setProperty("javax.net.ssl.trustStore", server.keyStore.path)
            System.setProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD)
            System.setProperty("stt.base.url", "http://127.0.0.1:${server.http.address.port}/")
            System.setProperty("stt.grpc.host", "127.0.0.1")
            System.setProperty("stt.grpc.port", "${server.grpc.port}")
            // Made once, so every test shares the same audio and the tools run only once.
            speech = speak("open the door and close the window")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()

        /** 16 kHz mono signed 16-bit raw speech, made with espeak-ng and sox. */
        private fun speak(text: String): ByteArray {
            val wav = File.createTempFile("speech", ".wav")
            val raw = File.createTempFile("speech", ".raw")
            // The paths and text go in as the shell's $1 to $3, with "speak" as $0, rather than
            // being pasted into the command, so quotes or spaces in the text cannot break it. sox
            // turns espeak-ng's WAV into headerless 16 kHz mono signed 16-bit audio, the form
            // LINEAR16 at 16000 Hz expects.
            val process = ProcessBuilder(
                "sh", "-c", "espeak-ng -w \"$1\" \"$3\" && sox \"$1\" -r 16000 -c 1 -b 16 -e signed-integer -t raw \"$2\"",
                "speak", wav.path, raw.path, text
            ).inheritIO().start()
            // A failing espeak-ng or sox fails the class setup, and with it every test.
            assertEquals(0, process.waitFor())
            return raw.readBytes().also { wav.delete(); raw.delete() }
        }

        private fun recognizeByHttp(appKey: String, languageCode: String, audio: ByteArray): JsonObject =
            JsonParser.parseString(
                speechRecognize(appKey, languageCode, Base64.getEncoder().encodeToString(audio))
            ).asJsonObject

        /**
         * single() requires exactly one alternative per result, which is what SpeechStubServer's
         * reply builds.
         */
        private fun transcripts(reply: AudioToTextInfo) =
            reply.results!!.map { it.alternatives!!.single().transcript }
    }

    /** Replies of one long-recognition call, sending each chunk in turn, then stopping. */
    private fun recognizeByGrpc(appKey: String, vararg chunks: ByteArray): List<AudioToTextInfo> {
        val replies = ArrayList<AudioToTextInfo>()
        val completed = CountDownLatch(1)
        longSpeechRecognizeStart(object : IReceiveStream {
            override fun onReceive(value: AudioToTextInfo?) {
                // Replies can arrive on a gRPC thread, so the list is guarded.
                synchronized(replies) { replies.add(value!!) }
            }

            // onError never counts the latch down, so a failing stream ends with the await below
            // returning false after 60 s.
            override fun onError(t: Throwable?) = throw AssertionError(t)

            override fun onCompleted() = completed.countDown()
        })
        for (chunk in chunks) longSpeechRecognizeSend(appKey, AudioInfo("LINEAR16", 16000, "en-US", true, chunk))
        longSpeechRecognizeStop()
        assertTrue("the stream completes", completed.await(60, TimeUnit.SECONDS))
        return replies
    }

    @Test
    fun oneShotRecognitionGivesWordsWithRisingOffsets() {
        val body = recognizeByHttp("key", "en-US", speech)
        val words = body.getAsJsonArray("results").flatMap { result ->
            result.asJsonObject.getAsJsonArray("alternatives")[0].asJsonObject.getAsJsonArray("words")
        }.map { it.asJsonObject }
        assertTrue(words.size >= 2)
        // Start times become nanoseconds as a Double (seconds * 1e9 + nanos). Comparing them with
        // their sorted copy checks that they never go down, and the next line checks that they do
        // rise.
        val starts = words.map { it.getAsJsonObject("startTime").let { t -> t["seconds"].asLong * 1e9 + t["nanos"].asLong } }
        assertEquals(starts.sorted(), starts)
        assertTrue(starts.last() > starts.first())
        // SpeechStubServer bills bytes / 2 * 1e9 / rate nanoseconds, and the seconds field drops
        // the remainder. For example, 50000 bytes give 25000 samples and 1.5625e9 ns, so 1 s, the
        // same as 50000 / 2 / 16000.
        assertEquals(speech.size / 2 / 16000L, body.getAsJsonObject("totalBilledTime")["seconds"].asLong)
    }

    @Test
    fun supportedLanguagesAreTheInstalledModelsNamedInTheAskedLanguage() {
        val languages = JsonParser.parseString(obtainSpeechToTextSupportLanguage("en")).asJsonArray
        // The code is the model folder's name as languages() gives it, here in lower case. The
        // name is Locale's display name of that tag in the asked language, English here.
        val english = languages.map { it.asJsonObject }.single { it["languageCode"].asString == "en-us" }
        assertEquals("English (United States)", english["name"].asString)
    }

    @Test
    fun streamingGivesAReplyAChunkWithGrowingBilledTimeThenCompletes() {
        val replies = recognizeByGrpc("key", speech, silence)
        // SpeechService sends one Reply for each Request, so one per chunk here.
        assertEquals(2, replies.size)
        val http = recognizeByHttp("key", "en-US", speech).getAsJsonArray("results")
            .map { it.asJsonObject.getAsJsonArray("alternatives")[0].asJsonObject["transcript"].asString }
        assertTrue(http.isNotEmpty())
        // The same audio through the same recognizer should give the one-shot call's transcripts.
        assertEquals(http, transcripts(replies[0]))
        assertTrue(replies[0].results!!.first().alternatives!!.first().wordInfo!!.isNotEmpty())
        // Silence gives no utterance with words, and recognize drops utterances without words.
        assertEquals(emptyList<String>(), transcripts(replies[1]))
        val billed = replies.map { it.totalBilledTime!!.seconds * 1_000_000_000L + it.totalBilledTime!!.nanos }
        // Billing is summed over the call, so the second reply adds the silence: 64000 bytes,
        // which are 32000 samples at 16 kHz, or 2 s.
        assertEquals(2_000_000_000L, billed[1] - billed[0])
    }

    @Test
    fun emptyAppKeyIsRefusedByHttpAndByGrpc() {
        val error = assertThrows(Exception::class.java) { recognizeByHttp("", "en-US", speech) }
        // The server answers an empty key with 401 (refusal's first case), and the test expects
        // that status's reason phrase as the message.
        assertEquals("Unauthorized", error.message)
        val reply = recognizeByGrpc("", speech).single()
        // Over gRPC the refusal is not a stream error but a single Reply with errMsg set and no
        // results.
        assertTrue(reply.errMsg!!.isNotEmpty())
        assertEquals(emptyList<String>(), transcripts(reply))
    }

    @Test
    fun unsupportedLanguageIsRefused() {
        val error = assertThrows(Exception::class.java) { recognizeByHttp("key", "xx-XX", speech) }
        // No model folder matches xx-XX, so refusal gives a reason. The server answers 400 rather
        // than 401 because the key is not empty.
        assertEquals("Bad Request", error.message)
    }
}
