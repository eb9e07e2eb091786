// Stand-in for the host platform's notification group declaration: <notificationGroup id="..." displayType="..."/>.
package com.intellij.notification;

public final class NotificationGroupBean {
  public String id;
  public String displayType;
  public String key;
  public String bundle;
}
