package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentials;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs commands on the host of a remote interpreter with this machine's ssh client (key or agent login, no prompts).
 */
public final class PhpRemoteProcessUtil {
  private static final int TIMEOUT = 60 * 1000;

  private PhpRemoteProcessUtil() {
  }

  @NotNull
  public static ProcessOutput getProcessOutput(@Nullable Project project, @Nullable RemoteCredentials credentials,
                                               @NotNull String[] command) throws ExecutionException, InterruptedException {
    return run(createSshCommandLine(credentials, Arrays.asList(command), null, null));
  }

  @NotNull
  public static ProcessOutput getProcessOutput(@Nullable Project project, @Nullable RemoteCredentials credentials,
                                               @NotNull GeneralCommandLine commandLine) throws ExecutionException, InterruptedException {
    File workDirectory = commandLine.getWorkDirectory();
    return run(createSshCommandLine(credentials, commandLine.getCommandLineList(null), commandLine.getEnvironment(),
                                    workDirectory == null ? null : workDirectory.getPath()));
  }

  @NotNull
  public static ProcessHandler createProcessHandler(@Nullable Project project, @NotNull PhpRemoteSdkAdditionalData data,
                                                    @NotNull PhpCommandSettings command) throws ExecutionException {
    RemoteCredentials credentials;
    try {
      credentials = data.getRemoteSdkCredentials(false);
    }
    catch (InterruptedException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
    GeneralCommandLine remote = command.createGeneralCommandLine();
    return new OSProcessHandler(createSshCommandLine(credentials, remote.getCommandLineList(null), remote.getEnvironment(),
                                                     command.getWorkingDirectory()));
  }

  /**
   * ssh -p PORT [-i KEY] USER@HOST 'cd DIR && NAME=VALUE ... COMMAND', each word quoted for the remote shell.
   */
  @NotNull
  static GeneralCommandLine createSshCommandLine(@Nullable RemoteCredentials credentials, @NotNull List<String> command,
                                                 @Nullable Map<String, String> environment, @Nullable String workDirectory)
    throws ExecutionException {
    if (credentials == null || StringUtil.isEmpty(credentials.getHost())) {
      throw new ExecutionException("No SSH host to run the remote interpreter on");
    }
    StringBuilder remote = new StringBuilder();
    if (StringUtil.isNotEmpty(workDirectory)) {
      remote.append("cd ").append(quote(workDirectory)).append(" && ");
    }
    if (environment != null) {
      for (Map.Entry<String, String> entry : environment.entrySet()) {
        remote.append(entry.getKey()).append('=').append(quote(entry.getValue())).append(' ');
      }
    }
    for (int i = 0; i < command.size(); i++) {
      if (i > 0) {
        remote.append(' ');
      }
      remote.append(quote(command.get(i)));
    }
    GeneralCommandLine ssh = new GeneralCommandLine("ssh", "-o", "BatchMode=yes", "-p", String.valueOf(credentials.getPort()));
    if (StringUtil.isNotEmpty(credentials.getPrivateKeyFile())) {
      ssh.addParameters("-i", credentials.getPrivateKeyFile());
    }
    String user = credentials.getUserName();
    ssh.addParameter(StringUtil.isEmpty(user) ? credentials.getHost() : user + "@" + credentials.getHost());
    ssh.addParameter(remote.toString());
    return ssh;
  }

  private static String quote(String word) {
    return "'" + word.replace("'", "'\\''") + "'";
  }

  private static ProcessOutput run(GeneralCommandLine commandLine) throws ExecutionException {
    ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess(TIMEOUT);
    if (output.isTimeout()) {
      throw new ExecutionException("Remote command timed out: " + commandLine.getCommandLineString());
    }
    return output;
  }
}
