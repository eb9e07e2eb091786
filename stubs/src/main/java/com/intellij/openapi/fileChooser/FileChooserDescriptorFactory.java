// Stand-in for the host platform's FileChooserDescriptorFactory.
package com.intellij.openapi.fileChooser;

public final class FileChooserDescriptorFactory {
  private FileChooserDescriptorFactory() {
  }

  public static FileChooserDescriptor createSingleFileNoJarsDescriptor() {
    return new FileChooserDescriptor(true, false, false, false, false, false);
  }

  /** One file of the type. */
  public static FileChooserDescriptor createSingleFileDescriptor(com.intellij.openapi.fileTypes.FileType fileType) {
    // Ignores the file type, unlike the platform, whose descriptor accepts only files of that
    // type.
    return new FileChooserDescriptor(true, false, false, false, false, false);
  }

  public static FileChooserDescriptor createSingleFolderDescriptor() {
    return new FileChooserDescriptor(false, true, false, false, false, false);
  }
}
