/*
 * Sealed root for top-level IR declarations that hold user data, take visitors and clone
 * themselves.
 */
package com.intellij.rml.dfa.ir.ast

import com.intellij.openapi.util.UserDataHolder

sealed interface IrTopLevelDecl : IrDeclaration, UserDataHolder {
    fun accept(visitor: IrTopLevelVisitor)

    fun acceptChildren(visitor: IrVisitor)

    override fun clone(cloner: IrCloner): IrTopLevelDecl
}
