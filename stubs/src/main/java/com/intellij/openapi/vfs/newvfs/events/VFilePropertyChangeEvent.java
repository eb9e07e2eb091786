// Stand-in for the host platform's VFilePropertyChangeEvent: a property of a file changed (VirtualFile.PROP_NAME: a rename).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final String myPropertyName;
  private final Object myOldValue;
  private final Object myNewValue;
  private com.intellij.openapi.vfs.VirtualFile myFile;

  /**
   * isFromRefresh is ignored in this stub, whereas the host platform's event keeps it and reports
   * it through isFromRefresh().
   */
  public VFilePropertyChangeEvent(@Nullable Object requestor, @NotNull com.intellij.openapi.vfs.VirtualFile file, @NotNull String propertyName,
                                  @Nullable Object oldValue, @Nullable Object newValue, boolean isFromRefresh) {
    super(requestor, file.getPath());
    myFile = file;
    myPropertyName = propertyName;
    myOldValue = oldValue;
    myNewValue = newValue;
  }

  @Override
  public @Nullable com.intellij.openapi.vfs.VirtualFile getFile() {
    return myFile != null ? myFile : super.getFile();
  }

  public @NotNull String getPropertyName() {
    return myPropertyName;
  }

  /** The path before the change; for a rename, with the old name. */
  public @NotNull String getOldPath() {
    return VirtualFile.PROP_NAME.equals(myPropertyName) ? sibling(String.valueOf(myOldValue)) : getPath();
  }

  public @NotNull String getNewPath() {
    return VirtualFile.PROP_NAME.equals(myPropertyName) ? sibling(String.valueOf(myNewValue)) : getPath();
  }

  private String sibling(String name) {
    String path = getPath();
    int slash = path.lastIndexOf('/');
    return slash < 0 ? name : path.substring(0, slash + 1) + name;
  }
}
