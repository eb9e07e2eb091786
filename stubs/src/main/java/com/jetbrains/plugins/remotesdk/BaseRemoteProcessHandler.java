// Stand-in for the remote-SDK plug-in's BaseRemoteProcessHandler: a process handler of a command running on an SSH
// host, whose output is read as a local process's is.
package com.jetbrains.plugins.remotesdk;

import com.intellij.execution.process.BaseOSProcessHandler;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.Charset;

public class BaseRemoteProcessHandler extends BaseOSProcessHandler {
  public BaseRemoteProcessHandler(@NotNull JschProcess process, @Nullable String commandLine, @Nullable Charset charset) {
    super(process, commandLine, charset);
  }

  @Override
  protected void destroyProcessImpl() {
    myProcess.destroy();
  }
}
