// Stand-in for the host platform's NettyUtil: a Netty client over NIO and a connect that tries again while the server
// is not listening yet.
package org.jetbrains.io;

import com.intellij.openapi.util.ActionCallback;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.InetSocketAddress;

public final class NettyUtil {
  private static final int ATTEMPTS = 20;
  private static final NioEventLoopGroup ourGroup = new NioEventLoopGroup(1, new DefaultThreadFactory("netty client", true));

  private NettyUtil() {
  }

  public static @NotNull Bootstrap nioClientBootstrap() {
    return new Bootstrap().group(ourGroup).channel(NioSocketChannel.class).option(ChannelOption.TCP_NODELAY, true);
  }

  /** The channel connected to the address (tried for two seconds); null when none connects. The callback (if any) is told. */
  public static @Nullable Channel connect(@NotNull Bootstrap bootstrap, @NotNull InetSocketAddress address, @Nullable ActionCallback callback) {
    Throwable failure = null;
    for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
      ChannelFuture future = bootstrap.connect(address).awaitUninterruptibly();
      if (future.isSuccess()) {
        if (callback != null) callback.setDone();
        return future.channel();
      }
      failure = future.cause();
      try {
        Thread.sleep(100);
      }
      catch (InterruptedException e) {
        break;
      }
    }
    if (callback != null) callback.setRejected();
    System.err.println("WARN [NettyUtil] cannot connect to " + address + ": " + failure);
    return null;
  }
}
