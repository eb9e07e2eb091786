// Stand-in for the deployment plug-in's AccessType: how files reach a deployment server.
package com.jetbrains.plugins.webDeployment.config;

public enum AccessType {
  FTP, SFTP, FTPS, LOCAL, MOUNT
}
