/*
 * Lists the frames of one thread of a paused program by posting commands to the debug process. The
 * top frame is built once, either at construction or read on demand, and is reused as frame 0 when
 * the full list is collected. Library frames without sources are dropped unless the debugger's
 * data view settings show them, and the page and the frame to select are handed to the container
 * on completion.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.impl.settings.XDebuggerSettingManagerImpl;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread of a paused C/C++ program and its frames; without the library frames (those without sources) when the
 * settings hide them.
 */
public class CidrExecutionStack extends XExecutionStack {
  /**
   * Upper bound on the frames asked of the driver in one call.
   */
  private static final int MAX_FRAMES = 100_000;

  private final CidrSuspendContext myContext;
  private final LLThread myThread;
  /**
   * Volatile: set lazily by getTopFrame and read again inside the posted command of
   * computeStackFrames.
   */
  private volatile CidrStackFrame myTopFrame;

  CidrExecutionStack(@NotNull CidrSuspendContext context, @NotNull LLThread thread, @Nullable LLFrame topFrame) {
    super(thread.name());
    myContext = context;
    myThread = thread;
    if (topFrame != null) myTopFrame = new CidrStackFrame(context, thread, topFrame);
  }

  public @NotNull LLThread getThread() {
    return myThread;
  }

  @Override
  public @Nullable CidrStackFrame getTopFrame() {
    if (myTopFrame == null) {
      CidrDebugProcess process = myContext.getProcess();
      try {
        // Blocks on a command that reads only frame 0; on a driver or execution error a warning is
        // logged and the field stays null, so a later call tries again.
        List<LLFrame> frames = process.await(process.postCommand(driver -> driver.getFrames(myThread, 0, 1, false).list));
        if (!frames.isEmpty()) myTopFrame = new CidrStackFrame(myContext, myThread, frames.get(0));
      }
      catch (DebuggerCommandException | ExecutionException e) {
        CidrDebuggerLog.LOG.warn("cannot read the top frame of " + myThread, e);
      }
    }
    return myTopFrame;
  }

  @Override
  public void computeStackFrames(int firstFrameIndex, @NotNull XStackFrameContainer container) {
    CidrDebugProcess process = myContext.getProcess();
    // Read before posting so that the command reuses this same object for index 0 instead of
    // building a second frame for it.
    CidrStackFrame top = getTopFrame();
    process.postCommand(driver -> {
      ThrowInTest.check(process, CidrDebugProcess.THROW_ON_FRAME_COLLECTION);
      boolean showLibraryFrames = XDebuggerSettingManagerImpl.getInstanceImpl().getDataViewSettings().isShowLibraryStackFrames();
      List<CidrStackFrame> frames = new ArrayList<>();
      for (LLFrame each : driver.getFrames(myThread, 0, MAX_FRAMES, false).list) {
        CidrStackFrame frame = each.getIndex() == 0 && top != null ? top : new CidrStackFrame(myContext, myThread, each);
        if (showLibraryFrames || frame.hasSourceFile()) frames.add(frame);
      }
      CidrStackFrame toSelect = null;
      // When the context asks for it, the first kept frame with sources is selected; for example,
      // a library frame at 0 and user code at 1 selects frame 1.
      if (myContext.isSelectFrameWithSources()) toSelect = frames.stream().filter(CidrStackFrame::hasSourceFile).findFirst().orElse(null);
      // Clamping the start keeps subList valid: with 5 kept frames and firstFrameIndex 8 the page
      // is empty. Indexes count kept frames, not driver frames.
      return new Frames(frames.subList(Math.min(firstFrameIndex, frames.size()), frames.size()), toSelect);
    }).whenComplete((result, error) -> {
      if (error != null) container.errorOccurred(process.errorText(error));
      else container.addStackFrames(result.frames, result.toSelect, true);
    });
  }

  /**
   * Carries the page of frames and the frame to select from the command to the completion
   * callback.
   */
  private record Frames(@NotNull List<CidrStackFrame> frames, @Nullable CidrStackFrame toSelect) {
  }
}
