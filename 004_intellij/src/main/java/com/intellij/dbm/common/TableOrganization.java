package com.intellij.dbm.common;

import com.google.common.collect.ImmutableSortedMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.utils.CaseInsensitiveStringComparator;

/**
 * Table storage organizations, each with a short code. byCode matches codes case-insensitively and
 * falls back to DEFAULT for any code it does not recognize.
 */
public enum TableOrganization {
  DEFAULT(null),
  HEAP("E"),
  INDEX("I"),
  ORA_CLUSTERED_BY_INDEX("OCI"),
  ORA_CLUSTERED_BY_HASH("OCH"),
  EXTERNAL("X");

  public final String code;

  TableOrganization(final String code) {
    this.code = code;
  }

  /**
   * DEFAULT is left out because its code is null and the Guava map builder rejects null keys.
   */
  private static final @NotNull Map<String, TableOrganization> mapByCodes = ImmutableSortedMap.<String, TableOrganization>orderedBy(CaseInsensitiveStringComparator.instance)
      .put(HEAP.code, HEAP)
      .put(INDEX.code, INDEX)
      .put(ORA_CLUSTERED_BY_INDEX.code, ORA_CLUSTERED_BY_INDEX)
      .put(ORA_CLUSTERED_BY_HASH.code, ORA_CLUSTERED_BY_HASH)
      .put(EXTERNAL.code, EXTERNAL)
      .build();

  public static @NotNull TableOrganization byCode(final String code) {
    final TableOrganization organization = mapByCodes.get(code);
    // For example, "oci" resolves to ORA_CLUSTERED_BY_INDEX, and an unknown code such as "Z"
    // resolves to DEFAULT.
    return organization != null ? organization : DEFAULT;
  }
}
