/*
 * Dagger Factory for DatabaseHelper with no inputs. get() calls
 * DatabaseHelperModule.getDatabaseHelper and returns its result after checking that it is not
 * null.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.digi.app.database.DatabaseHelper;

public final class DatabaseHelperModule_GetDatabaseHelperFactory
    implements Factory<DatabaseHelper> {
  private final DatabaseHelperModule module;

  public DatabaseHelperModule_GetDatabaseHelperFactory(DatabaseHelperModule module) {
    this.module = module;
  }

  /**
   * No instance is kept here, so each call asks the module again.
   */
  @Override
  public DatabaseHelper get() {
    return getDatabaseHelper(module);
  }

  public static DatabaseHelperModule_GetDatabaseHelperFactory create(DatabaseHelperModule module) {
    return new DatabaseHelperModule_GetDatabaseHelperFactory(module);
  }

  public static DatabaseHelper getDatabaseHelper(DatabaseHelperModule module) {
    return Preconditions.checkNotNullFromProvides(module.getDatabaseHelper());
  }
}
