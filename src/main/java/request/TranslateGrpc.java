/*
 * Describes and binds the Translate remote call of the request.Translate service: the client
 * streams Speech2Text.Result messages and the server streams Speech2Text.RequestTranslate messages
 * back on the same call. A method descriptor built once and cached supplies the full name and lite
 * protobuf marshallers to both sides. Callers make a stub from a Channel and open the stream with
 * TranslateStub.translate. A server subclasses TranslateImplBase, overrides translate and
 * registers it via bindService, whose handler dispatches on a method id through MethodHandlers.
 */
package request;

@SuppressWarnings("all")
@io.grpc.stub.annotations.GrpcGenerated
public final class TranslateGrpc {

  /**
   * Private so the class is never instantiated and serves only as a holder of static members.
   */
  private TranslateGrpc() {}

  /**
   * Forms the full method name "request.Translate/Translate" and names the service descriptor.
   */
  public static final java.lang.String SERVICE_NAME = "request.Translate";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<request.Speech2Text.Result,
      request.Speech2Text.RequestTranslate> getTranslateMethod;

  /**
   * Builds the descriptor on first call and caches it in the volatile field. It reads the field
   * once without a lock, then again under the class monitor, so racing first callers create one
   * instance and later calls return without locking.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Translate",
      requestType = request.Speech2Text.Result.class,
      responseType = request.Speech2Text.RequestTranslate.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<request.Speech2Text.Result,
      request.Speech2Text.RequestTranslate> getTranslateMethod() {
    io.grpc.MethodDescriptor<request.Speech2Text.Result, request.Speech2Text.RequestTranslate> getTranslateMethod;
    if ((getTranslateMethod = TranslateGrpc.getTranslateMethod) == null) {
      synchronized (TranslateGrpc.class) {
        if ((getTranslateMethod = TranslateGrpc.getTranslateMethod) == null) {
          // Publishes to the field and the local together so the returned value is the instance
          // other threads see; the marshallers use each message type's default instance to parse
          // incoming bytes.
          TranslateGrpc.getTranslateMethod = getTranslateMethod =
              io.grpc.MethodDescriptor.<request.Speech2Text.Result, request.Speech2Text.RequestTranslate>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Translate"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  request.Speech2Text.Result.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  request.Speech2Text.RequestTranslate.getDefaultInstance()))
              .build();
        }
      }
    }
    return getTranslateMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TranslateStub newStub(io.grpc.Channel channel) {
    // Factory object that AbstractStub.newStub calls with the channel and default CallOptions; the
    // stub's build override plays the same role when a copy is made with changed options.
    io.grpc.stub.AbstractStub.StubFactory<TranslateStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TranslateStub>() {
        @java.lang.Override
        public TranslateStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TranslateStub(channel, callOptions);
        }
      };
    return TranslateStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TranslateBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // No translate method is offered on this stub, as blocking calls cannot stream in both
    // directions; use the async stub for this call.
    io.grpc.stub.AbstractStub.StubFactory<TranslateBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TranslateBlockingStub>() {
        @java.lang.Override
        public TranslateBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TranslateBlockingStub(channel, callOptions);
        }
      };
    return TranslateBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TranslateFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The future stub also carries no call method, since it handles only calls with one request
    // and one reply.
    io.grpc.stub.AbstractStub.StubFactory<TranslateFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TranslateFutureStub>() {
        @java.lang.Override
        public TranslateFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TranslateFutureStub(channel, callOptions);
        }
      };
    return TranslateFutureStub.newStub(factory, channel);
  }

  /**
   * Server base class; an override of translate returns the observer fed with the client's Result
   * stream and sends RequestTranslate replies on responseObserver.
   */
  public static abstract class TranslateImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<request.Speech2Text.Result> translate(
        io.grpc.stub.StreamObserver<request.Speech2Text.RequestTranslate> responseObserver) {
      // Left as is, each call fails with UNIMPLEMENTED status and messages sent by the client are
      // dropped by the returned observer.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getTranslateMethod(), responseObserver);
    }

    /**
     * Final so the binding cannot be overridden; it joins the cached descriptor with a bidi
     * handler that hands every new call to this instance's translate.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getTranslateMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                request.Speech2Text.Result,
                request.Speech2Text.RequestTranslate>(
                  this, METHODID_TRANSLATE)))
          .build();
    }
  }

  public static final class TranslateStub extends io.grpc.stub.AbstractAsyncStub<TranslateStub> {
    private TranslateStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TranslateStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TranslateStub(channel, callOptions);
    }

    /**
     * Opens a new call on the stub's channel using its CallOptions and returns the observer for
     * sending Results; replies, errors and completion come through responseObserver, and the
     * caller closes its side with onCompleted or onError.
     */
    public io.grpc.stub.StreamObserver<request.Speech2Text.Result> translate(
        io.grpc.stub.StreamObserver<request.Speech2Text.RequestTranslate> responseObserver) {
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getTranslateMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class TranslateBlockingStub extends io.grpc.stub.AbstractBlockingStub<TranslateBlockingStub> {
    private TranslateBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TranslateBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TranslateBlockingStub(channel, callOptions);
    }
  }

  public static final class TranslateFutureStub extends io.grpc.stub.AbstractFutureStub<TranslateFutureStub> {
    private TranslateFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TranslateFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TranslateFutureStub(channel, callOptions);
    }
  }

  /**
   * Id that MethodHandlers dispatches on; the service has one method, so 0 is the only value.
   */
  private static final int METHODID_TRANSLATE = 0;

  /**
   * Implements every handler shape so one class fits any method kind; for this service only the
   * observer-taking invoke can be reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TranslateImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TranslateImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Empty switch, because no method here takes a single request, so any call throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_TRANSLATE:
          // Casts are unchecked but hold, since bindService uses this id only with Result and
          // RequestTranslate as Req and Resp.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.translate(
              (io.grpc.stub.StreamObserver<request.Speech2Text.RequestTranslate>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached descriptor for the whole service, filled by getServiceDescriptor and read by
   * bindService through it.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked locking as the method descriptor to build, once, a service
   * descriptor listing only Translate.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TranslateGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getTranslateMethod())
              .build();
        }
      }
    }
    return result;
  }
}
