// Stand-in for the host platform's VirtualFile: a file or folder as the host sees it.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  public static final String PROP_NAME = "name";
  public static final String PROP_WRITABLE = "writable";

  public abstract @NotNull String getName();

  public @NotNull CharSequence getNameSequence() {
    return getName();
  }

  public abstract @NotNull VirtualFileSystem getFileSystem();

  /** The path with '/' separators. */
  public abstract @NotNull String getPath();

  public abstract boolean isWritable();

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public abstract @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException;

  public abstract byte @NotNull [] contentsToByteArray() throws IOException;

  public abstract long getTimeStamp();

  public abstract long getLength();

  public abstract void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable);

  public abstract @NotNull InputStream getInputStream() throws IOException;

  public boolean isInLocalFileSystem() {
    return getFileSystem() instanceof LocalFileSystem;
  }

  /** Renames the file in its folder (on disk); the file of the new name is found again by its path. */
  public void rename(Object requestor, @NotNull String newName) throws IOException {
    java.nio.file.Files.move(toNioPath(), toNioPath().resolveSibling(newName));
  }

  public long getModificationStamp() {
    return getTimeStamp();
  }

  /** A number that changes each time the file's content changes (here its modification stamp). */
  public long getModificationCount() {
    return getModificationStamp();
  }

  public @NotNull String getUrl() {
    return getFileSystem().getProtocol() + "://" + getPath();
  }

  public @NotNull String getPresentableUrl() {
    return getPath();
  }

  public @Nullable String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public @NotNull String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public @NotNull FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFile(this);
  }

  public boolean exists() {
    return isValid();
  }

  public @Nullable VirtualFile findChild(@NotNull String name) {
    VirtualFile[] children = getChildren();
    if (children == null) return null;
    for (VirtualFile child : children) {
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  public @Nullable VirtualFile findFileByRelativePath(@NotNull String relPath) {
    VirtualFile file = this;
    for (String part : relPath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  public @NotNull Charset getCharset() {
    return StandardCharsets.UTF_8;
  }

  public void setBinaryContent(byte @NotNull [] content) throws IOException {
    try (OutputStream out = getOutputStream(this, -1, -1)) {
      out.write(content);
    }
  }

  public @NotNull java.nio.file.Path toNioPath() {
    throw new UnsupportedOperationException(this + " has no local path");
  }

  /** The child file of this folder, created empty if it is missing; a creation is told to the file listeners. */
  public @NotNull VirtualFile findOrCreateChildData(Object requestor, @NotNull String name) throws IOException {
    java.nio.file.Path child = toNioPath().resolve(name);
    if (!java.nio.file.Files.exists(child)) {
      java.nio.file.Files.createFile(child);
      host.Vfs.INSTANCE.written(child, requestor, true);
    }
    return new host.LocalVirtualFile(child);
  }

  /** A new empty file in this folder; the creation is told to the file listeners. */
  public @NotNull VirtualFile createChildData(Object requestor, @NotNull String name) throws IOException {
    java.nio.file.Path child = java.nio.file.Files.createFile(toNioPath().resolve(name));
    host.Vfs.INSTANCE.written(child, requestor, true);
    return new host.LocalVirtualFile(child);
  }

  public @NotNull VirtualFile createChildDirectory(Object requestor, @NotNull String name) throws IOException {
    java.nio.file.Path child = java.nio.file.Files.createDirectory(toNioPath().resolve(name));
    host.Vfs.INSTANCE.refresh(java.util.List.of(child));
    return new host.LocalVirtualFile(child);
  }

  /** Deletes the file, or the folder with what it holds. */
  public void delete(Object requestor) throws IOException {
    java.nio.file.Path path = toNioPath();
    com.intellij.openapi.util.io.FileUtil.delete(path.toFile());
    host.Vfs.INSTANCE.refresh(java.util.List.of(path));
  }

  public boolean is(@NotNull VFileProperty property) {
    return property == VFileProperty.SYMLINK && java.nio.file.Files.isSymbolicLink(toNioPath());
  }

  /** The path with symbolic links resolved. */
  public @Nullable String getCanonicalPath() {
    try {
      return toNioPath().toRealPath().toString().replace('\\', '/');
    }
    catch (IOException e) {
      return null;
    }
  }

  public void refresh(boolean asynchronous, boolean recursive) {
    refresh(asynchronous, recursive, null);
  }

  public void setCharset(Charset charset, @Nullable Runnable whenChanged, boolean fireEventsWhenChanged) {
  }

  /** Writes the content; the change is told to the file listeners with the requestor. */
  public void setBinaryContent(byte @NotNull [] content, long newModificationStamp, long newTimeStamp, Object requestor) throws IOException {
    java.nio.file.Files.write(toNioPath(), content);
    host.Vfs.INSTANCE.written(toNioPath(), requestor, false);
  }

  @Override
  public String toString() {
    return getUrl();
  }

  /** Moves the file into the folder (on disk); the moved file is found again by its new path. */
  public void move(Object requestor, @NotNull VirtualFile newParent) throws IOException {
    java.nio.file.Files.move(toNioPath(), newParent.toNioPath().resolve(getName()));
  }
}
