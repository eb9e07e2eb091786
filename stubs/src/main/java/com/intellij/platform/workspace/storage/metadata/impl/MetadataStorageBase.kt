// Stand-in for the host platform's MetadataStorageBase: the base of a module's generated metadata storage. The host
// stand-in reads no metadata, so the storage keeps none.
package com.intellij.platform.workspace.storage.metadata.impl

import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata

abstract class MetadataStorageBase {
  protected abstract fun initializeMetadata()

  protected abstract fun initializeMetadataHash()

  protected fun addMetadata(typeMetadata: StorageTypeMetadata) {
  }

  protected fun addMetadataHash(typeFqn: String, metadataHash: Int) {
  }
}
