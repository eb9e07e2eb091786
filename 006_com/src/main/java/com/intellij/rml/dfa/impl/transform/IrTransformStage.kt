package com.intellij.rml.dfa.impl.transform

import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.ir.IrProjectFactory
import com.intellij.rml.dfa.ir.ast.IrTopLevelDecl
import com.intellij.rml.dfa.utils.RMLOptions

/**
 * One rewriting of the IR before the analysis, applied to each top-level declaration.
 */
interface IrTransformStage {
  val name: String

  fun transform(decl: IrTopLevelDecl, options: RMLOptions): IrTopLevelDecl
}

/** Runs the stages in order over every declaration of the project. */
fun IrProject.transform(stages: List<IrTransformStage>, options: RMLOptions): IrProject =
  IrProjectFactory.getInstance().getProject(declarations.map { decl -> stages.fold(decl) { acc, stage -> stage.transform(acc, options) } })
