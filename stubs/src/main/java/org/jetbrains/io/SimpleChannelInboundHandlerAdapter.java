// Stand-in for the host platform's SimpleChannelInboundHandlerAdapter: a handler of the messages of one type, told
// each through messageReceived.
package org.jetbrains.io;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public abstract class SimpleChannelInboundHandlerAdapter<I> extends SimpleChannelInboundHandler<I> {
  @Override
  protected final void channelRead0(ChannelHandlerContext context, I message) throws Exception {
    messageReceived(context, message);
  }

  protected abstract void messageReceived(ChannelHandlerContext context, I message) throws Exception;
}
