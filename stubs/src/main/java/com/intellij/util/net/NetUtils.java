// Stand-in for the host platform's NetUtils: ports and the address of this machine.
package com.intellij.util.net;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public final class NetUtils {
  private NetUtils() {
  }

  /** A port that is free on this machine now. */
  public static int findAvailableSocketPort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
      return socket.getLocalPort();
    }
  }

  /** This machine's loopback address, as text. */
  public static @NotNull String getLocalHostString() {
    return InetAddress.getLoopbackAddress().getHostAddress();
  }
}
