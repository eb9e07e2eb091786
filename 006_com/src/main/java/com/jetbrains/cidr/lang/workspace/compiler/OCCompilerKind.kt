/*
 * Closes the set of compiler kinds at four singleton objects, so a when over OCCompilerKind needs
 * no else branch and kinds compare by identity.
 */
package com.jetbrains.cidr.lang.workspace.compiler

/** The kind of a C/C++ compiler. */
sealed interface OCCompilerKind {
  val displayName: String
}

object GCCCompilerKind : OCCompilerKind {
  override val displayName: String = "GCC"
}

object ClangCompilerKind : OCCompilerKind {
  override val displayName: String = "Clang"
}

object MSVCCompilerKind : OCCompilerKind {
  override val displayName: String = "MSVC"
}

object UnknownCompilerKind : OCCompilerKind {
  override val displayName: String = "Unknown"
}
