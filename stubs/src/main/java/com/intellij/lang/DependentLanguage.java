// Stand-in for the host platform's DependentLanguage: a language used only inside files of another language.
package com.intellij.lang;

public interface DependentLanguage {
}
