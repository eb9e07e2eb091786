// Stand-in for the deployment plug-in's TransferOperation: one step of a transfer (create a remote file, delete one,
// copy files between two file systems), run in an execution context.
package com.jetbrains.plugins.webDeployment;

import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.Selectors;
import org.jetbrains.annotations.NotNull;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class TransferOperation {
  public abstract void execute(@NotNull ExecutionContext context) throws FileSystemException;

  public abstract @NotNull String getProgressText(@NotNull ExecutionContext context);

  public @NotNull String getErrorMessage(@NotNull ExecutionContext context, @NotNull String reason) {
    return "Failed: " + getProgressText(context) + ": " + reason;
  }

  /** Writes the text to the remote file, its folders made when missing. */
  public static class CreateRemoteFile extends TransferOperation {
    private final String myContent;
    private final FileObject myFile;

    public CreateRemoteFile(@NotNull String content, @NotNull FileObject file) {
      myContent = content;
      myFile = file;
    }

    @Override
    public void execute(@NotNull ExecutionContext context) throws FileSystemException {
      myFile.getParent().createFolder();
      try (OutputStream out = myFile.getContent().getOutputStream()) {
        out.write(myContent.getBytes(StandardCharsets.UTF_8));
      }
      catch (java.io.IOException e) {
        throw new FileSystemException(e);
      }
    }

    @Override
    public @NotNull String getProgressText(@NotNull ExecutionContext context) {
      return "Creating " + myFile.getName().getPath();
    }
  }

  /** Deletes the remote file, or the folder with all it holds; a missing one is an error only with mustExist. */
  public static class Delete extends TransferOperation {
    private final WebServerConfig.RemotePath myPath;
    private final boolean myDirectory;
    private final boolean myMustExist;

    public Delete(@NotNull WebServerConfig.RemotePath path, boolean isDirectory, boolean mustExist) {
      myPath = path;
      myDirectory = isDirectory;
      myMustExist = mustExist;
    }

    @Override
    public void execute(@NotNull ExecutionContext context) throws FileSystemException {
      FileObject file = context.findRemoteFile(myPath, false);
      if (file == null || !file.exists()) {
        if (myMustExist) throw new FileSystemException("No such file: " + myPath);
        return;
      }
      if (myDirectory) file.deleteAll();
      else if (!file.delete()) throw new FileSystemException("Cannot delete " + myPath);
    }

    @Override
    public @NotNull String getProgressText(@NotNull ExecutionContext context) {
      return "Deleting " + myPath;
    }
  }

  /** Copies the source file, or a folder with all it holds, to the target (either side local or remote). */
  public static class Copy extends TransferOperation {
    private final FileObject mySource;
    private final FileObject myTarget;

    public Copy(@NotNull FileObject source, @NotNull FileObject target) {
      mySource = source;
      myTarget = target;
    }

    @Override
    public void execute(@NotNull ExecutionContext context) throws FileSystemException {
      if (!mySource.exists()) throw new FileSystemException("No such file: " + mySource.getName().getPath());
      myTarget.copyFrom(mySource, Selectors.SELECT_ALL);
    }

    @Override
    public @NotNull String getProgressText(@NotNull ExecutionContext context) {
      return "Copying " + mySource.getName().getPath() + " to " + myTarget.getName().getPath();
    }
  }
}
