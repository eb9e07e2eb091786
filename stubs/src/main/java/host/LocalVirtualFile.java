// Part of the host stand-in: a VirtualFile of the local file system, read and written through java.nio.
package host;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class LocalVirtualFile extends VirtualFile {
  private final Path myPath;

  public LocalVirtualFile(@NotNull Path path) {
    myPath = path;
  }

  public @NotNull Path toNioPath() {
    return myPath;
  }

  @Override
  public @NotNull String getName() {
    Path name = myPath.getFileName();
    return name == null ? "" : name.toString();
  }

  @Override
  public @NotNull VirtualFileSystem getFileSystem() {
    return LocalFileSystem.getInstance();
  }

  @Override
  public @NotNull String getPath() {
    return myPath.toString().replace('\\', '/');
  }

  @Override
  public boolean isWritable() {
    return Files.isWritable(myPath);
  }

  @Override
  public boolean isDirectory() {
    return Files.isDirectory(myPath);
  }

  @Override
  public boolean isValid() {
    // Validity here follows the disk at each call; in IntelliJ a file stays valid until a refresh
    // notices it was deleted.
    return Files.exists(myPath);
  }

  @Override
  public @Nullable VirtualFile getParent() {
    Path parent = myPath.getParent();
    return parent == null ? null : new LocalVirtualFile(parent);
  }

  @Override
  public VirtualFile[] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    try (Stream<Path> list = Files.list(myPath)) {
      return list.sorted().map(LocalVirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      return EMPTY_ARRAY;
    }
  }

  @Override
  public @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    return Files.newOutputStream(myPath);
  }

  @Override
  public byte @NotNull [] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myPath);
  }

  @Override
  public long getTimeStamp() {
    try {
      return Files.getLastModifiedTime(myPath).toMillis();
    }
    catch (IOException e) {
      return 0;
    }
  }

  @Override
  public long getLength() {
    try {
      return Files.size(myPath);
    }
    catch (IOException e) {
      return 0;
    }
  }

  @Override
  public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
    // This stub reloads nothing and fires no change events; it only runs postRunnable at once,
    // whereas IntelliJ's refresh first brings the file in line with the disk and tells listeners.
    if (postRunnable != null) postRunnable.run();
  }

  @Override
  public @NotNull InputStream getInputStream() throws IOException {
    return Files.newInputStream(myPath);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LocalVirtualFile && ((LocalVirtualFile)o).myPath.equals(myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }
}
