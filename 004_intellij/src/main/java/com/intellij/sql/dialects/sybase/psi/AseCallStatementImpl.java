/*
 * Makes the parameters of a called procedure visible as implicit declarations inside an ASE call
 * statement. The statement finds its callable reference and resolves it, and when the target is a
 * procedure definition it hands that procedure's parameter definitions to the scope processor
 * before the inherited lookup runs.
 */
package com.intellij.sql.dialects.sybase.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

public class AseCallStatementImpl extends SqlCompositeElementImpl implements SqlImplicitDeclarationsProvider {
  public AseCallStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The reference is a direct child of the statement with the callable-reference type; if the
    // statement has none, only the inherited declarations are offered.
    final SqlReferenceExpression funRef = ((SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE));
    if (funRef != null) {
      final PsiElement resolve = funRef.resolve();
      if (resolve instanceof SqlCreateProcedureStatement) {
        // Only direct children of the resolved procedure statement are scanned, and of those only
        // definitions typed as parameters are passed on.
        for (PsiElement psiElement : resolve.getChildren()) {
          if (psiElement instanceof SqlDefinition && ((SqlDefinition)psiElement).getDefinitionType() == SqlDbElementType.PARAMETER) {
            // A false result from the processor means the lookup is finished, so it is returned at
            // once and the inherited declarations are skipped.
            if (!processor.execute(psiElement, state)) return false;
          }
        }
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

}
