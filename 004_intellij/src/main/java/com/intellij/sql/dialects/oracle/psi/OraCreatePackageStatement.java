/*
 * PSI element for an Oracle CREATE PACKAGE statement, built either from a parsed AST node or from
 * a stub. Its name node is expected to be an Oracle package reference, and it shows the
 * procedure-group icon.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.dialects.oracle.OracleElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class OraCreatePackageStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreatePackageStatement>> implements
                                                                                                                       SqlCreateStatement,
                                                                                                                       StubBasedPsiElement<SqlNamedElementStub<OraCreatePackageStatement>> {

    public OraCreatePackageStatement(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * The element type comes from the stub itself rather than being fixed here, so this class
     * serves whatever stub type created it.
     */
    public OraCreatePackageStatement(SqlNamedElementStub<OraCreatePackageStatement> stub) {
        super(stub, stub.getStubType());
    }

    @Override
    protected SqlReferenceElementType getExpectedNameReferenceElementType() {
        return OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE;
    }

    @Override
    public Icon getIcon() {
        return DatabaseIcons.ProcGroup;
    }
}
