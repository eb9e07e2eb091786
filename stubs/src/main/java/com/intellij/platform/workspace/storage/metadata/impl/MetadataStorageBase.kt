// Stand-in for the host platform's MetadataStorageBase: the metadata and metadata hashes of a module's entity types,
// filled on first use.
package com.intellij.platform.workspace.storage.metadata.impl

import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata

abstract class MetadataStorageBase {
  private val metadata = LinkedHashMap<String, StorageTypeMetadata>()
  private val hashes = LinkedHashMap<String, Int>()
  private var initialized = false

  protected abstract fun initializeMetadata()

  protected abstract fun initializeMetadataHash()

  protected fun addMetadata(typeMetadata: StorageTypeMetadata) {
    metadata[typeMetadata.fqName] = typeMetadata
  }

  protected fun addMetadataHash(typeFqn: String, metadataHash: Int) {
    hashes[typeFqn] = metadataHash
  }

  @Synchronized
  fun getMetadataByTypeFqn(fqName: String): StorageTypeMetadata? {
    if (!initialized) {
      initializeMetadata()
      initializeMetadataHash()
      initialized = true
    }
    return metadata[fqName]
  }
}
