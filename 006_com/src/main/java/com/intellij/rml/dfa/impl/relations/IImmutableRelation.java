package com.intellij.rml.dfa.impl.relations;

import com.intellij.rml.dfa.impl.domains.Domain;
import com.intellij.rml.dfa.impl.domains.DomainType;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The reading side of a relation: a set of tuples over domains.
 */
public interface IImmutableRelation {
  Domain[] getDomains();

  DomainType[] getDomainTypes();

  long getNumOfTuples();

  /**
   * Every tuple, its values in the order of {@link #getDomains()}.
   */
  int[][] getAllTuples();

  boolean isEmpty();

  void save(DataOutput stream) throws IOException;
}
