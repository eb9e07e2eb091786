/*
 * Gives SQL-aware code a visitor whose callbacks hand each element up a chain of more general
 * kinds, so overriding a general method also catches the specific elements that delegate to it.
 * For example, visitSqlCreateTableStatement calls visitSqlCreateStatement, then
 * visitSqlDefinition, visitSqlElement and finally the platform's visitElement. An override that
 * does not call super cuts the chain for that element. Not every chain passes through the
 * intermediate kinds: insert and revoke statements skip visitSqlStatement, and query and string
 * literal expressions skip visitSqlExpression.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visits SQL elements. Each visit method hands the element on to the one of its more general
 * kind, up to visitSqlElement and visitElement.
 */
public class SqlVisitor extends PsiElementVisitor {
  /**
   * Every chain except the file's ends here before the platform's visitElement, so this is the one
   * place to handle all SQL elements alike.
   */
  public void visitSqlElement(SqlElement element) {
    visitElement(element);
  }

  /**
   * Files leave the SQL chain at once: visitFile is reached without passing visitSqlElement.
   */
  public void visitSqlFile(SqlFile file) {
    visitFile(file);
  }

  public void visitSqlDefinition(SqlDefinition definition) {
    visitSqlElement(definition);
  }

  public void visitSqlCreateStatement(SqlCreateStatement statement) {
    visitSqlDefinition(statement);
  }

  public void visitSqlSynonymDefinition(SqlSynonymDefinition definition) {
    visitSqlDefinition(definition);
  }

  /**
   * Goes to visitSqlElement directly, so an override of visitSqlStatement never sees insert
   * statements.
   */
  public void visitSqlInsertStatement(SqlInsertStatement statement) {
    visitSqlElement(statement);
  }

  public void visitSqlQueryExpression(SqlQueryExpression expression) {
    visitSqlElement(expression);
  }

  public void visitSqlStringLiteralExpression(SqlStringLiteralExpression expression) {
    visitSqlElement(expression);
  }

  public void visitSqlReferenceList(SqlReferenceList list) {
    visitSqlElement(list);
  }

  public void visitSqlRevokeStatement(SqlRevokeStatement statement) {
    visitSqlElement(statement);
  }

  public void visitSqlStatement(SqlStatement statement) {
    visitSqlElement(statement);
  }

  public void visitSqlCreateTableStatement(SqlCreateTableStatement statement) {
    visitSqlCreateStatement(statement);
  }

  public void visitSqlCreateViewStatement(SqlCreateViewStatement statement) {
    visitSqlCreateStatement(statement);
  }

  public void visitSqlAlterTableStatement(SqlAlterTableStatement statement) {
    visitSqlStatement(statement);
  }

  public void visitSqlSelectStatement(SqlSelectStatement statement) {
    visitSqlStatement(statement);
  }

  public void visitSqlIdentifier(SqlIdentifier identifier) {
    visitSqlElement(identifier);
  }

  public void visitSqlExpression(SqlExpression expression) {
    visitSqlElement(expression);
  }

  public void visitSqlReferenceExpression(SqlReferenceExpression expression) {
    visitSqlExpression(expression);
  }

  public void visitSqlAsExpression(SqlAsExpression expression) {
    visitSqlExpression(expression);
  }

  public void visitSqlJoinExpression(SqlJoinExpression expression) {
    visitSqlExpression(expression);
  }

  public void visitSqlBinaryExpression(SqlBinaryExpression expression) {
    visitSqlExpression(expression);
  }

  public void visitSqlUnaryExpression(SqlUnaryExpression expression) {
    visitSqlExpression(expression);
  }

  public void visitSqlFunctionCallExpression(SqlFunctionCallExpression expression) {
    visitSqlExpression(expression);
  }

  public void visitSqlParameter(SqlParameter parameter) {
    visitSqlExpression(parameter);
  }

  /**
   * Clauses go straight to visitSqlElement, with no clause-level method in between.
   */
  public void visitSqlFromClause(SqlFromClause clause) {
    visitSqlElement(clause);
  }

  public void visitSqlUsingClause(SqlUsingClause clause) {
    visitSqlElement(clause);
  }
}
