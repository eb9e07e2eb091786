// Stand-in for the CSS plug-in's CssSelectorSuffixType: the kind of a selector's suffix: a class or an id.
package com.intellij.psi.css;

public enum CssSelectorSuffixType {
  CLASS, ID
}
