/*
 * Builds the command line for a quality tool configuration and runs it, either as a local OS
 * process or as a remote process opened with the interpreter's SSH credentials, then blocks until
 * it ends or the timeout passes. check feeds the tool's output into the configuration's message
 * processor and returns the messages; run only captures what the tool printed. Both ask
 * getRemoteData whether to go local or remote, build the command with command, and use waitFor to
 * start the handler and bound the run.
 */
package com.jetbrains.php.tools.quality;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.encoding.EncodingManager;
import com.intellij.remote.RemoteSdkCredentials;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.PhpRemoteProcessUtil;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.remote.tools.quality.QualityRemoteToolProcessHandler;
import com.jetbrains.plugins.remotesdk.BaseRemoteProcessHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a quality tool as its configuration says: on this machine, or with a remote interpreter on that interpreter's
 * host, its php running the tool, over SSH.
 */
public final class QualityToolRunner {
  /**
   * Static helpers only, so it is never instantiated.
   */
  private QualityToolRunner() {
  }

  /**
   * Checks the local file with the tool (with a remote interpreter, the file as its path mappings place it there) and
   * gives the problems the tool reported.
   */
  @NotNull
  public static List<QualityToolMessage> check(@NotNull Project project, @NotNull QualityToolConfiguration configuration,
                                               @NotNull String filePath) throws ExecutionException {
    // A new processor for each check, so messages from one run never mix with another's; the
    // handler fills it and it is read after waitFor.
    QualityToolMessageProcessor processor = configuration.createMessageProcessor();
    ProcessHandler handler;
    PhpRemoteSdkAdditionalData remote = getRemoteData(configuration);
    if (remote != null) {
      // The local path must fall under some mapping, or there is no remote path to hand the tool,
      // so the check fails before any process starts.
      if (!remote.getPathMappings().canReplaceLocal(filePath)) {
        throw new ExecutionException(filePath + " is not in the path mappings of " + configuration.getPresentableName());
      }
      List<String> command = command(remote, configuration, configuration.getArguments(remote.getPathMappings().convertToRemote(filePath)));
      RemoteSdkCredentials credentials = PhpRemoteProcessUtil.getCredentials(remote);
      // The remote handler is given the processor itself, with the joined command as its text; the
      // local branch below wires an output processor by hand instead.
      handler = new QualityRemoteToolProcessHandler(PhpRemoteProcessUtil.createProcess(project, credentials, command, null, null), processor,
                                                    StringUtil.join(command, " "));
    }
    else {
      // Final so the listener can reach it; it splits stdout into lines and, on termination,
      // passes the exit code and output to the processor's done.
      final QualityToolOutputProcessor output = new QualityToolOutputProcessor(processor);
      // Locally no interpreter is prepended, so the tool path itself is the executable.
      handler = new OSProcessHandler(new GeneralCommandLine(command(null, configuration, configuration.getArguments(filePath))));
      // Added before waitFor calls startNotify, so no output or termination event comes before the
      // listener is in place.
      handler.addProcessListener(new ProcessAdapter() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          output.notifyTextAvailable(event.getText(), outputType);
        }

        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          output.notifyProcessTerminated(event.getExitCode());
        }
      });
    }
    // Returns normally only when the tool ended within the timeout; otherwise it throws and no
    // messages are returned.
    waitFor(handler, configuration);
    return processor.getMessages();
  }

  /** Runs the tool with the arguments and gives what it printed. */
  @NotNull
  public static ProcessOutput run(@NotNull Project project, @NotNull QualityToolConfiguration configuration, @NotNull String... arguments)
    throws ExecutionException {
    // An interpreter id that names no remote interpreter throws here, before any command is built.
    PhpRemoteSdkAdditionalData remote = getRemoteData(configuration);
    List<String> command = command(remote, configuration, Arrays.asList(arguments));
    if (remote == null) {
      // A local run uses CapturingProcessHandler's own timeout, so an overrun shows up in the
      // returned ProcessOutput rather than as an exception.
      return new CapturingProcessHandler(new GeneralCommandLine(command)).runProcess(configuration.getTimeout());
    }
    // Remote output is decoded with the IDE's default charset.
    ProcessHandler handler = new BaseRemoteProcessHandler(PhpRemoteProcessUtil.createProcess(project, PhpRemoteProcessUtil.getCredentials(remote), command, null, null),
                                                          StringUtil.join(command, " "), EncodingManager.getInstance().getDefaultCharset());
    ProcessOutput output = new ProcessOutput();
    // Collects stdout, stderr and the exit code into output; it is added before waitFor starts the
    // handler.
    handler.addProcessListener(new CapturingProcessAdapter(output));
    waitFor(handler, configuration);
    return output;
  }

  /** Starts the handler and waits the configured time for the tool; past it the tool is destroyed and the run fails. */
  private static void waitFor(@NotNull ProcessHandler handler, @NotNull QualityToolConfiguration configuration) throws ExecutionException {
    handler.startNotify();
    if (!handler.waitFor(configuration.getTimeout())) {
      handler.destroyProcess();
      // The timeout is in milliseconds and is divided as an integer, so the default 30000 reads as
      // 30 s and 1500 reads as 1 s.
      throw new ExecutionException(configuration.getPresentableName() + ": the tool did not end in " + configuration.getTimeout() / 1000 + " s");
    }
  }

  /** The remote interpreter's data; null for a local configuration. */
  private static PhpRemoteSdkAdditionalData getRemoteData(@NotNull QualityToolConfiguration configuration) throws ExecutionException {
    if (configuration.getInterpreterId() == null) {
      return null;
    }
    // An id that resolves to no data, or to a local interpreter's data, is an error rather than a
    // silent fallback to a local run.
    PhpSdkAdditionalData data = PhpInterpretersManager.getInstance().findInterpreterDataById(configuration.getInterpreterId());
    if (!(data instanceof PhpRemoteSdkAdditionalData)) {
      throw new ExecutionException(configuration.getPresentableName() + ": no such remote interpreter");
    }
    return (PhpRemoteSdkAdditionalData)data;
  }

  private static List<String> command(PhpRemoteSdkAdditionalData remote, QualityToolConfiguration configuration, List<String> arguments)
    throws ExecutionException {
    // Checked before anything else, so an empty tool path fails with the configuration's name
    // whether it is local or remote.
    if (StringUtil.isEmpty(configuration.getToolPath())) {
      throw new ExecutionException(configuration.getPresentableName() + ": the path to the tool is not set");
    }
    List<String> command = new ArrayList<String>();
    // Remotely the tool runs as a script of the interpreter's php, for example php, then phpcs,
    // then --report=emacs and so on; locally the list starts with the tool path.
    if (remote != null) {
      command.add(remote.getInterpreterPath());
    }
    command.add(configuration.getToolPath());
    command.addAll(arguments);
    return command;
  }
}
