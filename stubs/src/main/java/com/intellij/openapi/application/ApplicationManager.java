// Stand-in for the host platform's ApplicationManager: holds the one running Application.
package com.intellij.openapi.application;

public class ApplicationManager {
  private static Application ourApplication;

  public static Application getApplication() {
    if (ourApplication == null) ourApplication = new host.HostApplication();
    return ourApplication;
  }
}
