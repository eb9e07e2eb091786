// Stand-in for the file watchers plug-in's TaskOptions: one watcher: which files it watches (extension, scope), the
// program it runs on a changed file with its arguments and folder (macros allowed), the files it makes and the patterns
// of its output.
package com.intellij.plugins.watcher.model;

import com.intellij.tools.FilterInfo;

public class TaskOptions {
  private String myName;
  private String myDescription;
  private String myFileExtension;
  private String myScopeName;
  private boolean myTrackOnlyRoot;
  private String myProgram;
  private String myArguments;
  private String myWorkingDir;
  private String myOutput;
  private FilterInfo[] myOutputFilters = new FilterInfo[0];

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public String getFileExtension() {
    return myFileExtension;
  }

  public void setFileExtension(String fileExtension) {
    myFileExtension = fileExtension;
  }

  public String getScopeName() {
    return myScopeName;
  }

  public void setScopeName(String scopeName) {
    myScopeName = scopeName;
  }

  public boolean isTrackOnlyRoot() {
    return myTrackOnlyRoot;
  }

  public void setTrackOnlyRoot(boolean trackOnlyRoot) {
    myTrackOnlyRoot = trackOnlyRoot;
  }

  public String getProgram() {
    return myProgram;
  }

  public void setProgram(String program) {
    myProgram = program;
  }

  public String getArguments() {
    return myArguments;
  }

  public void setArguments(String arguments) {
    myArguments = arguments;
  }

  public String getWorkingDir() {
    return myWorkingDir;
  }

  public void setWorkingDir(String workingDir) {
    myWorkingDir = workingDir;
  }

  /** The files the program makes, separated by ':'. */
  public String getOutput() {
    return myOutput;
  }

  public void setOutput(String output) {
    myOutput = output;
  }

  public FilterInfo[] getOutputFilters() {
    return myOutputFilters;
  }

  public void setOutputFilters(FilterInfo[] outputFilters) {
    myOutputFilters = outputFilters;
  }
}
