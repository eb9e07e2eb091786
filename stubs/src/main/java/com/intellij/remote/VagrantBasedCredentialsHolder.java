// Stand-in for the host platform's VagrantBasedCredentialsHolder: a connection through a Vagrant folder.
package com.intellij.remote;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * This stub keeps only the Vagrant folder; the platform's holder also keeps a machine name, which
 * it saves and compares along with the folder.
 */
public class VagrantBasedCredentialsHolder {
  private String myVagrantFolder;

  public VagrantBasedCredentialsHolder() {
  }

  public VagrantBasedCredentialsHolder(String vagrantFolder) {
    myVagrantFolder = vagrantFolder;
  }

  public String getVagrantFolder() {
    return myVagrantFolder;
  }

  public void setVagrantFolder(String vagrantFolder) {
    myVagrantFolder = vagrantFolder;
  }

  public void load(@NotNull Element element) {
    myVagrantFolder = element.getAttributeValue("VAGRANT_FOLDER");
  }

  public void save(@NotNull Element element) {
    if (myVagrantFolder != null) element.setAttribute("VAGRANT_FOLDER", myVagrantFolder);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VagrantBasedCredentialsHolder && Objects.equals(myVagrantFolder, ((VagrantBasedCredentialsHolder)o).myVagrantFolder);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myVagrantFolder);
  }
}
