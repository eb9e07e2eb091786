/*
 * Moves files between this machine and the remote PHP interpreter environment described by the
 * RemoteSdkCredentials, building on the RemoteTransfer base. Each remote operation builds a fresh
 * WebServerConfig from those credentials, opens a connection, and wraps it in a
 * RemoteSdkExecutionContext under a modal progress task or a PhpRemoteFileTransferTask. Helper
 * scripts are first written from provider resources into a local temp directory, on the event
 * dispatch thread inside a write action, and that directory is then uploaded to the credentials'
 * helpers path. Project-bound operations first check that the project exists and isn't disposed.
 */
package com.jetbrains.php.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.ResourceUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.RemoteTransfer;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ExecutionContextBase;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.remoteEdit.EditRemoteFileAction;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpRemoteTransfer extends RemoteTransfer {
  private static final Logger LOG = Logger.getInstance(PhpRemoteTransfer.class);
  /**
   * Base name of the local temp directory for helper scripts; a numeric suffix is appended when a
   * plain file already holds the name.
   */
  private static final String PHPSTORM_HELPERS = "phpstorm-helpers";

  public PhpRemoteTransfer(@Nullable Project project,
                           @Nullable Component component,
                           @NotNull RemoteSdkCredentials data) {
    super(project, component, data);
  }

  /**
   * Runs a cancellable modal task that connects, resolves the remote path and then opens the file
   * in the editor; the task body can't throw checked exceptions, so failures travel out through
   * the error Ref and are rethrown once the task returns.
   */
  public void editRemoteFile(@NotNull final String webServerName, @NotNull final String remoteFilePath) throws ExecutionException {
    final Project project = getProject();
    if (project == null || project.isDisposed()) {
      throw new ExecutionException(PhpBundle.message("remote.interpreter.transfer.task.project.is.not.defined"));
    }
    // Gets a config built fresh from the interpreter credentials, so this edit session shares no
    // server state with other operations.
    final WebServerConfig webServerConfig = createWebServer("EditRemoteFile");
    webServerConfig.setName(webServerName);

    final String title = PhpBundle.message("remote.interpreter.transfer.task.open.connection.title");
    final Ref<String> error = new Ref<String>();
    ProgressManager.getInstance().run(new Task.Modal(project, title, true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          String title = PhpBundle.message("remote.interpreter.transfer.task.open.connection.title");
          final RemoteConnection connection = openConnection(title, webServerConfig, indicator);
          RemoteTransfer.RemoteSdkExecutionContext context = getRemoteSdkExecutionContext(indicator, connection, webServerConfig);
          final FileObject remoteFile = context.findRemoteFile(new WebServerConfig.RemotePath(remoteFilePath), true);
          if (remoteFile == null) {
            error.set(PhpBundle.message("remote.interpreter.transfer.task.can.not.find.file", remoteFilePath));
            return;
          }
          // Opening the editor is deferred to the event thread and is not awaited, so a failure
          // there never reaches the error Ref or the caller.
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
              EditRemoteFileAction.editRemoteFile(webServerConfig, project, remoteFile, connection, webServerName);
            }
          });
        }
        catch (FileSystemException e) {
          LOG.warn(e);
          error.set(e.getMessage());
        }
      }
    });
    // The Ref is set only on a missing file or a FileSystemException, so a successful lookup
    // returns normally.
    if (!error.isNull()) {
      throw new ExecutionException(error.get());
    }
  }

  /**
   * The target is the helpers path joined with the relative path, e.g. helpers "/opt/helpers" and
   * "a/b.php" give "/opt/helpers/a/b.php", which is returned after the upload task's execute call
   * returns.
   */
  public String createFile(@NotNull final String remoteRelativePath, @NotNull final String fileContent) throws ExecutionException {
    Project project = getProject();
    if (project == null || project.isDisposed()) {
      throw new ExecutionException("Can not execute operation, project is undefined or disposed");
    }
    String helpersPath = getRemoteSdkCredentials().getHelpersPath();
    if (StringUtil.isEmpty(helpersPath)) {
      // Without a helpers path there is no root to place the relative path under.
      throw new ExecutionException("Remote interpreter is not fully initialized, please, try to <a href='update'>reload interpreter</a>");
    }
    final String targetPath = helpersPath + "/" + remoteRelativePath;
    final WebServerConfig webServerConfig = createWebServer("UploadFile");
    PublishConfig publishConfig = PublishConfig.getInstance(project);
    new PhpRemoteFileTransferTask(project, webServerConfig, publishConfig, "Uploading file to the remote environment", true) {

      @Override
      protected TransferOperation createTransferOperation(@NotNull ExecutionContext context, @NotNull RemoteConnection connection) throws FileSystemException {
        // The lookup target is the joined helpers path, not the caller's relative path.
        final FileObject remoteFile = context.findRemoteFile(new WebServerConfig.RemotePath(targetPath), false);

        return new TransferOperation.CreateRemoteFile(fileContent, remoteFile);
      }

      @Override
      protected String defaultErrorMessage() {
        return "Failed to upload target file to the remote server";
      }

      @Override
      protected ExecutionContext createExecutionContext(@NotNull ExecutionContextBase context, @NotNull RemoteConnection connection) {
        // The context is built on the same webServerConfig that produced the connection.
        return getRemoteSdkExecutionContext(context.getProgressIndicator(), connection, webServerConfig);
      }
    }.execute();
    return targetPath;
  }

  public void deleteFromRemote(@NotNull final String remotePath, final boolean isDirectory) throws ExecutionException {
    Project project = getProject();
    if (project == null || project.isDisposed()) {
      throw new ExecutionException("Can not execute operation, project is undefined or disposed");
    }

    final WebServerConfig webServerConfig = createWebServer("DeleteFile");
    PublishConfig publishConfig = PublishConfig.getInstance(project);
    new PhpRemoteFileTransferTask(project, webServerConfig, publishConfig, "Delete file from the remote environment", true) {

      @Override
      protected TransferOperation createTransferOperation(@NotNull ExecutionContext context, @NotNull RemoteConnection connection) throws FileSystemException {

        // Unlike createFile, the given path is used as is rather than being joined onto the
        // helpers path.
        return new TransferOperation.Delete(new WebServerConfig.RemotePath(remotePath), isDirectory, false);
      }

      @Override
      protected String defaultErrorMessage() {
        return "Failed to delete file from the remote server";
      }

      @Override
      protected ExecutionContext createExecutionContext(@NotNull ExecutionContextBase context, @NotNull RemoteConnection connection) {
        RemoteSdkExecutionContext overwrite = getRemoteSdkExecutionContext(context.getProgressIndicator(), connection, webServerConfig);
        // Overwrite prompting is switched on for this context only; createFile's context leaves it
        // untouched.
        overwrite.setPromptForOverwrite(true);
        return overwrite;
      }
    }.execute();
  }

  /**
   * Each call yields a new config whose id joins the caller's prefix with that config's own
   * toString value.
   */
  @NotNull
  private WebServerConfig createWebServer(@NotNull String prefixId) {
    FileTransferConfig fileTransferConfig = RemoteSdkUtil.createFromRemoteCredentials(getRemoteSdkCredentials());
    WebServerConfig webServerConfig = new WebServerConfig();
    webServerConfig.setFileTransferConfig(fileTransferConfig);
    webServerConfig.setId(prefixId + webServerConfig.toString());
    return webServerConfig;
  }

  /**
   * Writes every registered helper script into one local directory and uploads that single
   * directory to the remote helpers path; an ExecutionException is only logged, so callers never
   * see it.
   */
  public void uploadHelpers(boolean uploadOnSnapshot) {
    try {
      final PhpHelperScriptProvider[] helperScripts = PhpHelperScriptProvider.getInstances();
      final VirtualFile root = createLocalHelperScriptDir(helperScripts);
      final Set<String> localHelpersPath = Collections.singleton(root.getPath());

      uploadHelpers(uploadOnSnapshot, localHelpersPath, getRemoteSdkCredentials().getHelpersPath(), "Uploading PhpStorm helpers...");
    }
    catch (ExecutionException e) {
      LOG.error(e.getMessage());
    }
  }

  @NotNull
  public static VirtualFile createLocalHelperScriptDir(@NotNull PhpHelperScriptProvider... scripts) throws ExecutionException {
    // When the php.scripts.path property is set, that existing directory is used as is and no
    // scripts are written.
    final String scriptsPath = System.getProperty("php.scripts.path");
    if (scriptsPath != null) {
      final String absoluteScriptsPath = new File(scriptsPath).getAbsolutePath();
      VirtualFile scriptsDirectory = LocalFileSystem.getInstance().findFileByPath(absoluteScriptsPath);
      LOG.assertTrue(scriptsDirectory != null);
      return scriptsDirectory;
    }

    // One name/text entry per provider, in provider order.
    List<PhpHelpersScriptData> pairs = ContainerUtil.newArrayList();
    for (final PhpHelperScriptProvider scriptProvider : scripts) {
      String helperScriptText = getHelperScriptText(scriptProvider);
      pairs.add(new PhpHelpersScriptData(scriptProvider.getHelperScriptName(), helperScriptText));
    }

    return createLocalScriptDir(pairs);
  }

  /**
   * A failed resource read is rethrown unchecked, so it escapes callers that only catch
   * ExecutionException.
   */
  public static String getHelperScriptText(@NotNull PhpHelperScriptProvider scriptProvider) {
    try {
      URL resource = scriptProvider.getHelperScriptResourceUrl();
      return ResourceUtil.loadText(resource);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * VFS writes need a write action on the event thread, so the work runs inline on that thread or
   * is handed to it with invokeAndWait; the result and any IOException come back through the two
   * Refs.
   */
  @NotNull
  public static VirtualFile createLocalScriptDir(@NotNull final List<PhpHelpersScriptData> scripts) throws ExecutionException {
    final Ref<IOException> error = new Ref<IOException>();
    final Ref<VirtualFile> scriptVirtualFile = new Ref<VirtualFile>();

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        final String tempPath = FileUtil.getTempDirectory();
        // Refreshing makes sure the VFS knows the temp directory before children are looked up or
        // created in it.
        final VirtualFile tempDir = LocalFileSystem.getInstance().refreshAndFindFileByPath(tempPath);
        LOG.assertTrue(tempDir != null);
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          @Override
          public void run() {
            try {
              VirtualFile helpers = LocalFileSystem.getInstance().refreshAndFindFileByPath(tempPath + File.separator + PHPSTORM_HELPERS);
              // skip names taken by plain files until a directory or a free name is found
              int index = 0;
              while (helpers != null && !helpers.isDirectory()) {
                index++;
                helpers = tempDir.findChild(PHPSTORM_HELPERS + index);
              }
              // Example: if "phpstorm-helpers" and "phpstorm-helpers1" are plain files and
              // "phpstorm-helpers2" is absent, the loop stops at index 2 and "phpstorm-helpers2"
              // is created; an existing directory is reused instead.
              String helpersName = PHPSTORM_HELPERS + (index == 0 ? "" : index);
              if (helpers == null) {
                helpers = tempDir.createChildDirectory(PhpRemoteTransfer.class, helpersName);
                if (helpers == null) {
                  throw new IOException("Can't create directory " + helpersName);
                }
              }

              for (PhpHelpersScriptData script : scripts) {
                // Existing files are reused and their text replaced; files in a reused directory
                // that aren't in the list stay where they are.
                VirtualFile file = helpers.findOrCreateChildData(PhpRemoteTransfer.class, script.myScriptName);
                if (file == null) {
                  throw new IOException("Can't create file " + script.myScriptName);
                }
                VfsUtil.saveText(file, script.myScriptText);
              }
              // Set only after every script is saved; on an IOException it stays empty and the
              // error is reported instead.
              scriptVirtualFile.set(helpers);
            }
            catch (IOException e) {
              error.set(e);
            }
          }
        });
      }
    };

    if (ApplicationManager.getApplication().isDispatchThread()) {
      runnable.run();
    }
    else {
      ProgressIndicator pi = ProgressManager.getInstance().getProgressIndicator();
      // Using the current indicator's modality lets the runnable run while that modal progress
      // dialog is showing.
      ApplicationManager.getApplication().invokeAndWait(runnable, pi != null ? pi.getModalityState() : ModalityState.NON_MODAL);
    }

    // Only the IOException message is carried into the ExecutionException.
    if (!error.isNull()) {
      //noinspection ThrowableResultOfMethodCallIgnored
      throw new ExecutionException(error.get().getMessage());
    }

    VirtualFile file = scriptVirtualFile.get();
    LOG.assertTrue(file != null);
    return file;
  }

  /**
   * Copies each mapping's remote root onto its local root in a non-cancellable modal task;
   * failures are logged rather than thrown, and a skipped or disposed project only logs a warning.
   */
  public void downloadFromRemote(@NotNull final List<PathMappingSettings.PathMapping> mappings) {
    final String myTitle = "Copying remote files...";
    final Project project = getProject();
    if (project == null || project.isDisposed()) {
      LOG.warn("Can not download files from server: project is already disposed");
      return;
    }
    final Task.Modal process = new Task.Modal(project, myTitle, false) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Builds the config inline instead of through createWebServer, using the "CopyFromRemote"
        // prefix.
        FileTransferConfig fileTransferConfig = RemoteSdkUtil.createFromRemoteCredentials(getRemoteSdkCredentials());
        WebServerConfig webServerConfig = new WebServerConfig();
        webServerConfig.setFileTransferConfig(fileTransferConfig);
        webServerConfig.setId("CopyFromRemote" + webServerConfig.toString());
        try {
          RemoteConnection connection = openConnection(myTitle, webServerConfig, indicator);
          RemoteSdkExecutionContext context = getRemoteSdkExecutionContext(indicator, connection, webServerConfig);
          context.setServerSideModification(false);

          // All copy operations are resolved before any runs, so a resolution failure aborts the
          // download before anything is copied.
          List<TransferOperation> operations = ContainerUtil.newArrayList();

          for (PathMappingSettings.PathMapping mapping : mappings) {
            FileObject source = connection.getFileSystem().resolveFile(mapping.getRemoteRoot());
            FileObject target = DeploymentPathUtils.getLocalFile(mapping.getLocalRoot());
            operations.add(new TransferOperation.Copy(source, target));
          }

          for (TransferOperation operation : operations) {
            // Cancellation is checked between operations, which matters when the body runs inline
            // under a caller's cancellable indicator.
            context.getProgressIndicator().checkCanceled();
            context.getProgressIndicator().setText(operation.getProgressText(context));
            operation.execute(context);
          }
        }
        catch (FileSystemException e) {
          LOG.warn(e);
          // On an authentication failure the password is cleared unless it is stored.
          if (PublishUtils.isAuthFail(e)) {
            PublishUtils.clearPasswordIfNotStored(webServerConfig.getFileTransferConfig());
          }
        }
        // Outside the try, so the helpers version is marked as checked even when the copy failed.
        getRemoteSdkCredentials().setHelpersVersionChecked(true);
      }
    };
    // With no current indicator the task is started through ProgressManager on the event thread;
    // otherwise its body runs on the calling thread under the existing indicator.
    if (!ProgressManager.getInstance().hasProgressIndicator()) {
      UIUtil.invokeAndWaitIfNeeded(new Runnable() {
        @Override
        public void run() {
          ProgressManager.getInstance().run(process);
        }
      });
    }
    else {
      process.run(ProgressManager.getInstance().getProgressIndicator());
    }
  }

  /**
   * The no-argument form always passes true as uploadOnSnapshot.
   */
  public void uploadHelpers() {
    uploadHelpers(true);
  }

  /**
   * A helper script's file name in the local directory paired with the text to write into it.
   */
  private static class PhpHelpersScriptData {
    public String myScriptName;
    public String myScriptText;

    private PhpHelpersScriptData(@NotNull String scriptName, @NotNull String scriptText) {
      myScriptName = scriptName;
      myScriptText = scriptText;
    }
  }
}
