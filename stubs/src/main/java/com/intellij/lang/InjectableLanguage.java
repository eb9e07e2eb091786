// Stand-in for the host platform's InjectableLanguage: a language that is only injected into others, not a file's own.
package com.intellij.lang;

public interface InjectableLanguage {
}
