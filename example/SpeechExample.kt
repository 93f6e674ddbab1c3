/*
 * Runs the library's three speech calls on the audio file: it prints the supported languages and a
 * one-shot recognition of the whole file sent as Base64. It then opens a long-recognition stream,
 * sends the audio in even-sized chunks as 16 kHz LINEAR16 en-US, and stops the stream. Last, it
 * waits on a latch that either onError or onCompleted releases.
 */
package example

import com.fenrivio.text2speech.longSpeechRecognizeSend
import com.fenrivio.text2speech.longSpeechRecognizeStart
import com.fenrivio.text2speech.longSpeechRecognizeStop
import com.fenrivio.text2speech.longrecognize.AudioInfo
import com.fenrivio.text2speech.longrecognize.AudioToTextInfo
import com.fenrivio.text2speech.longrecognize.interfaces.IReceiveStream
import com.fenrivio.text2speech.obtainSpeechToTextSupportLanguage
import com.fenrivio.text2speech.speechRecognize
import java.io.File
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The library's example, run under Robolectric as its Android host: recognizes the LINEAR16 file named by
 * -Dstt.audio once, then streams it in three chunks.
 */
@RunWith(RobolectricTestRunner::class)
class SpeechExample {

    @Test
    fun run() {
        val appKey = "example-key"
        // Without -Dstt.audio the property is null and the File constructor throws before anything
        // is sent.
        val audio = File(System.getProperty("stt.audio")).readBytes()

        println("languages: " + obtainSpeechToTextSupportLanguage("en"))
        println("one-shot: " + speechRecognize(appKey, "en-US", Base64.getEncoder().encodeToString(audio)))

        val done = CountDownLatch(1)
        longSpeechRecognizeStart(object : IReceiveStream {
            override fun onReceive(value: AudioToTextInfo?) = println("streamed: $value")

            override fun onError(t: Throwable?) {
                println("error: $t")
                done.countDown()
            }

            override fun onCompleted() {
                println("completed")
                done.countDown()
            }
        })
        // A third of the audio plus one, cleared to an even number so no 16-bit sample is split:
        // 12 bytes give 5, then 4, so three chunks of 4. Fewer than 3 bytes give 0, and the step
        // below then throws.
        val chunk = (audio.size / 3 + 1) and 1.inv()
        for (start in audio.indices step chunk) {
            val bytes = audio.copyOfRange(start, minOf(start + chunk, audio.size))
            longSpeechRecognizeSend(appKey, AudioInfo("LINEAR16", 16000, "en-US", true, bytes))
        }
        longSpeechRecognizeStop()
        // Returns after at most 60 s, even if neither callback comes.
        done.await(60, TimeUnit.SECONDS)
    }
}
