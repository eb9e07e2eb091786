// Stand-in for the host platform's RemoteSdkPropertiesHolder: the properties of a remote SDK, kept as attributes and
// children of an element.
package com.intellij.remote;

import com.intellij.util.PathMappingSettings;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RemoteSdkPropertiesHolder implements RemoteSdkProperties {
  private final String myHelpersDefaultDirName;
  private String myInterpreterPath;
  private String myHelpersPath;
  private boolean myHelpersVersionChecked;
  private boolean myValid = true;
  private List<String> myRemoteRoots = new ArrayList<>();
  private PathMappingSettings myPathMappings = new PathMappingSettings();

  public RemoteSdkPropertiesHolder(@NotNull String helpersDefaultDirName) {
    myHelpersDefaultDirName = helpersDefaultDirName;
  }

  @Override
  public String getInterpreterPath() {
    return myInterpreterPath;
  }

  @Override
  public void setInterpreterPath(String interpreterPath) {
    myInterpreterPath = interpreterPath;
  }

  @Override
  public String getHelpersPath() {
    return myHelpersPath;
  }

  @Override
  public void setHelpersPath(String helpersPath) {
    myHelpersPath = helpersPath;
  }

  @Override
  public String getDefaultHelpersName() {
    return myHelpersDefaultDirName;
  }

  @Override
  public @NotNull PathMappingSettings getPathMappings() {
    return myPathMappings;
  }

  @Override
  public void setPathMappings(@Nullable PathMappingSettings pathMappings) {
    myPathMappings = pathMappings == null ? new PathMappingSettings() : pathMappings;
  }

  public void addRemoteRoot(String remoteRoot) {
    myRemoteRoots.add(remoteRoot);
  }

  public void clearRemoteRoots() {
    myRemoteRoots.clear();
  }

  @Override
  public List<String> getRemoteRoots() {
    return myRemoteRoots;
  }

  @Override
  public void setRemoteRoots(List<String> remoteRoots) {
    myRemoteRoots = remoteRoots == null ? new ArrayList<>() : new ArrayList<>(remoteRoots);
  }

  @Override
  public boolean isHelpersVersionChecked() {
    return myHelpersVersionChecked;
  }

  @Override
  public void setHelpersVersionChecked(boolean helpersVersionChecked) {
    myHelpersVersionChecked = helpersVersionChecked;
  }

  @Override
  public boolean isValid() {
    return myValid;
  }

  @Override
  public void setValid(boolean valid) {
    myValid = valid;
  }

  public void copyTo(@NotNull RemoteSdkProperties copy) {
    copy.setInterpreterPath(myInterpreterPath);
    copy.setHelpersPath(myHelpersPath);
    copy.setHelpersVersionChecked(myHelpersVersionChecked);
    copy.setValid(myValid);
    copy.setRemoteRoots(new ArrayList<>(myRemoteRoots));
    copy.setPathMappings(new PathMappingSettings(myPathMappings.getPathMappings()));
  }

  public void save(@NotNull Element element) {
    if (myInterpreterPath != null) element.setAttribute("INTERPRETER_PATH", myInterpreterPath);
    if (myHelpersPath != null) element.setAttribute("HELPERS_PATH", myHelpersPath);
    element.setAttribute("VALID", String.valueOf(myValid));
    for (String root : myRemoteRoots) element.addContent(new Element("remote-root").setText(root));
    for (PathMappingSettings.PathMapping mapping : myPathMappings.getPathMappings()) {
      element.addContent(new Element("mapping").setAttribute("local-root", String.valueOf(mapping.getLocalRoot()))
                           .setAttribute("remote-root", String.valueOf(mapping.getRemoteRoot())));
    }
  }

  public void load(@NotNull Element element) {
    String path = element.getAttributeValue("INTERPRETER_PATH");
    if (path != null) myInterpreterPath = path;
    myHelpersPath = element.getAttributeValue("HELPERS_PATH");
    myValid = !"false".equals(element.getAttributeValue("VALID"));
    myRemoteRoots = new ArrayList<>();
    for (Object o : element.getChildren("remote-root")) myRemoteRoots.add(((Element)o).getText());
    myPathMappings = new PathMappingSettings();
    for (Object o : element.getChildren("mapping")) {
      Element e = (Element)o;
      myPathMappings.addMapping(e.getAttributeValue("local-root"), e.getAttributeValue("remote-root"));
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RemoteSdkPropertiesHolder)) return false;
    RemoteSdkPropertiesHolder h = (RemoteSdkPropertiesHolder)o;
    return myValid == h.myValid && Objects.equals(myInterpreterPath, h.myInterpreterPath) && Objects.equals(myHelpersPath, h.myHelpersPath) &&
           myRemoteRoots.equals(h.myRemoteRoots) && myPathMappings.equals(h.myPathMappings);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myInterpreterPath, myHelpersPath, myValid, myRemoteRoots, myPathMappings);
  }
}
