// Stand-in for the deployment plug-in's DeploymentMode: why a transfer runs.
package com.jetbrains.plugins.webDeployment;

public enum DeploymentMode {
  AUTOMATIC, MANUAL, CUSTOM
}
