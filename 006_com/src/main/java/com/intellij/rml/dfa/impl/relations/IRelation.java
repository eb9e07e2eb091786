/*
 * Declares the operations on a relation over typed domains: cloning and domain changes, reading
 * tuples and attributes, set algebra, quantification, renaming, relational products, moving
 * between managers, and disposal. Each transforming operation is declared to return an IRelation.
 * The algebraic operations take a Cancellation.
 */
package com.intellij.rml.dfa.impl.relations;

import com.intellij.rml.dfa.attributes.Attribute;
import com.intellij.rml.dfa.impl.bdd.Predicate;
import com.intellij.rml.dfa.impl.domains.Domain;
import com.intellij.rml.dfa.impl.domains.DomainType;
import com.intellij.rml.dfa.impl.symtable.MutableSymbolTable;
import com.intellij.rml.dfa.impl.symtable.SymbolTable;
import com.intellij.rml.dfa.utils.Cancellation;
import kotlin.Pair;

import java.util.List;

/**
 * A relation of the RML engine. Operations return new relations; values are attribute numbers of a symbol table.
 */
public interface IRelation extends IImmutableRelation {
  Domain getDomain(int index);

  DomainType getDomainType(int index);

  IRelation getClone();

  /**
   * The modify extension calls this with the relation's current domains followed by one domain of
   * the added type that is not already in use.
   */
  IRelation extendDomains(Domain[] newDomains);

  IRelation reorderDomains(Domain[] newDomains);

  /**
   * At most numOfTuples tuples, all of them for -1.
   */
  int[][] getAllTuples(int numOfTuples);

  Attribute[][] getAttributes(int numOfTuples, SymbolTable symbolTable);

  Attribute[][] getAttributes(SymbolTable symbolTable);

  void copyAttributes(String relationName, SymbolTable sourceTable, MutableSymbolTable destTable);

  long getNumOfBDDNodes();

  /**
   * Callers work with the returned relation, as makeSingleTuple does when it adds its one tuple to
   * an empty relation.
   */
  IRelation addTuple(int[] values);

  IRelation complement(Cancellation cancellation);

  IRelation intersect(IRelation relation, Cancellation cancellation);

  IRelation unsafeIntersect(IRelation relation, Cancellation cancellation);

  IRelation unite(IRelation relation, Cancellation cancellation);

  IRelation unsafeUnite(IRelation relation, Cancellation cancellation);

  IRelation subtract(IRelation relation, Cancellation cancellation);

  IRelation exists(int index, Cancellation cancellation);

  IRelation exists(Domain domain, Cancellation cancellation);

  IRelation select(Domain domain, Cancellation cancellation);

  IRelation rename(int domainIndex, Domain newDomain, Cancellation cancellation);

  IRelation rename(Domain oldDomain, Domain newDomain, Cancellation cancellation);

  IRelation fastRename(Domain[] newDomains, Cancellation cancellation);

  /**
   * Values are attribute numbers of a symbol table, so moving a relation takes both managers and
   * both tables: the same attribute can carry different numbers in each table.
   */
  IRelation migrate(IRelationsManager sourceManager, IRelationsManager destManager, SymbolTable sourceTable, SymbolTable destTable,
                    boolean relationMode, Cancellation cancellation);

  IRelation relprod(IRelation relation, int indexInLeft, Cancellation cancellation);

  IRelation relprod(IRelation relation, Domain domain, Cancellation cancellation);

  IRelation project(int index, int attribute, Cancellation cancellation);

  List<Pair<IRelation, IRelation>> disjoin(int index, Cancellation cancellation);

  Predicate generateCondition();

  IRelation transitiveClosure(Cancellation cancellation);

  IRelation addOrder(Domain domain, int startingFrom, int max, Cancellation cancellation);

  List<Integer> getVarsDependencies(int index);

  IRelation makeMutableRelation(IRelationsManager manager);

  /**
   * This overloads Object.equals rather than overriding it. A call picks this method only when the
   * argument's static type is IRelation.
   */
  boolean equals(IRelation relation);

  boolean contains(IRelation relation, Cancellation cancellation);

  void kill();

  Object debugView();
}
