// Stand-in for the host platform's PsiCodeFragment: a file of a piece of code typed in a dialog or a field.
package com.intellij.psi;

public interface PsiCodeFragment extends PsiFile {
}
