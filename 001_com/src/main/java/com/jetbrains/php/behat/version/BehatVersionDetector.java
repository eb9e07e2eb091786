/*
 * Finds the Behat version by running the interpreter's PHP with a Behat script and "--version",
 * then reading a "behat version X" line from standard output. Remote interpreters run the command
 * through the remote process utility inside a synchronous, cancellable progress task, while local
 * ones go through getProcessOutput with a 30 second limit. If no version can be parsed and
 * standard error has text, that text is thrown as an ExecutionException. getPathToBehatExecutable
 * separately turns a configured Behat path into the script path to run.
 */
package com.jetbrains.php.behat.version;

import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.util.PathUtil;
import com.jetbrains.php.behat.BehatBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.config.interpreters.PhpSdkType;
import com.jetbrains.php.remote.PhpRemoteProcessUtil;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.run.PhpRunUtil;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BehatVersionDetector {
  /**
   * The first two words the output must start with, compared without regard to case.
   */
  private static final String[] VERSION_PREFIX = {"behat", "version"};

  @Nullable
  public static String getBehatVersion(@NotNull final Project project, @NotNull PhpInterpreter interpreter,
                                       @Nullable String behatExecutablePath) throws ExecutionException {
    // A null or empty path returns null without starting any process.
    if (StringUtil.isNotEmpty(behatExecutablePath)) {
      return getBehatVersion(project, interpreter, interpreter.getPhpSdkAdditionalData(), behatExecutablePath, null);
    }
    
    return null;
  }

  @Nullable
  private static String getBehatVersion(@NotNull final Project project,
                                        @NotNull final PhpInterpreter interpreter,
                                        @Nullable final PhpSdkAdditionalData data,
                                        @NotNull final String behatPath,
                                        @Nullable JComponent parentComponent) throws ExecutionException {

    if (data instanceof PhpRemoteSdkAdditionalData) {
      final PhpRemoteSdkAdditionalData remoteData = (PhpRemoteSdkAdditionalData)data;
      // The Runnable cannot throw the checked ExecutionException, so its results and error text
      // are passed out through these references and handled after the task returns.
      final Ref<String> exception = new Ref<String>(null);
      final Ref<String> version = new Ref<String>(null);

      ProgressManager.getInstance().runProcessWithProgressSynchronously(new Runnable() {
        public void run() {
          try {
            // On the remote host the interpreter home path is itself used as the PHP executable.
            final String[] command = {interpreter.getHomePath(), behatPath, "--version"};
            final RemoteSdkCredentials credentials = remoteData.getRemoteSdkCredentials(false);
            final ProcessOutput output = PhpRemoteProcessUtil.getProcessOutput(project, credentials, command);

            String behatVersion = parseBehatVersion(output.getStdout());
            if (StringUtil.isNotEmpty(behatVersion)) {
              version.set(behatVersion);
            }

            String stderr = output.getStderr();
            // Standard error only counts as a failure when no version was parsed, so warnings
            // printed next to a valid version line are ignored.
            if (StringUtil.isEmpty(behatVersion) && StringUtil.isNotEmpty(stderr)) {
              exception.set(stderr);
            }
          }
          catch (ExecutionException e) {
            version.set(null);
            exception.set(e.getMessage());
          }
          catch (InterruptedException e) {
            version.set(null);
          }
        }
      }, BehatBundle.message("php.behat.getting.behat.version"), true, project, parentComponent);

      // Thrown here on the calling thread, after the progress task has finished.
      if (!exception.isNull()) {
        throw new ExecutionException(exception.get());
      }

      return version.get();
    }
    else {
      GeneralCommandLine commandLine = new GeneralCommandLine();

      // When no PHP binary is found for the home path, nothing runs and the method returns null.
      final VirtualFile phpBinary = PhpSdkType.getPhpBinary(interpreter.getHomePath());
      if (phpBinary != null) {
        commandLine.setExePath(PathUtil.getLocalPath(phpBinary.getPath()));
        commandLine.addParameter(PathUtil.getLocalPath(behatPath));
        commandLine.addParameter("--version");

        // 30 * 1000 ms gives a 30 second limit.
        final ProcessOutput output = getProcessOutput(commandLine, 30 * 1000);
        final String version = parseBehatVersion(output.getStdout());
        if (StringUtil.isNotEmpty(version)) {
          return version;
        }

        final String err = output.getStderr();
        if (!StringUtil.isEmpty(err)) {
          throw new ExecutionException(err);
        }
      }
    }

    return null;
  }
  
  public static ProcessOutput getProcessOutput(@NotNull GeneralCommandLine commandLine, long timeout) throws ExecutionException {
    // createProcess throws ExecutionException if the process cannot be started.
    final ProcessHandler processHandler = new OSProcessHandler(commandLine.createProcess(), commandLine.getCommandLineString());
    final ProcessOutput scriptOutput = new ProcessOutput();
    // The listener is added before startNotify so that no early output is missed.
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (ScriptRunnerUtil.STDOUT_OUTPUT_KEY_FILTER.value(outputType)) {
          scriptOutput.appendStdout(event.getText());
        }
        else if (ScriptRunnerUtil.STDERR_OUTPUT_KEY_FILTER.value(outputType)) {
          scriptOutput.appendStderr(event.getText());
        }
      }
    });
    processHandler.startNotify();
    // waitFor returns false when the time runs out; the process is then killed and the message
    // shows whole seconds, for example 30000 ms gives "30".
    if (!processHandler.waitFor(timeout)) {
      processHandler.destroyProcess();
      throw new ExecutionException(ExecutionBundle.message("script.execution.timeout", String.valueOf(timeout / 1000)));
    }
    return scriptOutput;
  }
  
  @Nullable
  private static String parseBehatVersion(@Nullable String output) {
    // Example: "Behat version 2.5.3-dev" splits into "Behat", "version" and "2.5.3-dev"; any
    // output that does not give exactly three parts yields null.
    final List<String> split = StringUtil.split(StringUtil.notNullize(output), " ");
    if (split.size() != 3) return null;

    if (StringUtil.equalsIgnoreCase(split.get(0), VERSION_PREFIX[0]) &&
      StringUtil.equalsIgnoreCase(split.get(1), VERSION_PREFIX[1])) {

      // The trim drops a trailing line break, for example "2.5.3\n" becomes "2.5.3".
      final String fullVersion = split.get(split.size() - 1).trim();
      // Drops any suffix after the first dash, so "2.5.3-dev" becomes "2.5.3".
      final String shortVersion = StringUtil.split(fullVersion, "-").get(0);
      
      // A result that is blank after trimming is returned as null.
      return StringUtil.nullize(shortVersion.trim());
    }

    return null;
  }
  
  @Nullable
  public static String getPathToBehatExecutable(@NotNull final String behatName, @Nullable final String behatPath) {
    final String path = StringUtil.notNullize(behatPath);
    // Only a "Local" entry whose path is not a .phar is resolved further. For example
    // "/p/vendor/bin/behat" has the parent folder "bin" and is kept as it is, while
    // "/p/vendor/behat/" becomes "/p/vendor/behat/bin/behat".
    if (StringUtil.equals(behatName, "Local") && !StringUtil.endsWith(path, ".phar")) {

      final String dirName =  PathUtil.getFileName(PathUtil.getParentPath(path));
      final String pathToBinary = FileUtil.namesEqual(dirName, "bin") ? path : StringUtil.trimEnd(path, "/") + "/bin/behat";

      final VirtualFile behatBinary = PhpRunUtil.findFile(pathToBinary);
      // Returns null when the resolved file does not exist.
      return behatBinary == null ? null : behatBinary.getPath();
    }

    // Any other name, or a .phar path, is returned unchanged, and a null path is returned as an
    // empty string.
    return path;
  }
  
}
