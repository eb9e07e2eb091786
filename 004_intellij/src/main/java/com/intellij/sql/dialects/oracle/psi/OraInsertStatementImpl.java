/*
 * PSI element for an Oracle INSERT statement. It routes visitors to the generic insert visit and
 * lists its DML instruction children. During name resolution it offers the declarations of its
 * query expression, unless the lookup comes from inside that expression, before the default
 * implicit declarations.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OraInsertStatementImpl extends SqlCompositeElementImpl implements SqlInsertStatement {

    public OraInsertStatementImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(final SqlVisitor visitor) {
        visitor.visitSqlInsertStatement(this);
    }

    /**
     * Only direct children implementing SqlDmlInstruction are returned, in tree order; the list is
     * empty when there are none.
     */
    public List<SqlDmlInstruction> getDmlInstructions() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDmlInstruction.class);
    }

    @Override
    public boolean processImplicitContextDeclarations(final PsiScopeProcessor processor,
                                                      final ResolveState state,
                                                      final PsiElement lastParent,
                                                      final PsiElement place) {
        // don't process the subquery if looking from inside it
        final SqlQueryExpressionImpl expression = findChildByClass(SqlQueryExpressionImpl.class);
        // lastParent is the child the resolve walk came up through, so equality means the
        // reference sits inside the subquery.
        if (lastParent != expression && expression != null) {
            if (!expression.processDeclarations(processor, state, lastParent, place)) {
                // A false result means the processor asked to stop, so the walk ends here and the
                // base declarations are not offered.
                return false;
            }
        }

        // Runs both when the subquery is skipped or absent and when it let the walk continue.
        return super.processImplicitContextDeclarations(processor, state, lastParent, place);
    }
}
