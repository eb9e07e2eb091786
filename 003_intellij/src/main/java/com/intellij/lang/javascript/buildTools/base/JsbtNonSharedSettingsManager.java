package com.intellij.lang.javascript.buildTools.base;

import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the node interpreter and the tool's package chosen for the project in the workspace file. A
 * value not chosen is found: node in PATH, and the first of the package names in the node_modules of
 * the build file's folder (with no build file, the project's) or a folder above it, else among the
 * global packages of that node.
 */
public abstract class JsbtNonSharedSettingsManager implements PersistentStateComponent<Element> {
  private static final String NODE_INTERPRETER = "node-interpreter";

  private final Project myProject;
  private final String myPackageDirAttribute;
  private final String[] myPackageNames;
  private String myNodeInterpreterPath = "";
  private String myPackageDirPath = "";

  protected JsbtNonSharedSettingsManager(@NotNull Project project, @NotNull String packageDirAttribute, @NotNull String... packageNames) {
    myProject = project;
    myPackageDirAttribute = packageDirAttribute;
    myPackageNames = packageNames;
  }

  @NotNull
  protected String getNodeInterpreterPath() {
    if (!myNodeInterpreterPath.isEmpty()) return myNodeInterpreterPath;
    File interpreter = NodeDetectionUtil.findInterpreterInPath();
    return interpreter != null ? interpreter.getAbsolutePath() : "";
  }

  @NotNull
  protected String getPackageDirPath(@Nullable VirtualFile buildfile, @NotNull String nodeInterpreterPath) {
    if (!myPackageDirPath.isEmpty()) return myPackageDirPath;
    return StringUtil.notNullize(JsbtUtil.findPackageDir(myProject, buildfile, nodeInterpreterPath, myPackageNames));
  }

  public void set(@NotNull String nodeInterpreterPath, @NotNull String packageDirPath) {
    myNodeInterpreterPath = nodeInterpreterPath.trim();
    myPackageDirPath = packageDirPath.trim();
  }

  @Nullable
  @Override
  public Element getState() {
    Element state = new Element("state");
    if (!myNodeInterpreterPath.isEmpty()) state.setAttribute(NODE_INTERPRETER, myNodeInterpreterPath);
    if (!myPackageDirPath.isEmpty()) state.setAttribute(myPackageDirAttribute, myPackageDirPath);
    return state;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myNodeInterpreterPath = StringUtil.notNullize(state.getAttributeValue(NODE_INTERPRETER));
    myPackageDirPath = StringUtil.notNullize(state.getAttributeValue(myPackageDirAttribute));
  }
}
