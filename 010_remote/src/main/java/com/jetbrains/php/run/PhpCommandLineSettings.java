/*
 * Bean of command-line options that XmlSerializer reads and writes. Each annotated getter maps to
 * an attribute of the CommandLine tag, and the environment map maps to env entries with name and
 * value attributes. A fresh bean has no options, no working directory and an empty map, and passes
 * the parent environment.
 */
package com.jetbrains.php.run;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a PHP run configuration adds to the command: interpreter options, working directory and environment.
 */
@Tag("CommandLine")
public class PhpCommandLineSettings {
  private String myInterpreterOptions;
  private String myWorkingDirectory;
  /**
   * Defaults to true, so a bean that was never configured inherits the parent environment.
   */
  private boolean myPassParentEnvs = true;
  /**
   * LinkedHashMap keeps insertion order, so variables are written back in the order they were read
   * or added.
   */
  private Map<String, String> myEnvs = new LinkedHashMap<String, String>();

  @Attribute("interpreterOptions")
  @Nullable
  public String getInterpreterOptions() {
    return myInterpreterOptions;
  }

  public void setInterpreterOptions(@Nullable String interpreterOptions) {
    myInterpreterOptions = interpreterOptions;
  }

  @Attribute("workingDirectory")
  @Nullable
  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(@Nullable String workingDirectory) {
    myWorkingDirectory = workingDirectory;
  }

  @Attribute("passParentEnvs")
  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs = passParentEnvs;
  }

  /**
   * surroundWithTag is false, so each entry becomes an env element with name and value attributes
   * placed directly inside envs.
   */
  @Tag("envs")
  @MapAnnotation(surroundWithTag = false, entryTagName = "env", keyAttributeName = "name", valueAttributeName = "value")
  @NotNull
  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  public void setEnvs(@NotNull Map<String, String> envs) {
    // The passed map is stored as it is, not copied, so later changes to it show through this
    // bean.
    myEnvs = envs;
  }
}
