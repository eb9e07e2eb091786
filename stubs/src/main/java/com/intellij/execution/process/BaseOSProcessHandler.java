// Stand-in for the host platform's BaseOSProcessHandler: a ProcessHandler over a real process, whose standard output
// and error are read by two threads once startNotify() is called.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BaseOSProcessHandler extends BaseProcessHandler<Process> {
  protected final Process myProcess;
  protected final String myCommandLine;
  private final Charset myCharset;

  public BaseOSProcessHandler(@NotNull Process process, @Nullable String commandLine, @Nullable Charset charset) {
    myProcess = process;
    myCommandLine = commandLine;
    myCharset = charset == null ? StandardCharsets.UTF_8 : charset;
  }

  @Override
  public @NotNull Process getProcess() {
    return myProcess;
  }

  public @Nullable String getCommandLine() {
    return myCommandLine;
  }

  @Override
  public void startNotify() {
    if (isStartNotified()) return;
    // the command line is the first line of the output, as the host's consoles show it
    if (myCommandLine != null) notifyTextAvailable(myCommandLine + "\n", ProcessOutputTypes.SYSTEM);
    super.startNotify();
    Thread out = reader(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    Thread err = reader(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    Thread waiter = new Thread(() -> {
      int code;
      try {
        code = myProcess.waitFor();
        out.join();
        err.join();
      }
      catch (InterruptedException e) {
        code = -1;
      }
      notifyProcessTerminated(code);
    }, "process waiter");
    waiter.setDaemon(true);
    waiter.start();
  }

  private Thread reader(InputStream stream, Key type) {
    Thread thread = new Thread(() -> {
      try (Reader reader = new InputStreamReader(stream, myCharset)) {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) >= 0) {
          line.append((char)c);
          if (c == '\n') {
            notifyTextAvailable(line.toString(), type);
            line.setLength(0);
          }
        }
        if (line.length() > 0) notifyTextAvailable(line.toString(), type);
      }
      catch (IOException ignored) {
      }
    }, "process reader " + type);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  @Override
  protected void destroyProcessImpl() {
    // Destroys every descendant as well and does not close the process's streams first, unlike the
    // platform's BaseOSProcessHandler, which closes them and destroys only this process.
    myProcess.descendants().forEach(ProcessHandle::destroy);
    myProcess.destroy();
  }

  @Override
  public @Nullable OutputStream getProcessInput() {
    return myProcess.getOutputStream();
  }
}
