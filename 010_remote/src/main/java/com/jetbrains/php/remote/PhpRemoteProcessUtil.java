/*
 * Turns a command into one shell string and runs it over an SSH exec channel, either collecting
 * its output or returning a process handler. Each public path first builds the string with
 * buildCommand, so a missing host fails before any other step. It then uploads the helper scripts
 * when a word points into the helpers folder, and opens the session in startProcess.
 * ourUploadedHelpers is shared across the JVM, so each helpers folder of a host is uploaded at
 * most once.
 */
package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.encoding.EncodingManager;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.plugins.remotesdk.BaseRemoteProcessHandler;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs commands on the host of a remote interpreter over SSH (JSch, logged in with the interpreter's credentials). A
 * command word that is the interpreter's full path (its ssh:// home) runs the interpreter; before the first command of a
 * helper script in the interpreter's helpers folder, the helper scripts are uploaded there.
 */
public final class PhpRemoteProcessUtil {
  /**
   * Milliseconds that run waits for a remote command before killing it.
   */
  private static final int TIMEOUT = 60 * 1000;
  /**
   * Keys are host:port followed by the helpers folder. Access is guarded by synchronizing on the
   * set itself.
   */
  private static final Set<String> ourUploadedHelpers = new HashSet<String>();

  private PhpRemoteProcessUtil() {
  }

  @NotNull
  public static ProcessOutput getProcessOutput(@Nullable Project project, @Nullable RemoteCredentials credentials,
                                               @NotNull String[] command) throws ExecutionException, InterruptedException {
    return run(project, credentials, Arrays.asList(command), null, null);
  }

  @NotNull
  public static ProcessOutput getProcessOutput(@Nullable Project project, @Nullable RemoteCredentials credentials,
                                               @NotNull GeneralCommandLine commandLine) throws ExecutionException, InterruptedException {
    File workDirectory = commandLine.getWorkDirectory();
    return run(project, credentials, commandLine.getCommandLineList(null), commandLine.getEnvironment(),
               workDirectory == null ? null : workDirectory.getPath());
  }

  @NotNull
  public static ProcessHandler createProcessHandler(@Nullable Project project, @NotNull PhpRemoteSdkAdditionalData data,
                                                    @NotNull PhpCommandSettings command) throws ExecutionException {
    RemoteSdkCredentials credentials = getCredentials(data);
    GeneralCommandLine remote = command.createGeneralCommandLine();
    // The working directory comes from the settings, not from the generated command line.
    String commandLine = buildCommand(credentials, remote.getCommandLineList(null), remote.getEnvironment(), command.getWorkingDirectory());
    uploadHelpersIfUsed(project, credentials, remote.getCommandLineList(null));
    // Returned without startNotify, so the caller attaches listeners and starts it, as run does.
    return new BaseRemoteProcessHandler(startProcess(credentials, commandLine), commandLine, EncodingManager.getInstance().getDefaultCharset());
  }

  @NotNull
  public static RemoteSdkCredentials getCredentials(@NotNull PhpRemoteSdkAdditionalData data) throws ExecutionException {
    try {
      // Passing false means no interactive prompt. An interrupt is reported as an
      // ExecutionException.
      return data.getRemoteSdkCredentials(false);
    }
    catch (InterruptedException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  /**
   * Starts the command on the host: the words of the command line run in the working directory with the environment
   * variables set.
   */
  @NotNull
  public static JschProcess createProcess(@Nullable Project project, @NotNull RemoteCredentials credentials, @NotNull List<String> command,
                                          @Nullable Map<String, String> environment, @Nullable String workDirectory)
    throws ExecutionException {
    String commandLine = buildCommand(credentials, command, environment, workDirectory);
    uploadHelpersIfUsed(project, credentials, command);
    return startProcess(credentials, commandLine);
  }

  @NotNull
  private static JschProcess startProcess(@NotNull RemoteCredentials credentials, @NotNull String commandLine) throws ExecutionException {
    Session session;
    try {
      session = RemoteSdkUtil.connect(credentials);
    }
    catch (JSchException e) {
      throw new ExecutionException("Cannot connect to " + credentials.getHost() + ":" + credentials.getPort() + ": " + e.getMessage(), e);
    }
    try {
      ChannelExec channel = (ChannelExec)session.openChannel("exec");
      channel.setCommand(commandLine);
      return new JschProcess(session, channel);
    }
    catch (JSchException | IOException e) {
      // Disconnects so a failed channel does not leave the session open.
      session.disconnect();
      throw new ExecutionException("Cannot run on " + credentials.getHost() + ": " + e.getMessage(), e);
    }
  }

  /**
   * The shell command: cd DIR && NAME=VALUE ... COMMAND, each word quoted for the remote shell (a leading ~/ stays
   * unquoted, so that the shell reads it as the home folder).
   */
  @NotNull
  static String buildCommand(@Nullable RemoteCredentials credentials, @NotNull List<String> command,
                             @Nullable Map<String, String> environment, @Nullable String workDirectory) throws ExecutionException {
    if (credentials == null || StringUtil.isEmpty(credentials.getHost())) {
      throw new ExecutionException("No SSH host to run the remote interpreter on");
    }
    StringBuilder remote = new StringBuilder();
    if (StringUtil.isNotEmpty(workDirectory)) {
      remote.append("cd ").append(quote(workDirectory)).append(" && ");
    }
    if (environment != null) {
      for (Map.Entry<String, String> entry : environment.entrySet()) {
        // Keys are written unquoted, and the assignments apply to the command alone, after the cd.
        remote.append(entry.getKey()).append('=').append(quote(entry.getValue())).append(' ');
      }
    }
    List<String> words = new ArrayList<String>(command);
    if (!words.isEmpty() && credentials instanceof RemoteSdkCredentials) {
      RemoteSdkCredentials sdk = (RemoteSdkCredentials)credentials;
      // Either form of the interpreter in the first word, its SDK id or its full path, becomes the
      // plain interpreter path on the host.
      if (words.get(0).equals(sdk.getSdkId()) || words.get(0).equals(sdk.getFullInterpreterPath())) {
        words.set(0, sdk.getInterpreterPath());
      }
    }
    // For example, words php and -v, work directory /srv/app and X set to a b give: cd '/srv/app'
    // && X='a b' 'php' '-v'.
    for (int i = 0; i < words.size(); i++) {
      if (i > 0) {
        remote.append(' ');
      }
      remote.append(quote(words.get(i)));
    }
    return remote.toString();
  }

  private static String quote(String word) {
    if (word.startsWith("~/")) {
      // Quotes the rest recursively, so ~/a b becomes ~/'a b' and the remote shell still expands
      // the tilde.
      return "~/" + quote(word.substring(2));
    }
    // Closes the quote, adds an escaped quote and reopens it, so it's becomes 'it'\''s'.
    return "'" + word.replace("'", "'\\''") + "'";
  }

  /**
   * Uploads the helper scripts to the interpreter's helpers folder before a command that names a file in it, once for
   * each folder of each host.
   */
  private static void uploadHelpersIfUsed(@Nullable Project project, @Nullable RemoteCredentials credentials, @NotNull List<String> command) {
    if (!(credentials instanceof RemoteSdkCredentials)) {
      return;
    }
    RemoteSdkCredentials sdk = (RemoteSdkCredentials)credentials;
    // Falls back to the default helpers name under the home folder when no path is set.
    String helpers = StringUtil.isEmpty(sdk.getHelpersPath()) ? "~/" + sdk.getDefaultHelpersName() : sdk.getHelpersPath();
    boolean used = false;
    for (String word : command) {
      // Compares the raw words, before interpreter substitution, with the folder plus one trailing
      // slash. Both /h and /h/ match /h/run.php but not /hx/run.php.
      used |= word.startsWith(StringUtil.trimEnd(helpers, "/") + "/");
    }
    if (!used) {
      return;
    }
    synchronized (ourUploadedHelpers) {
      // add returns false for a known key, so only the first command per key uploads. The upload
      // runs inside the lock, so concurrent commands wait for it.
      if (ourUploadedHelpers.add(sdk.getHost() + ":" + sdk.getPort() + helpers)) {
        new PhpRemoteTransfer(project, null, sdk).uploadHelpers();
      }
    }
  }

  @NotNull
  private static ProcessOutput run(@Nullable Project project, @Nullable RemoteCredentials credentials, @NotNull List<String> command,
                                   @Nullable Map<String, String> environment, @Nullable String workDirectory) throws ExecutionException {
    String commandLine = buildCommand(credentials, command, environment, workDirectory);
    uploadHelpersIfUsed(project, credentials, command);
    BaseRemoteProcessHandler handler =
      new BaseRemoteProcessHandler(startProcess(credentials, commandLine), commandLine, EncodingManager.getInstance().getDefaultCharset());
    ProcessOutput output = new ProcessOutput();
    // The capturing listener is added before startNotify so that no early output is lost.
    handler.addProcessListener(new CapturingProcessAdapter(output));
    handler.startNotify();
    // On timeout the process is destroyed and the command text goes into the error.
    if (!handler.waitFor(TIMEOUT)) {
      handler.destroyProcess();
      throw new ExecutionException("Remote command timed out: " + commandLine);
    }
    return output;
  }
}
