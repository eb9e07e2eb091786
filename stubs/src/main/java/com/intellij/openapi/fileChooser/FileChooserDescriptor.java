// Stand-in for the host platform's FileChooserDescriptor: what a file chooser may choose.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;
  private final boolean myChooseMultiple;
  private String myTitle = "";
  private com.intellij.openapi.vfs.VirtualFile[] myRoots = com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY;

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
    myChooseMultiple = chooseMultiple;
  }

  public boolean isChooseFiles() {
    return myChooseFiles;
  }

  public boolean isChooseFolders() {
    return myChooseFolders;
  }

  public boolean isChooseMultiple() {
    return myChooseMultiple;
  }

  /** Whether the chooser lists the file: not a hidden one (its name starts with '.') unless hidden files are shown. */
  public boolean isFileVisible(com.intellij.openapi.vfs.VirtualFile file, boolean showHiddenFiles) {
    return showHiddenFiles || !file.getName().startsWith(".");
  }

  /** Whether files the IDE ignores are left out; the stand-in ignores no files. */
  public void setHideIgnored(boolean hideIgnored) {
  }

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  /** The folders the chooser starts from (none: the file system's roots). */
  public void setRoots(com.intellij.openapi.vfs.VirtualFile... roots) {
    myRoots = roots.clone();
  }

  public java.util.List<com.intellij.openapi.vfs.VirtualFile> getRoots() {
    return java.util.List.of(myRoots);
  }
}
