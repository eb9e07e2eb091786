// Stand-in for the host platform's WebDeploymentCredentialsHolder: a connection through a deployment server.
package com.intellij.remote;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class WebDeploymentCredentialsHolder {
  private String myWebServerConfigId;
  private String myWebServerConfigName;

  public String getWebServerConfigId() {
    return myWebServerConfigId;
  }

  public void setWebServerConfigId(String id) {
    myWebServerConfigId = id;
  }

  public String getWebServerConfigName() {
    return myWebServerConfigName;
  }

  public void setWebServerConfigName(String name) {
    myWebServerConfigName = name;
  }

  public void load(@NotNull Element element) {
    myWebServerConfigId = element.getAttributeValue("WEB_SERVER_CONFIG_ID");
    myWebServerConfigName = element.getAttributeValue("WEB_SERVER_CONFIG_NAME");
  }

  public void save(@NotNull Element element) {
    if (myWebServerConfigId != null) element.setAttribute("WEB_SERVER_CONFIG_ID", myWebServerConfigId);
    if (myWebServerConfigName != null) element.setAttribute("WEB_SERVER_CONFIG_NAME", myWebServerConfigName);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WebDeploymentCredentialsHolder &&
           Objects.equals(myWebServerConfigId, ((WebDeploymentCredentialsHolder)o).myWebServerConfigId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myWebServerConfigId);
  }
}
