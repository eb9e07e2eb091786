// Stand-in for the host platform's SMTRunnerConsoleView: a console that reads the test events of a run from the
// service messages in its standard output (##teamcity[name key='value' ...], values escaped with |), builds the test tree
// from them, shows the other text as it comes and, when the process ends, prints the tree with each test's state.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMTRunnerConsoleView extends ConsoleViewImpl {
  private static final String PREFIX = "##teamcity[";
  private static final Pattern ATTRIBUTE = Pattern.compile("([\\w.-]+)='((?:[^|']|\\|.)*)'");

  private final SMTestProxy myRoot;
  private final Deque<SMTestProxy> mySuites = new ArrayDeque<>();
  private final Map<String, SMTestProxy> myRunningTests = new LinkedHashMap<>();
  private final StringBuilder myPending = new StringBuilder();

  public SMTRunnerConsoleView(@NotNull SMTRunnerConsoleProperties properties, @NotNull String frameworkName) {
    super(properties.getProject(), true);
    myRoot = new SMTestProxy("[root]", true);
    mySuites.push(myRoot);
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        if (ProcessOutputTypes.STDOUT.equals(outputType)) processStdout(event.getText());
        else print(event.getText(), ConsoleViewContentType.getConsoleViewType(outputType));
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        if (myPending.length() > 0) processLine(myPending.toString());
        myPending.setLength(0);
        // This prints a text summary of the tree when the process ends, whereas the platform's
        // console shows the results in a test tree beside the output and prints no such summary.
        print(describeResults(), ConsoleViewContentType.SYSTEM_OUTPUT);
      }
    });
  }

  private synchronized void processStdout(String text) {
    myPending.append(text);
    int newline;
    while ((newline = myPending.indexOf("\n")) >= 0) {
      String line = myPending.substring(0, newline + 1);
      myPending.delete(0, newline + 1);
      processLine(line);
    }
  }

  private void processLine(String line) {
    String trimmed = line.trim();
    if (!trimmed.startsWith(PREFIX) || !trimmed.endsWith("]")) {
      print(line, ConsoleViewContentType.NORMAL_OUTPUT);
      return;
    }
    String body = trimmed.substring(PREFIX.length(), trimmed.length() - 1);
    int space = body.indexOf(' ');
    String name = space < 0 ? body : body.substring(0, space);
    Map<String, String> attributes = new LinkedHashMap<>();
    Matcher m = ATTRIBUTE.matcher(space < 0 ? "" : body.substring(space));
    while (m.find()) attributes.put(m.group(1), unescape(m.group(2)));
    handle(name, attributes);
  }

  private void handle(String message, Map<String, String> a) {
    String name = a.getOrDefault("name", "");
    switch (message) {
      case "testSuiteStarted" -> {
        SMTestProxy suite = new SMTestProxy(name, true);
        mySuites.peek().addChild(suite);
        suite.setStarted();
        mySuites.push(suite);
      }
      case "testSuiteFinished" -> {
        if (mySuites.size() > 1) mySuites.pop().setFinished();
      }
      case "testStarted" -> {
        SMTestProxy test = new SMTestProxy(name, false);
        mySuites.peek().addChild(test);
        test.setStarted();
        myRunningTests.put(name, test);
      }
      case "testFailed" -> {
        SMTestProxy test = myRunningTests.get(name);
        if (test != null) test.setTestFailed(a.get("message"), "true".equals(a.get("error")));
      }
      case "testIgnored" -> {
        SMTestProxy test = myRunningTests.get(name);
        if (test != null) test.setTestIgnored(a.get("message"));
      }
      case "testFinished" -> {
        SMTestProxy test = myRunningTests.remove(name);
        if (test != null) test.setFinished();
      }
      case "testStdOut", "testStdErr" -> print(a.getOrDefault("out", ""), message.equals("testStdErr") ? ConsoleViewContentType.ERROR_OUTPUT
                                                                                                           : ConsoleViewContentType.NORMAL_OUTPUT);
      // Other service messages, such as testCount or message, are dropped here, while the platform
      // uses testCount for progress and prints the text of message.
      default -> {
      }
    }
  }

  private static String unescape(String value) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '|' && i + 1 < value.length()) {
        char next = value.charAt(++i);
        // Only |n and |r become control characters; any other escaped character is kept as is, so
        // |x, |l and |p come out as letters, where the platform decodes them to U+0085, U+2028 and
        // U+2029.
        result.append(switch (next) {
          case 'n' -> '\n';
          case 'r' -> '\r';
          default -> next;
        });
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /** The test tree, a line a node with its state, then the counts. */
  public synchronized @NotNull String describeResults() {
    StringBuilder result = new StringBuilder("\nTest results:\n");
    int passed = 0, failed = 0, ignored = 0;
    for (SMTestProxy child : myRoot.getChildren()) describe(child, 1, result);
    for (SMTestProxy proxy : myRoot.getAllTests()) {
      if (proxy.isSuite()) continue;
      if (proxy.isPassed()) passed++;
      else if (proxy.isDefect()) failed++;
      else if (proxy.isIgnored()) ignored++;
    }
    result.append("Tests passed: ").append(passed).append(", failed: ").append(failed).append(", ignored: ").append(ignored).append('\n');
    return result.toString();
  }

  private static void describe(SMTestProxy proxy, int depth, StringBuilder out) {
    out.append("  ".repeat(depth)).append('[').append(proxy.getMagnitude().name().toLowerCase()).append("] ").append(proxy.getName());
    if (proxy.getErrorMessage() != null && !proxy.isSuite()) out.append(" -- ").append(proxy.getErrorMessage().trim());
    out.append('\n');
    for (SMTestProxy child : proxy.getChildren()) describe(child, depth + 1, out);
  }
}
