// Stand-in for the host platform's LanguagePerFileMappings: languages mapped to files and folders of a project.
package com.intellij.lang;

public abstract class LanguagePerFileMappings<T> {
}
