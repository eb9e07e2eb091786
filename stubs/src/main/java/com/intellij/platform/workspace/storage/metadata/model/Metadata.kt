// Stand-in for the host platform's workspace-model metadata: plain descriptions of entity and value types by name.
package com.intellij.platform.workspace.storage.metadata.model

interface StorageTypeMetadata {
  val fqName: String
}

sealed class FinalClassMetadata(override val fqName: String) : StorageTypeMetadata {
  class ObjectMetadata(fqName: String, val properties: List<OwnPropertyMetadata>, val supertypes: List<String>) : FinalClassMetadata(fqName)

  class KnownClass(fqName: String) : FinalClassMetadata(fqName)
}

class EntityMetadata(
  override val fqName: String,
  val properties: List<OwnPropertyMetadata>,
  val supertypes: List<String>,
  val extProperties: List<Any>,
  val entityDataFqName: String,
  val isAbstract: Boolean,
) : StorageTypeMetadata

class OwnPropertyMetadata(
  val name: String,
  val valueType: ValueTypeMetadata,
  val isComputable: Boolean,
  val withDefault: Boolean,
  val isOpen: Boolean,
  val isKey: Boolean,
)

/**
 * This stub declares only custom simple types; the platform also has primitive, parameterized and
 * entity-reference value types.
 */
sealed interface ValueTypeMetadata {
  sealed interface SimpleType : ValueTypeMetadata {
    val isNullable: Boolean

    class CustomType(val typeMetadata: StorageTypeMetadata, override val isNullable: Boolean) : SimpleType
  }
}
