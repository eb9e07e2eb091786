package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the node interpreter and grunt-cli package chosen for the project in the workspace file. A
 * value not chosen is found: node in PATH, and grunt-cli (else grunt) in the node_modules of the
 * Gruntfile's folder (with no Gruntfile, the project's) or a folder above it, else among the global
 * packages of that node.
 */
@State(name = "GruntNonSharedSettings", storages = @Storage(file = StoragePathMacros.WORKSPACE_FILE))
public class GruntNonSharedSettingsManager implements PersistentStateComponent<Element> {
  private static final String NODE_INTERPRETER = "node-interpreter";
  private static final String PACKAGE_DIR = "grunt-cli-package";
  private static final String[] PACKAGE_NAMES = {"grunt-cli", "grunt"};

  private String myNodeInterpreterPath = "";
  private String myPackageDirPath = "";
  private final Project myProject;

  public GruntNonSharedSettingsManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static GruntNonSharedSettingsManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GruntNonSharedSettingsManager.class);
  }

  @NotNull
  public GruntNonSharedSettings get(@Nullable VirtualFile Gruntfile) {
    String nodeInterpreterPath = myNodeInterpreterPath;
    if (nodeInterpreterPath.isEmpty()) {
      File interpreter = NodeDetectionUtil.findInterpreterInPath();
      nodeInterpreterPath = interpreter != null ? interpreter.getAbsolutePath() : "";
    }
    String packageDirPath = myPackageDirPath;
    if (packageDirPath.isEmpty()) {
      packageDirPath = StringUtil.notNullize(JsbtUtil.findPackageDir(myProject, Gruntfile, nodeInterpreterPath, PACKAGE_NAMES));
    }
    return new GruntNonSharedSettings(nodeInterpreterPath, packageDirPath);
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
    if (!myPackageDirPath.isEmpty()) state.setAttribute(PACKAGE_DIR, myPackageDirPath);
    return state;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myNodeInterpreterPath = StringUtil.notNullize(state.getAttributeValue(NODE_INTERPRETER));
    myPackageDirPath = StringUtil.notNullize(state.getAttributeValue(PACKAGE_DIR));
  }
}
