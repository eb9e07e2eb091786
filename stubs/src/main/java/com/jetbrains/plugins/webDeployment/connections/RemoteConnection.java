// Stand-in for the deployment plug-in's RemoteConnection: an open SFTP connection to a server (commons-vfs2's sftp
// file system over JSch), whose files are FileObjects by their absolute paths.
package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.openapi.application.PathManager;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.sftp.IdentityInfo;
import org.apache.commons.vfs2.provider.sftp.SftpClientFactory;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class RemoteConnection {
  // commons-vfs2 hands JSch's protocol chatter to the log at INFO level; only its warnings are kept
  private static final java.util.logging.Logger SFTP_LOG = java.util.logging.Logger.getLogger(SftpClientFactory.class.getName());

  static {
    SFTP_LOG.setLevel(java.util.logging.Level.WARNING);
  }

  private final FileTransferConfig myConfig;
  private final FileObject myRoot;
  private String myHome;

  private RemoteConnection(@NotNull FileTransferConfig config, @NotNull FileObject root) {
    myConfig = config;
    myRoot = root;
  }

  /** Connects to the server's SFTP service with its login: the key file when there is one, else the password. */
  public static @NotNull RemoteConnection open(@NotNull WebServerConfig server) throws FileSystemException {
    FileTransferConfig config = server.getFileTransferConfig();
    FileSystemOptions options = new FileSystemOptions();
    SftpFileSystemConfigBuilder sftp = SftpFileSystemConfigBuilder.getInstance();
    sftp.setStrictHostKeyChecking(options, "no");
    sftp.setKnownHosts(options, PathManager.getConfigDir().resolve("ssh/known_hosts").toFile());
    sftp.setUserDirIsRoot(options, false);
    sftp.setSessionTimeout(options, Duration.ofSeconds(30));
    if (config.getPrivateKeyFile() != null && !config.getPrivateKeyFile().isEmpty()) {
      sftp.setIdentityProvider(options, new IdentityInfo(new File(config.getPrivateKeyFile())));
    }
    DefaultFileSystemConfigBuilder.getInstance()
      .setUserAuthenticator(options, new StaticUserAuthenticator(null, config.getUserName(), config.getPassword()));
    String user = config.getUserName() == null ? "" : URLEncoder.encode(config.getUserName(), StandardCharsets.UTF_8) + "@";
    FileObject root = VFS.getManager().resolveFile("sftp://" + user + config.getHost() + ":" + config.getPort() + "/", options);
    root.exists(); // logs in now, so that a refused login fails here
    return new RemoteConnection(config, root);
  }

  public @NotNull FileSystem getFileSystem() {
    return myRoot.getFileSystem();
  }

  /** The file at the path; a path starting with ~/ is in the login's home folder, as the shell reads it. */
  public @NotNull FileObject resolveFile(@NotNull String path) throws FileSystemException {
    if (path.equals("~") || path.startsWith("~/")) {
      path = getHome() + path.substring(1);
    }
    return getFileSystem().resolveFile(path);
  }

  /** The home folder of the login (asked from the server's SFTP service). */
  public @NotNull String getHome() throws FileSystemException {
    if (myHome == null) {
      try {
        myHome = RemoteSdkUtil.getHome(myConfig);
      }
      catch (Exception e) {
        throw new FileSystemException(e);
      }
    }
    return myHome;
  }

  public void close() {
    try {
      VFS.getManager().closeFileSystem(getFileSystem());
    }
    catch (FileSystemException ignored) {
    }
  }
}
