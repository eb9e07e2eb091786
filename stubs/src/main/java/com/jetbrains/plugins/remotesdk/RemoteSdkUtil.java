// Stand-in for the remote-SDK plug-in's RemoteSdkUtil: the SFTP server of a remote SDK's SSH credentials, and SSH logins
// with JSch (the key file when there is one, else the password; host keys are taken as the server gives them).
package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.RemoteCredentials;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteSdkUtil {
  private static final int TIMEOUT = 30 * 1000;

  private RemoteSdkUtil() {
  }

  public static @NotNull FileTransferConfig createFromRemoteCredentials(@NotNull RemoteCredentials credentials) {
    FileTransferConfig config = new FileTransferConfig();
    config.setHost(credentials.getHost());
    config.setPort(credentials.getPort());
    config.setUserName(credentials.getUserName());
    config.setPassword(credentials.getPassword());
    config.setPrivateKeyFile(credentials.getPrivateKeyFile());
    return config;
  }

  /** An SSH session logged in with the credentials. */
  public static @NotNull Session connect(@NotNull RemoteCredentials credentials) throws JSchException {
    return connect(credentials.getHost(), credentials.getPort(), credentials.getUserName(), credentials.getPassword(),
                   credentials.getPrivateKeyFile());
  }

  private static @NotNull Session connect(String host, int port, @Nullable String user, @Nullable String password, @Nullable String keyFile)
    throws JSchException {
    JSch jsch = new JSch();
    if (keyFile != null && !keyFile.isEmpty()) jsch.addIdentity(keyFile);
    Session session = jsch.getSession(user == null || user.isEmpty() ? System.getProperty("user.name") : user, host, port);
    if (password != null && !password.isEmpty()) session.setPassword(password);
    session.setConfig("StrictHostKeyChecking", "no");
    session.setDaemonThread(true);
    session.connect(TIMEOUT);
    return session;
  }

  /** The home folder of the server's login, as its SFTP service tells it. */
  public static @NotNull String getHome(@NotNull FileTransferConfig config) throws JSchException, SftpException {
    Session session = connect(config.getHost(), config.getPort(), config.getUserName(), config.getPassword(), config.getPrivateKeyFile());
    try {
      ChannelSftp sftp = (ChannelSftp)session.openChannel("sftp");
      sftp.connect(TIMEOUT);
      try {
        return sftp.getHome();
      }
      finally {
        sftp.disconnect();
      }
    }
    finally {
      session.disconnect();
    }
  }
}
