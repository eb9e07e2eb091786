// Stand-in for the remote-SDK plug-in's JschProcess: a command running on an SSH host (a JSch exec channel) seen as a
// Process: its output, error and input streams, its exit code once the channel closes; the session ends with it.
package com.jetbrains.plugins.remotesdk.transport;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JschProcess extends Process {
  private final Session mySession;
  private final ChannelExec myChannel;
  private final InputStream myOutput;
  private final InputStream myError;
  private final OutputStream myInput;

  /** Starts the command of the channel (not yet connected) of the session. */
  public JschProcess(@NotNull Session session, @NotNull ChannelExec channel) throws JSchException, IOException {
    mySession = session;
    myChannel = channel;
    myOutput = channel.getInputStream();
    myError = channel.getErrStream();
    myInput = channel.getOutputStream();
    channel.connect();
  }

  @Override
  public OutputStream getOutputStream() {
    return myInput;
  }

  @Override
  public InputStream getInputStream() {
    return myOutput;
  }

  @Override
  public InputStream getErrorStream() {
    return myError;
  }

  @Override
  public int waitFor() throws InterruptedException {
    while (!myChannel.isClosed()) {
      Thread.sleep(20);
    }
    mySession.disconnect();
    return myChannel.getExitStatus();
  }

  @Override
  public int exitValue() {
    if (!myChannel.isClosed()) throw new IllegalThreadStateException("the remote command is still running");
    return myChannel.getExitStatus();
  }

  @Override
  public void destroy() {
    myChannel.disconnect();
    mySession.disconnect();
  }
}
