// Stand-in for the host platform's XDebuggerAssertions (test framework): assertions on a debug session (where it is
// paused, its frames, variables and breakpoints) and the breakpoint edits a test makes.
package com.intellij.xdebugger;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.xdebugger.XDebuggerTestUtil.XTestCompositeNode;
import com.intellij.xdebugger.XDebuggerTestUtil.XTestStackFrameContainer;
import com.intellij.xdebugger.XDebuggerTestUtil.XTestValueNode;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueContainer;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.breakpoints.CustomizedBreakpointPresentation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

import javax.swing.Icon;
import java.util.Arrays;
import java.util.List;

public class XDebuggerAssertions {
  /** Paused in the file at the line (any line when it is negative). */
  public static void assertCurrentPosition(@NotNull XDebugSession session, @NotNull VirtualFile file, int line) {
    XSourcePosition position = session.getCurrentPosition();
    Assert.assertNotNull("no current position", position);
    Assert.assertEquals(file.getPath(), position.getFile().getPath());
    if (line >= 0) Assert.assertEquals("line of " + position, line, position.getLine());
  }

  public static void assertSourcePosition(@NotNull XStackFrame frame, @NotNull VirtualFile file, int line) {
    XSourcePosition position = frame.getSourcePosition();
    Assert.assertNotNull("no position of " + getFramePresentation(frame), position);
    Assert.assertEquals(file.getPath(), position.getFile().getPath());
    Assert.assertEquals("line of " + position, line, position.getLine());
  }

  public static void assertVariable(@NotNull XValue var, @Nullable String name, @Nullable String type, @Nullable String value,
                                    @Nullable Boolean hasChildren) {
    XTestValueNode node = XTestValueNode.compute(var);
    if (name != null) Assert.assertEquals(name, ((XNamedValue)var).getName());
    if (type != null) Assert.assertEquals(type, node.myType);
    if (value != null) Assert.assertEquals(value, node.myValue);
    if (hasChildren != null) Assert.assertEquals("has children", hasChildren, node.myHasChildren);
  }

  public static void assertVariable(@NotNull List<XValue> vars, @NotNull String name, @Nullable String type, @Nullable String value,
                                    @Nullable Boolean hasChildren) {
    assertVariable(XDebuggerTestUtil.findVar(vars, name), name, type, value, hasChildren);
  }

  /** An evaluation gave a value (no error) of the name and type. */
  public static void assertVariable(@NotNull Pair<XValue, String> evaluated, @Nullable String name, @Nullable String type) {
    Assert.assertNull("evaluation failed: " + evaluated.second, evaluated.second);
    Assert.assertNotNull("no value", evaluated.first);
    assertVariable(evaluated.first, name, type, null, null);
  }

  public static void assertVariableValue(@NotNull XValue var, @Nullable String name, @Nullable String value) {
    assertVariable(var, name, null, value, null);
  }

  public static void assertVariableValue(@NotNull List<XValue> vars, @NotNull String name, @Nullable String value) {
    assertVariable(vars, name, null, value, null);
  }

  public static void assertVariableValueMatches(@NotNull XValue var, @Nullable String name, @NotNull String valuePattern) {
    assertVariableValueMatches(var, name, null, valuePattern, null, null);
  }

  public static void assertVariableValueMatches(@NotNull XValue var, @Nullable String name, @Nullable String type, @NotNull String valuePattern) {
    assertVariableValueMatches(var, name, type, valuePattern, null, null);
  }

  /** The value's text matches the pattern; the type, whether it has children and whether it can be set, when given. */
  public static void assertVariableValueMatches(@NotNull XValue var, @Nullable String name, @Nullable String type, @NotNull String valuePattern,
                                                @Nullable Boolean hasChildren, @Nullable Boolean modifiable) {
    XTestValueNode node = XTestValueNode.compute(var);
    if (name != null) Assert.assertEquals(name, ((XNamedValue)var).getName());
    if (type != null) Assert.assertEquals(type, node.myType);
    Assert.assertTrue("value '" + node.myValue + "' does not match " + valuePattern, node.myValue.matches(valuePattern));
    if (hasChildren != null) Assert.assertEquals("has children", hasChildren, node.myHasChildren);
    if (modifiable != null) Assert.assertEquals("modifiable", modifiable, var.getModifier() != null);
  }

  public static void assertVariableValueMatches(@NotNull List<XValue> vars, @NotNull String name, @NotNull String valuePattern) {
    assertVariableValueMatches(XDebuggerTestUtil.findVar(vars, name), name, valuePattern);
  }

  public static void assertVariablesContain(@NotNull List<XValue> vars, String @NotNull ... names) {
    List<String> actual = XDebuggerTestUtil.names(vars);
    for (String name : names) Assert.assertTrue(name + " not among " + actual, actual.contains(name));
  }

  public static void assertVariablesDontContain(@NotNull List<XValue> vars, String @NotNull ... names) {
    List<String> actual = XDebuggerTestUtil.names(vars);
    for (String name : names) Assert.assertFalse(name + " among " + actual, actual.contains(name));
  }

  public static @NotNull List<XValue> collectChildren(@NotNull XValueContainer container) {
    Pair<List<XValue>, String> children = collectChildrenWithError(container);
    if (children.second != null) Assert.fail(children.second);
    return children.first;
  }

  public static @NotNull Pair<List<XValue>, String> collectChildrenWithError(@NotNull XValueContainer container) {
    return new XTestCompositeNode().collect(container);
  }

  public static @NotNull List<XStackFrame> collectFrames(@NotNull XDebugSession session) {
    return XDebuggerTestUtil.collectFrames(session);
  }

  public static @NotNull Pair<List<XStackFrame>, String> collectFramesWithError(@NotNull XExecutionStack stack, long timeout) {
    return new XTestStackFrameContainer().compute(stack, timeout);
  }

  /** The frames of the active thread and the one it asks to select (null: none). */
  public static @NotNull Pair<List<XStackFrame>, XStackFrame> collectFramesWithSelected(@NotNull XDebugSession session, long timeout) {
    XTestStackFrameContainer container = new XTestStackFrameContainer();
    Pair<List<XStackFrame>, String> frames = container.compute(XDebuggerTestUtil.activeThread(session), timeout);
    if (frames.second != null) Assert.fail(frames.second);
    return Pair.create(frames.first, container.frameToSelect);
  }

  public static @NotNull List<XExecutionStack> collectThreads(@NotNull XDebugSession session) {
    return XDebuggerTestUtil.collectThreads(session);
  }

  public static @Nullable XExecutionStack getActiveThread(@NotNull XDebugSession session) {
    return session.getSuspendContext() == null ? null : session.getSuspendContext().getActiveExecutionStack();
  }

  public static @NotNull String getFramePresentation(@NotNull XStackFrame frame) {
    SimpleColoredComponent component = new SimpleColoredComponent();
    frame.customizePresentation(component);
    return component.toString();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <P extends XBreakpointProperties> @NotNull XBreakpoint<P> insertBreakpoint(@NotNull Project project, @Nullable P properties,
                                                                                          @NotNull Class<? extends XBreakpointType> typeClass) {
    XBreakpointType type = XBreakpointType.find(typeClass);
    return XDebuggerManager.getInstance(project).getBreakpointManager().addBreakpoint(type, properties);
  }

  /**
   * The breakpoint at the line is shown as the current session presents it: rejected (invalid), pending (set, not yet
   * resolved) or verified, with the error message.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void assertBreakpointValidity(@NotNull Project project, @NotNull VirtualFile file, int line, boolean validity, boolean pending,
                                              @Nullable String errorMessage, @NotNull Class<? extends XBreakpointType> typeClass) {
    XLineBreakpointType type = (XLineBreakpointType)XBreakpointType.find(typeClass);
    XLineBreakpoint<?> breakpoint = XDebuggerManager.getInstance(project).getBreakpointManager().findBreakpointAtLine(type, file, line);
    Assert.assertNotNull("no breakpoint at " + file.getName() + ":" + (line + 1), breakpoint);
    XDebugSessionImpl session = (XDebugSessionImpl)XDebuggerManager.getInstance(project).getCurrentSession();
    CustomizedBreakpointPresentation presentation = session == null ? null : session.getBreakpointPresentation(breakpoint);
    Icon expected = !validity ? AllIcons.Debugger.Db_invalid_breakpoint : pending ? AllIcons.Debugger.Db_set_breakpoint : AllIcons.Debugger.Db_verified_breakpoint;
    Assert.assertSame("icon of " + breakpoint, expected, presentation == null ? AllIcons.Debugger.Db_set_breakpoint : presentation.getIcon());
    Assert.assertEquals(errorMessage, presentation == null ? null : presentation.getErrorMessage());
  }

  public static void disposeDebugSession(@NotNull XDebugSession session) {
    session.stop();
  }

  public static void removeAllBreakpoints(@NotNull Project project) {
    XBreakpointManager manager = XDebuggerManager.getInstance(project).getBreakpointManager();
    Arrays.stream(manager.getAllBreakpoints()).forEach(manager::removeBreakpoint);
  }

  public static void waitForSwing() throws InterruptedException {
    XDebuggerTestUtil.waitForSwing();
  }
}
