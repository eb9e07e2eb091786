// Stand-in for the host platform's PsiUtilBase: the element helpers of PsiUtilCore.
package com.intellij.psi.util;

public class PsiUtilBase extends PsiUtilCore {
}
