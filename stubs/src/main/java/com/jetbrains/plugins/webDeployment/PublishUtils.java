// Stand-in for the deployment plug-in's PublishUtils: messages of transfer failures and what a refused login clears.
package com.jetbrains.plugins.webDeployment;

import com.jcraft.jsch.JSchException;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import org.jetbrains.annotations.NotNull;

public final class PublishUtils {
  private PublishUtils() {
  }

  /** The exception's message, with its causes' messages after it when withCauses. */
  public static @NotNull String getMessage(@NotNull Throwable e, boolean withCauses) {
    StringBuilder message = new StringBuilder(String.valueOf(e.getMessage()));
    for (Throwable cause = e.getCause(); withCauses && cause != null && cause != cause.getCause(); cause = cause.getCause()) {
      if (cause.getMessage() != null && message.indexOf(cause.getMessage()) < 0) message.append(": ").append(cause.getMessage());
    }
    return message.toString();
  }

  /** Whether the server refused the login. */
  public static boolean isAuthFail(@NotNull Throwable e) {
    for (Throwable cause = e; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
      if (cause instanceof JSchException && String.valueOf(cause.getMessage()).startsWith("Auth ")) return true;
    }
    return false;
  }

  public static void clearPasswordIfNotStored(@NotNull FileTransferConfig config) {
    if (!config.isSavePassword()) config.setPassword(null);
  }
}
