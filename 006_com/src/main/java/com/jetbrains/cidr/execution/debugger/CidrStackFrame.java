/*
 * Wraps one debugger thread and frame for the platform's frame view. The constructor resolves the
 * source position once, through the process's source file locator, and every later method reads
 * that cached result. Variables are gathered in a command posted to the debug process and handed
 * to the view when the command completes. The suspend context it was made for supplies the
 * process, the stop place and the optional stop node. Frame-local user data is kept in its own
 * holder, which is how tests mark a frame to fail.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrMessageValue;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrRegistersValue;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrValue;
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryDoc;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A frame of a paused C/C++ program: its place in the sources (none where the code has none, or its file is not
 * here: then its place in the disassembly), its variables (arguments first), the value the function stepped out of
 * returned (top frame), the exception or signal it stopped on, and the registers when the settings show them.
 */
public class CidrStackFrame extends XStackFrame implements UserDataHolder {
  /**
   * Set through ThrowInTest.throwOn on a frame: true makes computeChildren fail with a
   * DebuggerCommandException, false with an ExecutionException, and no value leaves it alone.
   */
  public static final Key<Boolean> THROW_ON_VARIABLES_COLLECTION = Key.create("THROW_ON_VARIABLES_COLLECTION");

  private final CidrSuspendContext myContext;
  private final LLThread myThread;
  private final LLFrame myFrame;
  private final XSourcePosition mySourcePosition;
  private final UserDataHolderBase myUserData = new UserDataHolderBase();

  CidrStackFrame(@NotNull CidrSuspendContext context, @NotNull LLThread thread, @NotNull LLFrame frame) {
    myContext = context;
    myThread = thread;
    myFrame = frame;
    // A negative line means the frame has no line information, so the file lookup is skipped.
    // Lines are 0-based, as the driver gives them, so the line goes to createPosition unchanged.
    VirtualFile file = frame.getLine() < 0 ? null : context.getProcess().getSourceFileLocator().findFile(frame.getFile());
    // A null position makes hasSourceFile false and makes the presentation show the program
    // counter instead.
    mySourcePosition = file == null ? null : XDebuggerUtil.getInstance().createPosition(file, frame.getLine());
  }

  public @NotNull LLFrame getFrame() {
    return myFrame;
  }

  public @NotNull LLThread getThread() {
    return myThread;
  }

  public boolean hasSourceFile() {
    return mySourcePosition != null;
  }

  @Override
  public @Nullable XSourcePosition getSourcePosition() {
    return mySourcePosition;
  }

  /** The place of the frame's instruction in the disassembly of its function. */
  public @NotNull CidrMemoryDoc.AddressPosition getDisasmPosition() {
    // Recomputed from the program counter on each call; nothing is cached.
    return myContext.getProcess().getDisasmPosition(myFrame.getProgramCounter());
  }

  @Override
  public @NotNull CidrEvaluator getEvaluator() {
    // A new evaluator is built on each call, bound to this frame.
    return CidrDebuggerLanguageSupportManager.createEvaluator(myContext.getProcess(), this);
  }

  @Override
  public <T> @Nullable T getUserData(@NotNull Key<T> key) {
    return myUserData.getUserData(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserData.putUserData(key, value);
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    CidrDebugProcess process = myContext.getProcess();
    // The driver is only available inside a posted command, so the list is built there and
    // delivered through whenComplete.
    process.postCommand(driver -> {
      // Checked first, so a test flag fails the whole listing before anything is read.
      ThrowInTest.check(this, THROW_ON_VARIABLES_COLLECTION);
      XValueChildrenList children = new XValueChildrenList();
      // The stop node comes from the context, so every frame of the stop shows it, not only the
      // top one.
      if (myContext.getStopNodeName() != null) {
        children.add(new CidrMessageValue(myContext.getStopNodeName(), myContext.getStopNodeValue()));
      }
      LLValue returned = myContext.getStopPlace().returnValue;
      // The returned value belongs to the function just stepped out of, so only the top frame
      // (index 0) shows it.
      if (returned != null && myFrame.getIndex() == 0) {
        children.add(new CidrValue(process, returned, CidrDebuggerBundle.message("debug.function.return.value")));
      }
      List<LLValue> variables = driver.getVariables(myThread.getId(), myFrame.getIndex());
      for (LLValue each : variables) children.add(new CidrValue(process, each, each.getName()));
      // The setting is read when the command runs, not when the frame was made.
      if (CidrDebuggerSettings.getInstance().isShowRegisters()) children.add(new CidrRegistersValue(process, myThread, myFrame));
      return children;
    }).whenComplete((children, error) -> {
      // Either way the node is answered: an error text, or the children with last set to true so
      // the view knows the list is complete.
      if (error != null) node.setErrorMessage(process.errorText(error));
      else node.addChildren(children, true);
    });
  }

  @Override
  public void customizePresentation(@NotNull ColoredTextContainer component) {
    component.append(myFrame.getFunction(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    if (mySourcePosition != null) {
      component.append(" " + mySourcePosition.getFile().getName() + ":" + (mySourcePosition.getLine() + 1), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
    else {
      // Without sources the program counter is shown, followed by the module in parentheses when
      // there is one.
      component.append(" " + myFrame.getProgramCounter() + (myFrame.getModule() == null ? "" : " (" + myFrame.getModule() + ")"),
                       SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
  }

  @Override
  public String toString() {
    return myFrame.toString();
  }
}
