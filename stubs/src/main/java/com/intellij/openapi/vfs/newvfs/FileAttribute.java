// Stand-in for the host platform's FileAttribute: a named piece of data kept for a file beside its content. The
// stand-in keeps the attributes for the session only.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileAttribute {
  private static final Map<String, byte[]> ourValues = new ConcurrentHashMap<>();

  private final String myId;
  private final int myVersion;

  public FileAttribute(@NonNls @NotNull String id, int version, boolean fixedSize) {
    myId = id;
    myVersion = version;
  }

  private String key(@NotNull VirtualFile file) {
    return myId + "@" + myVersion + ":" + file.getUrl();
  }

  /** The stream of the attribute's value; null when the file has none. */
  public @Nullable DataInputStream readAttribute(@NotNull VirtualFile file) {
    byte[] bytes = ourValues.get(key(file));
    return bytes == null ? null : new DataInputStream(new ByteArrayInputStream(bytes));
  }

  /** A stream to write the value to; the value is stored when it is closed. */
  public @NotNull DataOutputStream writeAttribute(@NotNull VirtualFile file) {
    String key = key(file);
    return new DataOutputStream(new ByteArrayOutputStream() {
      @Override
      public void close() {
        ourValues.put(key, toByteArray());
      }
    });
  }
}
