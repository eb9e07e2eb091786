// Stand-in for the host platform's ChannelExceptionHandler: the last handler of a pipeline; it logs what failed and
// closes the channel.
package org.jetbrains.io;

import com.intellij.openapi.diagnostic.Logger;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import org.jetbrains.annotations.NotNull;

@ChannelHandler.Sharable
public final class ChannelExceptionHandler extends ChannelInboundHandlerAdapter {
  private static final Logger LOG = Logger.getInstance(ChannelExceptionHandler.class);
  private static final ChannelExceptionHandler INSTANCE = new ChannelExceptionHandler();

  private ChannelExceptionHandler() {
  }

  public static @NotNull ChannelExceptionHandler getInstance() {
    return INSTANCE;
  }

  @Override
  public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
    LOG.warn("channel " + context.channel() + ": " + cause, cause);
    context.channel().close();
  }
}
