package com.jetbrains.cidr.execution.debugger.memory;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.xdebugger.XSourcePosition;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * A document of the debugged program's memory around an address, one line per item (an instruction of the disassembly
 * of a function), loaded from the debugger when asked; a file of the memory file system, so breakpoints can be put on
 * its lines.
 */
public abstract class CidrMemoryDoc<T> extends LightVirtualFile {
  private final CidrDebugProcess myProcess;
  private final Address myAddress;
  private final CompletableFuture<List<T>> myLines = new CompletableFuture<>();
  private volatile boolean myLoading;

  protected CidrMemoryDoc(@NotNull CidrDebugProcess process, @NotNull Address address) {
    super("memory@" + address, "");
    myProcess = process;
    myAddress = address;
    CidrMemoryFileSystem.getInstance().register(this);
  }

  protected abstract @NotNull List<T> load(@NotNull DebuggerDriver driver) throws ExecutionException, DebuggerCommandException;

  protected abstract @NotNull Address addressOf(@NotNull T item);

  protected abstract @NotNull String textOf(@NotNull T item);

  public @NotNull CidrDebugProcess getProcess() {
    return myProcess;
  }

  /** The address the document was made for. */
  public @NotNull Address getStartAddress() {
    return myAddress;
  }

  @Override
  public @NotNull VirtualFileSystem getFileSystem() {
    return CidrMemoryFileSystem.getInstance();
  }

  @Override
  public @NotNull String getPath() {
    return getName();
  }

  /** Loads the document's lines from the debugger (once). */
  public void requestLoading() {
    if (myLoading) return;
    myLoading = true;
    myProcess.postCommand(driver -> {
      List<T> lines = load(driver);
      StringBuilder text = new StringBuilder();
      for (T each : lines) text.append(textOf(each)).append('\n');
      setContent(this, text, false);
      return lines;
    }).whenComplete((lines, error) -> {
      if (error != null) myLines.completeExceptionally(error);
      else myLines.complete(lines);
    });
  }

  /** Whether the document was loaded in time. */
  public boolean waitForLoad(long timeoutMs) {
    try {
      myLines.get(timeoutMs, TimeUnit.MILLISECONDS);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /** The line of the address, or -1 (also while not loaded). */
  public int getLine(@NotNull Address address) {
    List<T> lines = myLines.getNow(null);
    if (lines == null) return -1;
    for (int i = 0; i < lines.size(); i++) {
      if (addressOf(lines.get(i)).equals(address)) return i;
    }
    return -1;
  }

  /** The address of the line, or null (also while not loaded). */
  public @Nullable Address getAddress(int line) {
    List<T> lines = myLines.getNow(null);
    return lines == null || line < 0 || line >= lines.size() ? null : addressOf(lines.get(line));
  }

  @Override
  public String toString() {
    return getName();
  }

  /** The disassembly of the function whose code holds the address. */
  public static class Disassembly extends CidrMemoryDoc<Pair<Address, String>> {
    public Disassembly(@NotNull CidrDebugProcess process, @NotNull Address address) {
      super(process, address);
    }

    @Override
    protected @NotNull List<Pair<Address, String>> load(@NotNull DebuggerDriver driver) throws ExecutionException, DebuggerCommandException {
      return driver.disassembleFunction(getStartAddress());
    }

    @Override
    protected @NotNull Address addressOf(@NotNull Pair<Address, String> item) {
      return item.first;
    }

    @Override
    protected @NotNull String textOf(@NotNull Pair<Address, String> item) {
      return item.first + "  " + item.second;
    }
  }

  /** The place of an address in a memory document; its line is known once the document is loaded. */
  public static final class AddressPosition implements XSourcePosition {
    private final CidrMemoryDoc<?> myDoc;
    private final Address myAddress;

    public AddressPosition(@NotNull CidrMemoryDoc<?> doc, @NotNull Address address) {
      myDoc = doc;
      myAddress = address;
    }

    public @NotNull Address getAddress() {
      return myAddress;
    }

    public void requestLoading() {
      myDoc.requestLoading();
    }

    @Override
    public int getLine() {
      return myDoc.getLine(myAddress);
    }

    @Override
    public @NotNull VirtualFile getFile() {
      return myDoc;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof AddressPosition p && p.myDoc == myDoc && p.myAddress.equals(myAddress);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myDoc, myAddress);
    }
  }
}
