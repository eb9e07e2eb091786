// Stand-in for the host platform's LightVirtualFile: a file that lives in memory only (for elements made from text).
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private static final VirtualFileSystem FILE_SYSTEM = new VirtualFileSystem() {
    @Override
    public @NotNull String getProtocol() {
      return "mock";
    }

    @Override
    public @Nullable VirtualFile findFileByPath(@NotNull String path) {
      return null;
    }

    @Override
    public @Nullable VirtualFile refreshAndFindFileByPath(@NotNull String path) {
      return null;
    }
  };

  private final String myName;
  private CharSequence myContent;
  private final long myStamp = System.currentTimeMillis();
  private Language myLanguage;
  private VirtualFile myOriginalFile;

  public LightVirtualFile(@NotNull String name, @NotNull CharSequence content) {
    myName = name;
    myContent = content;
  }

  /** The language the file's text is in, when it is given rather than found from the name. */
  public @Nullable Language getLanguage() {
    return myLanguage;
  }

  public void setLanguage(@Nullable Language language) {
    myLanguage = language;
  }

  /** The file's text from now on. */
  public void setContent(@Nullable Object requestor, @NotNull CharSequence content, boolean fireEvent) {
    myContent = content;
  }

  /** The file this one was copied from, if any. */
  public @Nullable VirtualFile getOriginalFile() {
    return myOriginalFile;
  }

  public void setOriginalFile(@Nullable VirtualFile originalFile) {
    myOriginalFile = originalFile;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull VirtualFileSystem getFileSystem() {
    return FILE_SYSTEM;
  }

  @Override
  public @NotNull String getPath() {
    return "/" + myName;
  }

  @Override
  public boolean isWritable() {
    return true;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public @Nullable VirtualFile getParent() {
    return null;
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) {
    return new ByteArrayOutputStream() {
      @Override
      public void close() {
        // The requestor and both new stamps are ignored here, and the written bytes are read back
        // as UTF-8; the platform's class takes the new modification stamp and decodes with the
        // file's charset.
        myContent = toString(StandardCharsets.UTF_8);
      }
    };
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    // Text is always encoded as UTF-8 here, with no byte order mark, while the platform's
    // LightVirtualFile encodes with the file's charset and adds its BOM when there is one.
    return myContent.toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public long getTimeStamp() {
    return myStamp;
  }

  @Override
  public long getLength() {
    return contentsToByteArray().length;
  }

  @Override
  public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }

  @Override
  public @NotNull InputStream getInputStream() {
    return new ByteArrayInputStream(contentsToByteArray());
  }
}
