/*
 * Reads fields from an Entry's params by position: index 4 holds the entity type and index 2 the
 * service id. Lists too short yield EMPTY or -1. valueOf maps any unmatched code, including -1, to
 * EMPTY.
 */
package me.digi.app.jfs

import me.digi.app.Entry
import me.digi.jfsmodels.JFSEntityType

object JFSEntity {
  fun valueOf(value: Int): JFSEntityType {
    var entityType: JFSEntityType? = null
    for (item in JFSEntityType.values()) {
      if (item.value == value) {
        entityType = item
        break
      }
    }
    return entityType ?: JFSEntityType.EMPTY
  }

  @JvmStatic fun getType(entry: Entry): JFSEntityType {
    val type = if (entry.params().size >= 5) entry.params()[4].toInt() else -1
    return valueOf(type)
  }

  @JvmStatic fun getServiceId(entry: Entry): Int {
    return if (entry.params().size >= 3) {
      entry.params()[2].toInt()
    } else {
      -1
    }
  }
}
