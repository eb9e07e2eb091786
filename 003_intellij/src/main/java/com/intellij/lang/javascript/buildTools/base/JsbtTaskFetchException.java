/*
 * Records why the tasks of a build file could not be listed, and can only be made through two
 * factories: newInvalidSettings keeps the rejected settings and no FetchFail, while newFetchFail
 * keeps a FetchFail and an empty settings list. The exception message is the text that
 * getDescription returns. For a failed run that message is FetchFail.getDescription, so the
 * command line and the tool's output travel inside the exception. FetchFail also keeps the
 * service, tool name and icon, so that a console built later (see JsbtTaskListingFailUtil) needs
 * nothing else. FetchFail declares no equals or hashCode, so it compares by identity.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tasks of a build file could not be listed: either settings that cannot be used (nothing was
 * run), or a run of the tool that failed, with its command line and output.
 */
public class JsbtTaskFetchException extends Exception {
  private final VirtualFile myBuildfile;
  private final List<JsbtInvalidSetting> myInvalidSettings;
  private final FetchFail myFetchFail;

  /**
   * Private, so callers choose a cause through a factory. Each factory fills one cause and leaves
   * the other empty or null.
   */
  private JsbtTaskFetchException(@NotNull VirtualFile buildfile, @NotNull List<JsbtInvalidSetting> invalidSettings,
                                 @Nullable FetchFail fetchFail, @NotNull String message) {
    super(message);
    myBuildfile = buildfile;
    myInvalidSettings = invalidSettings;
    myFetchFail = fetchFail;
  }

  /**
   * The message joins the settings' text forms with "; ", as in "Invalid settings for
   * /p/Gruntfile.js: A; B". An empty list still builds an exception, but then hasInvalidSettings
   * is false and getFetchFail is null.
   */
  @NotNull
  public static JsbtTaskFetchException newInvalidSettings(@NotNull VirtualFile buildfile, @NotNull List<JsbtInvalidSetting> invalidSettings) {
    return new JsbtTaskFetchException(buildfile, invalidSettings, null,
                                      "Invalid settings for " + buildfile.getPath() + ": " + StringUtil.join(invalidSettings, "; "));
  }

  /**
   * The command line is turned into its string form at once, so the FetchFail keeps only text and
   * not the GeneralCommandLine object.
   */
  @NotNull
  public static JsbtTaskFetchException newFetchFail(@NotNull VirtualFile buildfile,
                                                    @NotNull JsbtService service,
                                                    @NotNull String toolName,
                                                    @NotNull Icon icon,
                                                    @NotNull String message,
                                                    @NotNull GeneralCommandLine commandLine,
                                                    @NotNull String presentableCommandLine,
                                                    @Nullable ExecutionException executionException,
                                                    @Nullable ProcessHandler processHandler,
                                                    @Nullable ProcessOutput processOutput) {
    FetchFail fail = new FetchFail(buildfile, service, toolName, icon, message, commandLine.getCommandLineString(), presentableCommandLine,
                                   executionException, processOutput);
    // The full description becomes the message, so getMessage, getDescription and any log of the
    // exception all show the command and the output. The empty list makes hasInvalidSettings false
    // for a failed run.
    return new JsbtTaskFetchException(buildfile, Collections.emptyList(), fail, fail.getDescription());
  }

  @NotNull
  public VirtualFile getBuildfile() {
    return myBuildfile;
  }

  /**
   * This tells the two kinds apart: true for the settings case with at least one setting, false
   * for every failed run.
   */
  public boolean hasInvalidSettings() {
    return !myInvalidSettings.isEmpty();
  }

  @NotNull
  public List<JsbtInvalidSetting> getInvalidSettings() {
    return myInvalidSettings;
  }

  @Nullable
  public FetchFail getFetchFail() {
    return myFetchFail;
  }

  /**
   * This returns the message the factory built: the joined settings, or the FetchFail description.
   */
  @NotNull
  public String getDescription() {
    return getMessage();
  }

  /**
   * A failed run of the build tool that was to list the tasks.
   */
  public static class FetchFail {
    private final VirtualFile myBuildfile;
    private final JsbtService myService;
    private final String myToolName;
    private final Icon myIcon;
    private final String myMessage;
    private final String myCommandLine;
    private final String myPresentableCommandLine;
    private final ExecutionException myExecutionException;
    private final ProcessOutput myProcessOutput;

    /**
     * Package-private, so newFetchFail is the only way to build one from outside this package.
     */
    FetchFail(@NotNull VirtualFile buildfile, @NotNull JsbtService service, @NotNull String toolName, @NotNull Icon icon,
              @NotNull String message, @NotNull String commandLine, @NotNull String presentableCommandLine,
              @Nullable ExecutionException executionException, @Nullable ProcessOutput processOutput) {
      myBuildfile = buildfile;
      myService = service;
      myToolName = toolName;
      myIcon = icon;
      myMessage = message;
      myCommandLine = commandLine;
      myPresentableCommandLine = presentableCommandLine;
      myExecutionException = executionException;
      myProcessOutput = processOutput;
    }

    @NotNull
    public VirtualFile getBuildfile() {
      return myBuildfile;
    }

    @NotNull
    public JsbtService getService() {
      return myService;
    }

    @NotNull
    public String getToolName() {
      return myToolName;
    }

    @NotNull
    public Icon getIcon() {
      return myIcon;
    }

    @NotNull
    public String getMessage() {
      return myMessage;
    }

    @NotNull
    public String getCommandLine() {
      return myCommandLine;
    }

    @NotNull
    public String getPresentableCommandLine() {
      return myPresentableCommandLine;
    }

    @Nullable
    public ProcessOutput getProcessOutput() {
      return myProcessOutput;
    }

    /**
     * The message, the command line, and what the tool printed (or why it could not start).
     */
    @NotNull
    public String getDescription() {
      // Example: tool "Grunt", file /p/Gruntfile.js, message "exit code 1" and stdout "x" give
      // "Failed to list Grunt tasks in /p/Gruntfile.js: exit code 1", then "$ " and the command,
      // then "x". Each part ends in a newline.
      StringBuilder result = new StringBuilder();
      result.append("Failed to list ").append(myToolName).append(" tasks in ").append(myBuildfile.getPath()).append(": ")
        .append(myMessage).append('\n');
      result.append("$ ").append(myCommandLine).append('\n');
      // This is present when the process could not be started. Its message stands in for the
      // output that the tool never printed.
      if (myExecutionException != null) {
        result.append(myExecutionException.getMessage()).append('\n');
      }
      // Stdout comes before stderr, so the two streams are shown one after the other and not
      // interleaved.
      if (myProcessOutput != null) {
        appendOutput(result, myProcessOutput.getStdout());
        appendOutput(result, myProcessOutput.getStderr());
      }
      return result.toString();
    }

    private static void appendOutput(@NotNull StringBuilder result, @NotNull String output) {
      // Empty output adds nothing. Non-empty output gets a newline only when it lacks one, so "a"
      // becomes "a\n" and "a\n" stays as it is.
      if (!output.isEmpty()) {
        result.append(output);
        if (!output.endsWith("\n")) result.append('\n');
      }
    }
  }
}
