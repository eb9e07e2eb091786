package com.intellij.sql.dialects.sybase;

import com.intellij.sql.dialects.sybase.psi.AseCallStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * Makes the elements of Sybase ASE trees: an EXECUTE statement offers the parameters of the procedure it calls.
 */
public class AseElementFactory extends SqlElementFactory {
  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      getDefaultRegistrations(ourMap);
      registerImplementation(ourMap, AseTypes.ASE_EXECUTE_STATEMENT, AseCallStatementImpl.class);
    }
  }
}
