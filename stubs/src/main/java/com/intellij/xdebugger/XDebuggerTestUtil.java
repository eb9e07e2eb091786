// Stand-in for the host platform's XDebuggerTestUtil (test framework): collects the threads, frames and values of a
// paused session as the debugger's views ask for them, evaluates expressions and waits for the results.
package com.intellij.xdebugger;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Pair;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueContainer;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class XDebuggerTestUtil {
  public static final int TIMEOUT_MS = 25_000;

  public static @NotNull List<XStackFrame> collectFrames(@NotNull XDebugSession session) {
    return collectFrames(null, session);
  }

  public static @NotNull List<XStackFrame> collectFrames(@Nullable XExecutionStack stack, @NotNull XDebugSession session) {
    XExecutionStack thread = stack != null ? stack : activeThread(session);
    Pair<List<XStackFrame>, String> frames = new XTestStackFrameContainer().compute(thread, TIMEOUT_MS);
    if (frames.second != null) Assert.fail(frames.second);
    return frames.first;
  }

  static @NotNull XExecutionStack activeThread(@NotNull XDebugSession session) {
    XSuspendContext context = session.getSuspendContext();
    Assert.assertNotNull("the session is not paused", context);
    XExecutionStack stack = context.getActiveExecutionStack();
    Assert.assertNotNull("no active thread", stack);
    return stack;
  }

  public static @NotNull List<XExecutionStack> collectThreads(@NotNull XDebugSession session) {
    XSuspendContext context = session.getSuspendContext();
    Assert.assertNotNull("the session is not paused", context);
    return Arrays.asList(context.getExecutionStacks());
  }

  /** The value of the expression in the current frame, or the error; null and null when it takes too long. */
  public static @NotNull Pair<XValue, String> evaluate(@NotNull XDebugSession session, @NotNull String expression, long timeout) {
    XStackFrame frame = session.getCurrentStackFrame();
    XDebuggerEvaluator evaluator = frame != null && frame.getEvaluator() != null ? frame.getEvaluator() : session.getDebugProcess().getEvaluator();
    Assert.assertNotNull("no evaluator", evaluator);
    CountDownLatch done = new CountDownLatch(1);
    XValue[] result = new XValue[1];
    String[] error = new String[1];
    evaluator.evaluate(expression, new XDebuggerEvaluator.XEvaluationCallback() {
      @Override
      public void evaluated(@NotNull XValue value) {
        result[0] = value;
        done.countDown();
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        error[0] = errorMessage;
        done.countDown();
      }
    }, session.getCurrentPosition());
    await(done, timeout);
    return Pair.create(result[0], error[0]);
  }

  /** The value of the name among the values; fails when there is none. */
  public static @NotNull XValue findVar(@NotNull Collection<? extends XValue> vars, @NotNull String name) {
    for (XValue each : vars) {
      if (each instanceof XNamedValue named && named.getName().equals(name)) return each;
    }
    throw new AssertionError("no variable " + name + " among " + names(vars));
  }

  static @NotNull List<String> names(@NotNull Collection<? extends XValue> vars) {
    List<String> names = new ArrayList<>();
    for (XValue each : vars) names.add(each instanceof XNamedValue named ? named.getName() : String.valueOf(each));
    return names;
  }

  /**
   * Reads the console's text with getText alone, unlike the platform's helper, which first flushes
   * the console's deferred output in a write action and then reads its editor's document.
   */
  public static @NotNull String getConsoleText(@NotNull ConsoleViewImpl console) {
    return console.getText();
  }

  /** Returns once the events queued on the event dispatch thread so far have been handled. */
  public static void waitForSwing() throws InterruptedException {
    ApplicationManager.getApplication().invokeAndWait(() -> { });
  }

  public static <T> T waitFor(@NotNull Future<T> future, long timeoutMs) {
    try {
      return future.get(timeoutMs, TimeUnit.MILLISECONDS);
    }
    catch (Exception e) {
      throw new AssertionError("no result in " + timeoutMs + " ms", e);
    }
  }

  static void await(@NotNull CountDownLatch latch, long timeout) {
    try {
      if (!latch.await(timeout, TimeUnit.MILLISECONDS)) throw new AssertionError("timed out after " + timeout + " ms");
    }
    catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /** Takes the frames a thread gives, in parts, with the frame it asks to select, or its error. */
  public static class XTestStackFrameContainer implements XExecutionStack.XStackFrameContainer {
    private final List<XStackFrame> myFrames = new ArrayList<>();
    private final CountDownLatch myDone = new CountDownLatch(1);
    private volatile String myError;
    public volatile XStackFrame frameToSelect;

    @Override
    public void addStackFrames(@NotNull List<? extends XStackFrame> stackFrames, boolean last) {
      addStackFrames(stackFrames, null, last);
    }

    @Override
    public void addStackFrames(@NotNull List<? extends XStackFrame> stackFrames, @Nullable XStackFrame toSelect, boolean last) {
      synchronized (myFrames) {
        myFrames.addAll(stackFrames);
      }
      if (toSelect != null) frameToSelect = toSelect;
      if (last) myDone.countDown();
    }

    @Override
    public void errorOccurred(@NotNull String errorMessage) {
      myError = errorMessage;
      myDone.countDown();
    }

    Pair<List<XStackFrame>, String> compute(@NotNull XExecutionStack stack, long timeout) {
      stack.computeStackFrames(0, this);
      return waitFor(timeout);
    }

    public @NotNull Pair<List<XStackFrame>, String> waitFor(long timeout) {
      await(myDone, timeout);
      synchronized (myFrames) {
        return Pair.create(new ArrayList<>(myFrames), myError);
      }
    }
  }

  /** Takes the children a container gives, in parts, or its error. */
  static class XTestCompositeNode implements XCompositeNode {
    private final List<XValue> myChildren = new ArrayList<>();
    private final CountDownLatch myDone = new CountDownLatch(1);
    private volatile String myError;

    @Override
    public void addChildren(@NotNull XValueChildrenList children, boolean last) {
      synchronized (myChildren) {
        for (int i = 0; i < children.size(); i++) myChildren.add(children.getValue(i));
      }
      if (last) myDone.countDown();
    }

    @Override
    public void setErrorMessage(@NotNull String errorMessage) {
      myError = errorMessage;
      myDone.countDown();
    }

    @NotNull Pair<List<XValue>, String> collect(@NotNull XValueContainer container) {
      container.computeChildren(this);
      await(myDone, TIMEOUT_MS);
      synchronized (myChildren) {
        return Pair.create(new ArrayList<>(myChildren), myError);
      }
    }
  }

  /** The presentation a value gives itself in the tree. */
  static class XTestValueNode implements XValueNode {
    private final CountDownLatch myDone = new CountDownLatch(1);
    String myType;
    String myValue;
    boolean myHasChildren;

    @Override
    public void setPresentation(@Nullable Icon icon, @Nullable String type, @NotNull String value, boolean hasChildren) {
      myType = type;
      myValue = value;
      myHasChildren = hasChildren;
      myDone.countDown();
    }

    static @NotNull XTestValueNode compute(@NotNull XValue value) {
      XTestValueNode node = new XTestValueNode();
      value.computePresentation(node, XValuePlace.TREE);
      await(node.myDone, TIMEOUT_MS);
      return node;
    }
  }
}
