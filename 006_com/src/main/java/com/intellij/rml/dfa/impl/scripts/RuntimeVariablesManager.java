/*
 * Holds the mutable state of one script run: relations by name, a separate map of results for
 * summary relations, domains, and integer-valued variables. The constructor fills variables from
 * options or defaults, with non-options at zero. It then loads input and summary relations from
 * the repository or creates empty ones and applies their declared modifications. Last, it adds
 * empty output and temp relations that are not already present. While the script runs, reads and
 * writes for summary names go through the separate map, and storeOutputRelations writes outputs,
 * temps and summaries back to the repository at the end.
 */
package com.intellij.rml.dfa.impl.scripts;

import com.intellij.rml.dfa.impl.domains.Domain;
import com.intellij.rml.dfa.impl.domains.DomainType;
import com.intellij.rml.dfa.impl.relations.IRelation;
import com.intellij.rml.dfa.impl.relations.IRelationsManager;
import com.intellij.rml.dfa.impl.relations.RelationModificationKt;
import com.intellij.rml.dfa.impl.relations.RelationSignature;
import com.intellij.rml.dfa.impl.repositories.MutableRelationsRepository;
import com.intellij.rml.dfa.rml.dsl.ast.RmlDeclarationType;
import com.intellij.rml.dfa.rml.dsl.lang.RelationModification;
import com.intellij.rml.dfa.utils.Cancellation;
import com.intellij.rml.dfa.utils.RMLOptions;
import com.intellij.rml.dfa.utils.UtilsKt;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RuntimeVariablesManager {
  /**
   * Added to a summary relation's name to store this run's results under their own key, so results
   * for "X" are also saved as "X$Summary".
   */
  public static final String SUMMARY_REL_SUFFIX = "$Summary";

  private final MutableRelationsRepository relationsRepository;
  private final RelationSignature[] outputRelations;
  private final RelationSignature[] summaryRelations;
  private final RelationSignature[] tempRelations;
  /**
   * Current value of each input, output and temp relation; summary relations are here too, holding
   * the value loaded as input.
   */
  private final HashMap<String, IRelation> relations = new HashMap<>();
  /**
   * Results for summary relations built during this run, starting empty; kept apart from the
   * loaded value so the two can be united when read or stored.
   */
  private final HashMap<String, IRelation> summaryOutputRelations = new HashMap<>();
  private final HashMap<String, Domain> domains = new HashMap<>();
  /**
   * Holds Integer values, or whatever option values and defaults supply (Booleans are handled by
   * getVariable).
   */
  private final HashMap<String, Object> variables = new HashMap<>();

  public RuntimeVariablesManager(MutableRelationsRepository relationsRepository,
                                 RMLOptions options,
                                 VariablesManager staticManager,
                                 IRelationsManager relationsManager) {
    this.relationsRepository = relationsRepository;
    outputRelations = staticManager.getRelations(RmlDeclarationType.Output);
    // Puts the relations of every summary declaration type into one flat array.
    summaryRelations = ContainerUtil.flatMap(RmlDeclarationType.Companion.getSummaryTypes(),
                                             type -> Arrays.asList(staticManager.getRelations(type)))
      .toArray(RelationSignature.EMPTY_ARRAY);
    tempRelations = staticManager.getRelations(RmlDeclarationType.Temp);

    // Summary relations are loaded like inputs, so their earlier value in the repository stays
    // visible during the run.
    RelationSignature[] inputRelations =
      ArrayUtil.mergeArrays(staticManager.getRelations(RmlDeclarationType.Input), summaryRelations);

    for (String name : staticManager.getVariables()) {
      if (staticManager.isOption(name)) {
        if (options.contains(name))
          variables.put(name, options.get(name));
        else
          variables.put(name, staticManager.getDefaultOptionValue(name));
      }
      else {
        variables.put(name, 0);
      }
    }

    for (RelationSignature inputRelation : inputRelations) {
      String name = inputRelation.getName();
      IRelation relation;
      // Order of choice: a relation already in the repository, then the special name
      // "$emptyRelation" as an empty relation with no domains, then an empty relation of the
      // declared signature.
      if (relationsRepository.containsRelation(name))
        relation = relationsRepository.getRelation(name);
      else if (name.equals("$emptyRelation"))
        relation = relationsManager.makeEmptyRelation(new DomainType[0]);
      else
        relation = relationsManager.makeEmptyRelation(staticManager.getRelation(name));
      // Modifications run in their declared order, each applied to the result of the one before.
      for (RelationModification modification : staticManager.getInputRelationModifications(name)) {
        relation = RelationModificationKt.modify(relation, modification, staticManager.getTypeManager());
      }
      relations.put(name, relation);
    }

    for (RelationSignature outputRelation : outputRelations) {
      String name = outputRelation.getName();
      // An output that is also an input keeps its loaded value instead of being reset to empty.
      if (!relations.containsKey(name))
        relations.put(name, relationsManager.makeEmptyRelation(staticManager.getRelation(name)));
    }

    for (RelationSignature summaryRelation : summaryRelations) {
      String name = summaryRelation.getName();
      // Summary results always start empty, even when a loaded value exists under the same name in
      // relations.
      summaryOutputRelations.put(name, relationsManager.makeEmptyRelation(staticManager.getRelation(name)));
    }

    for (RelationSignature tempRelation : tempRelations) {
      String name = tempRelation.getName();
      if (!relations.containsKey(name)) {
        IRelation relation = relationsManager.makeEmptyRelation(staticManager.getRelation(name));
        relations.put(name, relation);
      }
    }
  }

  public void storeOutputRelations(Cancellation progress) {
    // Outputs first, then temps; a name declared as both is written twice with the same relation.
    List<RelationSignature> signatures = new ArrayList<>(Arrays.asList(outputRelations));
    signatures.addAll(Arrays.asList(tempRelations));
    for (RelationSignature signature : signatures) {
      String name = signature.getName();
      IRelation relation = relations.get(name);
      // Before storing, the relation is renamed onto the corresponding domains of its own domain
      // types.
      relation = relation.fastRename(DomainType.getCorrespondingDomains(relation.getDomainTypes()), progress);
      relationsRepository.addRelation(name, relation);
    }
    // Summary results are stored separately and also merged into any relation of the same name
    for (RelationSignature signature : summaryRelations) {
      String name = signature.getName();
      IRelation relation = summaryOutputRelations.get(name);
      relation = relation.fastRename(DomainType.getCorrespondingDomains(relation.getDomainTypes()), progress);
      relationsRepository.addRelation(name + SUMMARY_REL_SUFFIX, relation);
      // Must run after the loop above: the repository entry with the same name, either the loaded
      // input or an output just stored, is united with this run's results.
      if (relationsRepository.containsRelation(name))
        relationsRepository.addRelation(name, relationsRepository.getRelation(name).unite(relation, progress));
      else
        relationsRepository.addRelation(name, relation);
    }
  }

  public Domain[] getRelationDomains(String name) {
    return relations.get(name).getDomains();
  }

  public DomainType[] getRelationDomainTypes(String name) {
    return relations.get(name).getDomainTypes();
  }

  /**
   * For a summary name, returns the union of the loaded value and this run's results; otherwise
   * returns the stored relation unchanged.
   */
  public IRelation getRelation(String name, Cancellation progress) {
    if (summaryOutputRelations.containsKey(name))
      return relations.get(name).unite(summaryOutputRelations.get(name), progress);
    return relations.get(name);
  }

  /**
   * A write to a summary name replaces only this run's results, so the loaded part is kept and
   * still joins in on later reads.
   */
  public void storeRelation(String name, IRelation relation) {
    if (summaryOutputRelations.containsKey(name))
      summaryOutputRelations.put(name, relation);
    else
      relations.put(name, relation);
  }

  /**
   * Boolean values, such as options, are turned into ints with toInt; every other value is cast
   * straight to int.
   */
  public int getVariable(String name) {
    Object v = variables.get(name);
    if (v instanceof Boolean b) return UtilsKt.toInt(b);
    else return (int)v;
  }

  public void storeVariable(String name, int value) {
    variables.put(name, value);
  }

  /**
   * No domains exist at construction; a name that has not been stored gives null.
   */
  public Domain getDomain(String name) {
    return domains.get(name);
  }

  public void storeDomain(String name, Domain domain) {
    domains.put(name, domain);
  }

  public void removeDomain(String name) {
    domains.remove(name);
  }
}
