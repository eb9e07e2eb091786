package com.intellij.rml.dfa.ir

import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrTopLevelDecl

/**
 * The analysed program: its functions, records and global variables.
 */
class IrProject internal constructor(val declarations: List<IrTopLevelDecl>) {
  val functions: Map<IrFunctionID, IrFunctionDecl> = declarations.filterIsInstance<IrFunctionDecl>().associateBy { it.name }
}

class IrProjectFactory {
  fun getProject(declarations: List<IrTopLevelDecl>): IrProject = IrProject(declarations)

  companion object {
    private val instance = IrProjectFactory()

    @JvmStatic
    fun getInstance(): IrProjectFactory = instance
  }
}

/**
 * What the analysis knows of the whole program while it looks at one statement.
 */
class IrEnvironment(val project: IrProject)
