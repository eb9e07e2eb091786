// Stand-in for the host platform's InjectableLanguage: a language that is only injected.
package com.intellij.lang;

public interface InjectableLanguage {
}
