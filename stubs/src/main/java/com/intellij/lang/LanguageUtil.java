// Stand-in for the host platform's LanguageUtil: helpers for languages.
package com.intellij.lang;

public class LanguageUtil {
}
