/*
 * Describes and binds the Speech2Text remote call of the request.SpeechServer service, where the
 * client streams Request messages and the server streams Reply messages back over one call. A
 * MethodDescriptor is built lazily and cached, holding the full method name and the lite protobuf
 * marshallers, and both the client stubs and the server binding read it. Clients get a stub from
 * one of three factory methods and open the stream with SpeechServerStub.speech2Text. Servers
 * extend SpeechServerImplBase, override speech2Text and register through bindService, which routes
 * incoming calls by method id through MethodHandlers.
 */
package request;

@SuppressWarnings("all")
@io.grpc.stub.annotations.GrpcGenerated
public final class SpeechServerGrpc {

  /**
   * Private so the class serves only as a holder of static members and is never instantiated.
   */
  private SpeechServerGrpc() {}

  /**
   * Forms the full method name "request.SpeechServer/Speech2Text" and names the service
   * descriptor.
   */
  public static final java.lang.String SERVICE_NAME = "request.SpeechServer";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<request.Speech2Text.Request,
      request.Speech2Text.Reply> getSpeech2TextMethod;

  /**
   * Returns one shared descriptor, built on first use with double-checked locking. The volatile
   * field is read into a local. Only if that is null is the class monitor taken and the field read
   * again, so concurrent first callers build it once and later callers skip the lock.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Speech2Text",
      requestType = request.Speech2Text.Request.class,
      responseType = request.Speech2Text.Reply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<request.Speech2Text.Request,
      request.Speech2Text.Reply> getSpeech2TextMethod() {
    io.grpc.MethodDescriptor<request.Speech2Text.Request, request.Speech2Text.Reply> getSpeech2TextMethod;
    if ((getSpeech2TextMethod = SpeechServerGrpc.getSpeech2TextMethod) == null) {
      synchronized (SpeechServerGrpc.class) {
        if ((getSpeech2TextMethod = SpeechServerGrpc.getSpeech2TextMethod) == null) {
          // Sets the field and the local in one step so the method returns the same instance it
          // published; each marshaller parses bytes using the message's default instance as the
          // prototype.
          SpeechServerGrpc.getSpeech2TextMethod = getSpeech2TextMethod =
              io.grpc.MethodDescriptor.<request.Speech2Text.Request, request.Speech2Text.Reply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Speech2Text"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  request.Speech2Text.Request.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  request.Speech2Text.Reply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSpeech2TextMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SpeechServerStub newStub(io.grpc.Channel channel) {
    // Anonymous factory handed to AbstractStub.newStub, which calls it with the channel and
    // default CallOptions; the stub's build override serves the same role when options such as a
    // deadline are changed on a copy.
    io.grpc.stub.AbstractStub.StubFactory<SpeechServerStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpeechServerStub>() {
        @java.lang.Override
        public SpeechServerStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpeechServerStub(channel, callOptions);
        }
      };
    return SpeechServerStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static SpeechServerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub gets no speech2Text method, since a blocking stub cannot carry a call
    // where both sides stream; only the async stub from newStub can make this call.
    io.grpc.stub.AbstractStub.StubFactory<SpeechServerBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpeechServerBlockingStub>() {
        @java.lang.Override
        public SpeechServerBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpeechServerBlockingStub(channel, callOptions);
        }
      };
    return SpeechServerBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static SpeechServerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Likewise the future stub gets no call method, because it covers only calls with a single
    // request and a single reply.
    io.grpc.stub.AbstractStub.StubFactory<SpeechServerFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpeechServerFutureStub>() {
        @java.lang.Override
        public SpeechServerFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpeechServerFutureStub(channel, callOptions);
        }
      };
    return SpeechServerFutureStub.newStub(factory, channel);
  }

  /**
   * Base for server implementations; a subclass overrides speech2Text to return the observer that
   * receives the client's Request stream and writes Replies to responseObserver.
   */
  public static abstract class SpeechServerImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<request.Speech2Text.Request> speech2Text(
        io.grpc.stub.StreamObserver<request.Speech2Text.Reply> responseObserver) {
      // Without an override each call is closed with an UNIMPLEMENTED status and the returned
      // observer discards whatever the client sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getSpeech2TextMethod(), responseObserver);
    }

    /**
     * Final so subclasses cannot change the binding; it pairs the cached descriptor with a bidi
     * handler that forwards each new call to this instance's speech2Text.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSpeech2TextMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                request.Speech2Text.Request,
                request.Speech2Text.Reply>(
                  this, METHODID_SPEECH2TEXT)))
          .build();
    }
  }

  public static final class SpeechServerStub extends io.grpc.stub.AbstractAsyncStub<SpeechServerStub> {
    private SpeechServerStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpeechServerStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpeechServerStub(channel, callOptions);
    }

    /**
     * Starts a new call on the stub's channel with its current CallOptions and returns the
     * observer for sending Requests; Replies, errors and completion arrive on responseObserver,
     * and the caller ends the request stream with onCompleted or onError.
     */
    public io.grpc.stub.StreamObserver<request.Speech2Text.Request> speech2Text(
        io.grpc.stub.StreamObserver<request.Speech2Text.Reply> responseObserver) {
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getSpeech2TextMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class SpeechServerBlockingStub extends io.grpc.stub.AbstractBlockingStub<SpeechServerBlockingStub> {
    private SpeechServerBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpeechServerBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpeechServerBlockingStub(channel, callOptions);
    }
  }

  public static final class SpeechServerFutureStub extends io.grpc.stub.AbstractFutureStub<SpeechServerFutureStub> {
    private SpeechServerFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpeechServerFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpeechServerFutureStub(channel, callOptions);
    }
  }

  /**
   * Index that MethodHandlers switches on; with one method in the service, 0 is the only id.
   */
  private static final int METHODID_SPEECH2TEXT = 0;

  /**
   * Implements all four handler shapes so one class can serve any kind of method; for this service
   * only the invoke taking an observer is reachable.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final SpeechServerImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(SpeechServerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Has no cases, because no method here takes a single request, so reaching it throws.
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
        case METHODID_SPEECH2TEXT:
          // The unchecked casts hold because bindService pairs this id only with Request and Reply
          // as Req and Resp.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.speech2Text(
              (io.grpc.stub.StreamObserver<request.Speech2Text.Reply>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached descriptor of the whole service, read by getServiceDescriptor and through it by
   * bindService.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Built once with the same double-checked locking as the method descriptor, listing the single
   * Speech2Text method.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (SpeechServerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getSpeech2TextMethod())
              .build();
        }
      }
    }
    return result;
  }
}
