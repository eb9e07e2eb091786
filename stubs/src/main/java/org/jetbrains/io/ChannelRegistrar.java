// Stand-in for the host platform's ChannelRegistrar: a handler that keeps the channels open through it, so that they
// can be closed together.
package org.jetbrains.io;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@ChannelHandler.Sharable
public final class ChannelRegistrar extends ChannelInboundHandlerAdapter {
  private final Set<Channel> myChannels = ConcurrentHashMap.newKeySet();

  @Override
  public void channelActive(ChannelHandlerContext context) throws Exception {
    myChannels.add(context.channel());
    super.channelActive(context);
  }

  @Override
  public void channelInactive(ChannelHandlerContext context) throws Exception {
    myChannels.remove(context.channel());
    super.channelInactive(context);
  }

  public void close() {
    for (Channel channel : myChannels) channel.close();
    myChannels.clear();
  }
}
