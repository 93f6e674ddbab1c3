/*
 * Checks the TranslateGrpc bidirectional stream over plaintext loopback. A Netty server in the
 * same JVM answers every Result with an empty RequestTranslate and completes when the client does.
 * The client sends two Results, half-closes the stream, and expects two replies and a completion.
 */
package request

import io.grpc.ManagedChannelBuilder
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import io.grpc.stub.StreamObserver
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TranslateGrpcTest {

    @Test
    fun translateStreamAnswersEachResultOverLoopback() {
        // a server on TranslateGrpc's base that answers each Result with one RequestTranslate
        val service = object : TranslateGrpc.TranslateImplBase() {
            override fun translate(responseObserver: StreamObserver<Speech2Text.RequestTranslate>) =
                object : StreamObserver<Speech2Text.Result> {
                    // Each incoming Result gets exactly one reply, so the reply count equals the
                    // number of Results sent.
                    override fun onNext(value: Speech2Text.Result) =
                        responseObserver.onNext(Speech2Text.RequestTranslate.getDefaultInstance())

                    override fun onError(t: Throwable) {}

                    override fun onCompleted() = responseObserver.onCompleted()
                }
        }
        // Port 0 takes a free loopback port; server.port below reads the one bound.
        val server = NettyServerBuilder.forAddress(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
            .addService(service).build().start()
        // Plaintext, because the server is built without TLS credentials.
        val channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.port).usePlaintext().build()
        try {
            // Replies arrive on gRPC threads, so the count is atomic.
            val received = AtomicInteger()
            val completed = CountDownLatch(1)
            val requests = TranslateGrpc.newStub(channel).translate(object : StreamObserver<Speech2Text.RequestTranslate> {
                override fun onNext(value: Speech2Text.RequestTranslate) {
                    received.incrementAndGet()
                }

                override fun onError(t: Throwable) = throw AssertionError(t)

                override fun onCompleted() = completed.countDown()
            })
            repeat(2) { requests.onNext(Speech2Text.Result.getDefaultInstance()) }
            // Half-closing makes the server's onCompleted close its side, which releases the
            // latch.
            requests.onCompleted()
            assertTrue(completed.await(30, TimeUnit.SECONDS))
            assertEquals(2, received.get())
        } finally {
            // Done in finally, so a failed assertion still shuts down the channel and server.
            channel.shutdownNow()
            server.shutdownNow()
        }
    }
}
