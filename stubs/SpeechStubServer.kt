// A stand-in for the remote speech service, which cannot be had here: it serves the two HTTP routes and the
// gRPC SpeechServer that the library calls, on loopback, and hands the audio to Debian's pocketsphinx. gRPC goes over
// TLS with a self-signed key for 127.0.0.1 that the JDK's keytool makes; clients trust it as their trust store.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.grpc.Server
import io.grpc.TlsServerCredentials
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import io.grpc.stub.StreamObserver
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.Base64
import java.util.Locale
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import kotlin.math.roundToLong
import request.Speech2Text
import request.SpeechServerGrpc

private const val MODEL_DIR = "/usr/share/pocketsphinx/model"
private const val NANOS = 1_000_000_000L
const val KEY_STORE_PASSWORD = "speech-stub"

class Word(val word: String, val startNanos: Long, val endNanos: Long, val confidence: Float)

class Utterance(val transcript: String, val words: MutableList<Word> = ArrayList())

/** The language codes that have a model installed, as pocketsphinx's model folder names them. */
fun languages(): List<String> = File(MODEL_DIR).list()?.sorted() ?: emptyList()

/** The model folder's name for a language code, or null when no model is installed for it. */
fun modelName(languageCode: String): String? = languages().firstOrNull { it.equals(languageCode, ignoreCase = true) }

/** Why a request cannot be recognized, or null when it can. */
fun refusal(appKey: String, encoding: String, languageCode: String): String? = when {
    appKey.isEmpty() -> "app key is empty"
    encoding != "LINEAR16" -> "encoding $encoding is not supported, only LINEAR16"
    modelName(languageCode) == null -> "language $languageCode is not supported"
    else -> null
}

/** Length of LINEAR16 (16-bit mono) audio in nanoseconds. */
fun audioNanos(bytes: Int, sampleRateHertz: Int): Long = bytes / 2 * NANOS / sampleRateHertz

/** Runs pocketsphinx_continuous on the audio: one utterance a transcript line, with its timed words. */
fun recognize(audio: ByteArray, sampleRateHertz: Int, languageCode: String): List<Utterance> {
    val name = modelName(languageCode)!!
    val model = "$MODEL_DIR/$name"
    val file = File.createTempFile("stub-audio", ".raw")
    try {
        file.writeBytes(audio)
        val process = ProcessBuilder(
            "pocketsphinx_continuous", "-infile", file.path, "-samprate", "$sampleRateHertz",
            "-time", "yes", "-logfn", "/dev/null",
            "-hmm", "$model/$name", "-lm", "$model/$name.lm.bin", "-dict", "$model/cmudict-$name.dict"
        ).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        val lines = process.inputStream.bufferedReader().readLines()
        if (process.waitFor() != 0) throw IOException("pocketsphinx_continuous failed")
        val utterances = ArrayList<Utterance>()
        for (line in lines) {
            val fields = line.trim().split(' ')
            val numbers = fields.drop(1).mapNotNull { it.toDoubleOrNull() }
            if (fields.size != 4 || numbers.size != 3) {
                utterances.add(Utterance(line.trim()))
                continue
            }
            // <s>, </s>, <sil> and [NOISE]-style fillers are not words; "the(2)" is "the".
            val word = fields[0].substringBefore('(')
            if (word.startsWith('<') || word.startsWith('[') || utterances.isEmpty()) continue
            utterances.last().words.add(
                Word(word, (numbers[0] * NANOS).roundToLong(), (numbers[1] * NANOS).roundToLong(), numbers[2].toFloat())
            )
        }
        return utterances.filter { it.words.isNotEmpty() }
    } finally {
        file.delete()
    }
}

private fun Utterance.confidence(): Float = words.map { it.confidence }.average().toFloat()

private fun durationJson(nanos: Long) = mapOf("seconds" to nanos / NANOS, "nanos" to nanos % NANOS)

/** The answer of POST /v1/speech2text, in the shape of the gRPC Reply. */
fun replyJson(utterances: List<Utterance>, languageCode: String, withWords: Boolean, billedNanos: Long) = mapOf(
    "results" to utterances.map { utterance ->
        val alternative = mutableMapOf<String, Any>(
            "transcript" to utterance.transcript, "confidence" to utterance.confidence()
        )
        if (withWords) alternative["words"] = utterance.words.map {
            mapOf(
                "startTime" to durationJson(it.startNanos), "endTime" to durationJson(it.endNanos),
                "word" to it.word, "confidence" to it.confidence
            )
        }
        mapOf("alternatives" to listOf(alternative), "languageCode" to languageCode)
    },
    "totalBilledTime" to durationJson(billedNanos)
)

fun reply(utterances: List<Utterance>, languageCode: String, withWords: Boolean, billedNanos: Long): Speech2Text.Reply {
    val reply = Speech2Text.Reply.newBuilder().setTotalBilledTime(
        Speech2Text.Duration.newBuilder().setSeconds(billedNanos / NANOS).setNanos(billedNanos % NANOS)
    )
    for (utterance in utterances) {
        val alternative = Speech2Text.Alternative.newBuilder()
            .setTranscript(utterance.transcript).setConfidence(utterance.confidence())
        if (withWords) for (word in utterance.words) {
            alternative.addWords(
                Speech2Text.WordInfo.newBuilder().setWord(word.word).setConfidence(word.confidence)
                    .setStartTime(Speech2Text.StartTime.newBuilder()
                        .setSeconds(word.startNanos / NANOS).setNanos(word.startNanos % NANOS))
                    .setEndTime(Speech2Text.EndTime.newBuilder()
                        .setSeconds(word.endNanos / NANOS).setNanos(word.endNanos % NANOS))
            )
        }
        reply.addResults(Speech2Text.Sresult.newBuilder().addAlternatives(alternative).setLanguageCode(languageCode))
    }
    return reply.build()
}

/** request.SpeechServer/Speech2Text: one Reply a Request, billed time summed over the call. */
class SpeechService : SpeechServerGrpc.SpeechServerImplBase() {
    override fun speech2Text(responseObserver: StreamObserver<Speech2Text.Reply>): StreamObserver<Speech2Text.Request> =
        object : StreamObserver<Speech2Text.Request> {
            private var billedNanos = 0L

            override fun onNext(request: Speech2Text.Request) {
                val error = refusal(request.appkey, request.encoding, request.languageCode)
                if (error != null) {
                    responseObserver.onNext(reply(emptyList(), request.languageCode, false, billedNanos).toBuilder()
                        .setErrMsg(error).build())
                    return
                }
                val audio = request.audioContent.toByteArray()
                billedNanos += audioNanos(audio.size, request.sampleRateHertz)
                val utterances = recognize(audio, request.sampleRateHertz, request.languageCode)
                responseObserver.onNext(reply(utterances, request.languageCode, request.enableWordTimeOffsets, billedNanos))
            }

            override fun onError(t: Throwable) {}

            override fun onCompleted() = responseObserver.onCompleted()
        }
}

private fun respond(exchange: HttpExchange, status: Int, body: Any) {
    val bytes = Gson().toJson(body).toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}

private fun speech2Text(exchange: HttpExchange) {
    val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
    val appKey = body.get("app_key").asString
    val config = body.getAsJsonObject("config")
    val languageCode = config.get("languageCode").asString
    val sampleRateHertz = config.get("sampleRateHertz").asInt
    val error = refusal(appKey, config.get("encoding").asString, languageCode)
    if (error != null) return respond(exchange, if (appKey.isEmpty()) 401 else 400, mapOf("error" to error))
    val audio = Base64.getDecoder().decode(body.get("data").asString)
    val utterances = recognize(audio, sampleRateHertz, languageCode)
    val withWords = config.get("enableWordTimeOffsets").asBoolean
    respond(exchange, 200, replyJson(utterances, languageCode, withWords, audioNanos(audio.size, sampleRateHertz)))
}

private fun languageList(exchange: HttpExchange) {
    val language = exchange.requestURI.query.orEmpty().split('&')
        .firstOrNull { it.startsWith("language=") }?.substringAfter('=') ?: "en"
    val inLanguage = Locale.forLanguageTag(language)
    respond(exchange, 200, languages().map {
        mapOf("languageCode" to it, "name" to Locale.forLanguageTag(it).getDisplayName(inLanguage))
    })
}

/** A new PKCS12 key store at [file] with a self-signed key for 127.0.0.1 and localhost; its key managers. */
fun keyManagers(file: File): Array<KeyManager> {
    file.delete()
    val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "stub",
        "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost",
        "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", file.path,
        "-storepass", KEY_STORE_PASSWORD
    ).inheritIO().start()
    if (process.waitFor() != 0) throw IOException("keytool failed")
    val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
    factory.init(KeyStore.getInstance(file, KEY_STORE_PASSWORD.toCharArray()), KEY_STORE_PASSWORD.toCharArray())
    return factory.keyManagers
}

/** Both servers on loopback, gRPC over TLS with the key made at [keyStore]; port 0 takes a free port. */
class SpeechStubServer(httpPort: Int, grpcPort: Int, val keyStore: File) {
    val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0)
    val grpc: Server = NettyServerBuilder.forAddress(
        InetSocketAddress(InetAddress.getLoopbackAddress(), grpcPort),
        TlsServerCredentials.newBuilder().keyManager(*keyManagers(keyStore)).build()
    ).addService(SpeechService()).build()

    init {
        http.createContext("/v1/speech2text", ::speech2Text)
        http.createContext("/v1/speech-lang-list", ::languageList)
        http.start()
        grpc.start()
    }

    fun stop() {
        http.stop(0)
        grpc.shutdownNow()
    }
}

fun main(args: Array<String>) {
    val server = SpeechStubServer(
        args.getOrNull(0)?.toInt() ?: 18080, args.getOrNull(1)?.toInt() ?: 18573, File("target/speech-stub.p12")
    )
    println("speech stub: HTTP http://127.0.0.1:${server.http.address.port}/ gRPC 127.0.0.1:${server.grpc.port}")
    println("gRPC TLS trust store: ${server.keyStore.path} (password $KEY_STORE_PASSWORD)")
    server.grpc.awaitTermination()
}
