package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.execution.ExecutionException;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.jetbrains.cidr.execution.CidrDebuggerBundle;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpoint;
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryDoc;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets the breakpoints of one type in the debugger of a debug process, as the session registers them (those whose
 * run configuration filter does not match the session's are not set), and knows which breakpoint a stop's number is.
 */
public abstract class CidrCodepointHandler<B extends XBreakpoint<?>> extends XBreakpointHandler<B> {
  protected final CidrDebugProcess myProcess;
  private final Map<B, List<Integer>> myIds = new ConcurrentHashMap<>();
  private final Map<Integer, B> myBreakpoints = new ConcurrentHashMap<>();

  protected CidrCodepointHandler(@NotNull Class<? extends XBreakpointType<B, ?>> typeClass, @NotNull CidrDebugProcess process) {
    super(typeClass);
    myProcess = process;
  }

  /** Sets the breakpoint in the debugger; the numbers of what was set. */
  protected abstract @NotNull List<Integer> add(@NotNull DebuggerDriver driver, @NotNull B breakpoint) throws ExecutionException, DebuggerCommandException;

  /** The debugger refused the breakpoint. */
  protected void failed(@NotNull B breakpoint, @NotNull String message) {
  }

  /** The breakpoints are set and removed on the process's command thread, in the order the session asks. */
  @Override
  public void registerBreakpoint(@NotNull B breakpoint) {
    if (breakpoint.getProperties() instanceof CidrBreakpointRunConfigFilter filter &&
        !filter.matchesRunConfig(myProcess.getSession().getSessionName())) {
      return;
    }
    myProcess.postCommand(driver -> {
      if (myIds.containsKey(breakpoint)) return null;
      try {
        List<Integer> ids = add(driver, breakpoint);
        myIds.put(breakpoint, ids);
        ids.forEach(id -> myBreakpoints.put(id, breakpoint));
      }
      catch (DebuggerCommandException e) {
        failed(breakpoint, e.getMessage());
      }
      return null;
    });
  }

  @Override
  public void unregisterBreakpoint(@NotNull B breakpoint, boolean temporary) {
    myProcess.postCommand(driver -> {
      List<Integer> ids = myIds.remove(breakpoint);
      if (ids != null) {
        ids.forEach(myBreakpoints::remove);
        driver.removeCodepoints(ids);
      }
      return null;
    });
  }

  /** The breakpoint the debugger's number is of, or null. */
  public @Nullable B findBreakpoint(int number) {
    return myBreakpoints.get(number);
  }

  /** The debugger's numbers of what was set for the breakpoint. */
  public @NotNull Collection<Integer> getCodepointIds(@NotNull B breakpoint) {
    return new ArrayList<>(myIds.getOrDefault(breakpoint, List.of()));
  }

  /** Line breakpoints: on a line of a source file, or on an instruction of a memory document (disassembly). */
  public static class Line extends CidrCodepointHandler<XLineBreakpoint<CidrLineBreakpointType.Properties>> {
    public Line(@NotNull CidrDebugProcess process) {
      super(CidrLineBreakpointType.class, process);
    }

    @Override
    protected @NotNull List<Integer> add(@NotNull DebuggerDriver driver, @NotNull XLineBreakpoint<CidrLineBreakpointType.Properties> breakpoint)
      throws ExecutionException, DebuggerCommandException {
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(breakpoint.getFileUrl());
      if (file == null) throw new DebuggerCommandException("No file " + breakpoint.getFileUrl());
      LLBreakpoint set;
      if (file instanceof CidrMemoryDoc<?> doc) {
        if (doc.getAddress(breakpoint.getLine()) == null) throw new DebuggerCommandException("No instruction at line " + (breakpoint.getLine() + 1));
        set = driver.addAddressBreakpoint(doc.getAddress(breakpoint.getLine()), breakpoint.getCondition());
      }
      else {
        set = driver.addBreakpoint(myProcess.getSourceFileLocator().toDebuggerPath(file.getPath()), breakpoint.getLine(), breakpoint.getCondition());
      }
      present(breakpoint, set);
      return List.of(set.getId());
    }

    /** Verified, or pending until code for its line is loaded. */
    private void present(@NotNull XLineBreakpoint<?> breakpoint, @NotNull LLBreakpoint set) {
      if (set.isPending()) {
        myProcess.getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_set_breakpoint,
                                                             CidrDebuggerBundle.message("debug.breakpoint.line.unresolved.hint"));
      }
      else {
        myProcess.getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_verified_breakpoint, null);
      }
    }

    /** The debugger changed a breakpoint (it resolved a pending one). */
    public void breakpointUpdated(@NotNull LLBreakpoint updated) {
      XLineBreakpoint<?> breakpoint = findBreakpoint(updated.getId());
      if (breakpoint != null) present(breakpoint, updated);
    }

    @Override
    protected void failed(@NotNull XLineBreakpoint<CidrLineBreakpointType.Properties> breakpoint, @NotNull String message) {
      myProcess.getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_invalid_breakpoint, message);
    }
  }

  /** Symbolic breakpoints: on the functions a symbol names. */
  public static class Symbolic extends CidrCodepointHandler<XBreakpoint<CidrSymbolicBreakpointType.Properties>> {
    public Symbolic(@NotNull CidrDebugProcess process) {
      super(CidrSymbolicBreakpointType.class, process);
    }

    @Override
    protected @NotNull List<Integer> add(@NotNull DebuggerDriver driver, @NotNull XBreakpoint<CidrSymbolicBreakpointType.Properties> breakpoint)
      throws ExecutionException, DebuggerCommandException {
      String symbol = breakpoint.getProperties().getSymbolPattern();
      if (symbol == null || symbol.isBlank()) return List.of();
      return List.of(driver.addSymbolicBreakpoint(symbol, breakpoint.getCondition()).getId());
    }
  }

  /** Exception breakpoints: where C++ exceptions are thrown and/or caught (the Objective-C ones need its runtime). */
  public static class Exception extends CidrCodepointHandler<XBreakpoint<CidrExceptionBreakpointType.Properties>> {
    public Exception(@NotNull CidrDebugProcess process) {
      super(CidrExceptionBreakpointType.class, process);
    }

    @Override
    protected @NotNull List<Integer> add(@NotNull DebuggerDriver driver, @NotNull XBreakpoint<CidrExceptionBreakpointType.Properties> breakpoint)
      throws ExecutionException, DebuggerCommandException {
      CidrExceptionBreakpointType.Properties properties = breakpoint.getProperties();
      List<Integer> ids = new ArrayList<>();
      if (properties.getThrowType() == CidrExceptionBreakpointType.Properties.Type.ANY_EXCEPTION) ids.add(driver.addExceptionBreakpoint(false));
      if (properties.getCatchType() == CidrExceptionBreakpointType.Properties.Type.ANY_EXCEPTION) ids.add(driver.addExceptionBreakpoint(true));
      return ids;
    }
  }
}
