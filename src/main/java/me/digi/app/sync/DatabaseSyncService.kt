/*
 * Writes parsed sync data into the local database and keeps account tiles in step with it.
 * parseData works on a background thread: it parses the content as the given class and, inside
 * transactions, updates existing accounts and their tiles from FobAccount records, stores Provider
 * records and copies their favicon onto the linked account and tile, or simply stores any other
 * class. handleSyncError sends re-authentication errors to updateAccountsForReAuth, which flags
 * the tiles of the listed accounts; updateAccountsSuccessfulReauth clears the flag for one
 * account. Both then post a sticky TilesUpdatedEvent, rerun AccountsTileUpdate and cast the
 * activity to NavigationActivity to refresh its tiles.
 */
package me.digi.app.sync

import android.app.Activity
import android.util.Log

import com.google.gson.Gson

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.StorageFactory
import me.digi.app.screens.NavigationActivity
import me.digi.app.util.TilesUtil
import me.digi.app.util.gson.GsonUtils
import me.digi.jfsmodels.finance.FobAccount
import me.digi.jfsmodels.finance.Provider
import me.digi.parsing.v19.JFSV19Parser
import me.digi.sdk.APIError

import org.jetbrains.anko.doAsync

open class DatabaseSyncService {
    companion object {

        /**
         * A null content makes content!! throw inside the try, so the error is only logged and
         * nothing is written.
         */
        fun parseData(content: String?, classToParse: Class<*>, databaseHelper: DatabaseHelper, activity: Activity) {

            doAsync {
                val database = databaseHelper.database()
                // Start time of the currently open transaction; the Provider and default branches
                // compare against it to decide when to commit a batch.
                var lastTransactionStartTime = System.currentTimeMillis()
                database.beginTransaction()

                try {
                    // Branches compare Class objects for equality, so only these exact classes
                    // match and anything else, subclasses included, goes to the default branch.
                    when (classToParse) {
                        FobAccount::class.java -> {

                            val parser = JFSV19Parser(GsonUtils.get())

                            val result = parser.parseNew(content!!, classToParse)
                            if (result != null) {
                                for (element in result) {
                                    val fileListAccount = element as FobAccount
                                    // Records whose account is not already in the database are
                                    // skipped; this branch never creates accounts.
                                    val account = databaseHelper.accountHelper.queryById(fileListAccount.accountEntityId)

                                    if (account == null) continue

                                    account.providerId = fileListAccount.providerId

                                    // Safe calls leave these fields untouched when the account has
                                    // no credentials or actor.
                                    account.credentials?.accountName = fileListAccount.accountName
                                    account.credentials?.providerName = fileListAccount.providerName
                                    account.actor?.name = fileListAccount.displayedName

                                    account.credentials?.accountType = fileListAccount.accountType?.toInt()

                                    //set logo from provider
                                    val dbProvider = databaseHelper.providerHelper.queryById(fileListAccount.providerId)
                                    // Gson returns null for a null JSON string, so a missing
                                    // provider row leaves provider null and the logo fields as
                                    // they were.
                                    val provider = Gson().fromJson<Provider>(dbProvider?.value, Provider::class.java)
                                    if (provider != null) {
                                        account.credentials?.providerLogo = provider.favicon
                                        account.credentials?.providerIcon = provider.favicon
                                    }

                                    databaseHelper.accountHelper.update(account)

                                    //create the account tile, or update it if it already exists
                                    val tileHelper = databaseHelper.tileHelper

                                    // An existing tile is updated in place; otherwise a new one is
                                    // built from the account and inserted.
                                    val tile = tileHelper.getAccountTile(account)

                                    if (tile == null) {
                                        val newTile = TilesUtil.createAccountTile(activity, account)
                                        tileHelper.insert(newTile)
                                    } else {
                                        val updatedTile = TilesUtil.updateAccountTile(activity, tile, account)
                                        tileHelper.update(updatedTile)
                                    }

                                    // All account tiles are refreshed after each account.
                                    // activity must be a NavigationActivity, or the cast throws.
                                    AccountsTileUpdate(activity, databaseHelper).run()
                                    (activity as NavigationActivity).updateTiles()
                                }
                            }
                        }
                        Provider::class.java -> {
                            val parser = JFSV19Parser(GsonUtils.get())

                            val result = parser.parseNew(content!!, classToParse)

                            if (result != null && !result.isEmpty()) {
                                // The storage is chosen once from the first element's class and
                                // used for every element; a null first element throws and ends the
                                // parse through the catch.
                                val storage = StorageFactory.get(result.first()?.javaClass!!)

                                for (x in result.indices) {
                                    val element = result[x]

                                    if (element != null) {
                                        // Once more than 750 ms have passed since the transaction
                                        // began, the rows saved so far are committed, the thread
                                        // sleeps 25 ms and a new transaction opens. The clock
                                        // starts before parsing, so a parse slower than 750 ms
                                        // commits an empty transaction at the first element.
                                        if (System.currentTimeMillis() - lastTransactionStartTime > 750) {
                                            database.setTransactionSuccessful()
                                            database.endTransaction()
                                            Thread.sleep(25)
                                            lastTransactionStartTime = System.currentTimeMillis()
                                            database.beginTransaction()
                                        }

                                        storage.save(element)

                                        // Only accounts already linked to this provider id get the
                                        // favicon.
                                        val account = databaseHelper.accountHelper.queryByProviderId((element as Provider).id)

                                        if (account != null) {
                                            //update the account file with the logo
                                            account.credentials.providerLogo = element.favicon
                                            account.credentials.providerIcon = element.favicon
                                            databaseHelper.accountHelper.update(account)

                                            //get the associated tile and update the tile image
                                            val tileHelper = databaseHelper.tileHelper

                                            val tile = tileHelper.getAccountTile(account)

                                            // Tiles are only updated here, never created, unlike
                                            // the FobAccount branch.
                                            if (tile != null) {
                                                val updatedTile = TilesUtil.updateAccountTile(activity, tile, account)
                                                tileHelper.update(updatedTile)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // Other classes are saved through their storage with the same timed
                            // batching, without touching accounts or tiles.
                            val parser = JFSV19Parser(GsonUtils.get())

                            val result = parser.parseNew(content!!, classToParse)

                            if (result != null && !result.isEmpty()) {
                                val storage = StorageFactory.get(result.first()?.javaClass!!)

                                for (x in result.indices) {
                                    val element = result[x]

                                    if (element != null) {
                                        if (System.currentTimeMillis() - lastTransactionStartTime > 750) {
                                            database.setTransactionSuccessful()
                                            database.endTransaction()
                                            Thread.sleep(25)
                                            lastTransactionStartTime = System.currentTimeMillis()
                                            database.beginTransaction()
                                        }

                                        storage.save(element)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("Parse file failed: ", e.message.toString())
                } finally {
                    // The transaction is marked successful even after a caught exception, so every
                    // element saved before the failure stays committed.
                    database.setTransactionSuccessful()
                    database.endTransaction()
                }
            }
        }

        /**
         * Only REAUTHREQUIRED errors change any data; every other error is just logged.
         */
        fun handleSyncError(error: Throwable, databaseHelper: DatabaseHelper, activity: Activity) {
            if (error is APIError.REAUTHREQUIRED) {
                updateAccountsForReAuth(error, databaseHelper, activity)
            } else {
                Log.e("Sync failed: ", error.message.toString())
            }
        }

        /**
         * Runs on the calling thread, unlike parseData.
         */
        fun updateAccountsSuccessfulReauth(databaseHelper: DatabaseHelper, accountId: String, activity: Activity) {
            val allAccounts = databaseHelper.accountHelper.all()

            val db = databaseHelper.database()
            db.beginTransaction()

            // Linear search over all accounts; an unknown id yields null, which is then passed on
            // to getAccountTile.
            val account = allAccounts.stream()
                    .filter { accountId == it.id }
                    .findAny().orElse(null)

            //find the account in our datasource and update the acount tile to set the reauth to false
            val tileHelper = databaseHelper.tileHelper

            val tile = tileHelper.getAccountTile(account)

            val updatedTile = TilesUtil.setReAuthNotRequired(tile)
            tileHelper.update(updatedTile)

            // The transaction covers only the tile update; the event is posted after the commit.
            db.setTransactionSuccessful()
            db.endTransaction()

            // Sticky posting keeps the event for subscribers that register after it is sent.
            BaseApplication.getEventBus().postSticky(UpdateTilesAction.TilesUpdatedEvent())

            AccountsTileUpdate(activity, databaseHelper).run()
            (activity as NavigationActivity).updateTiles()
        }

        fun updateAccountsForReAuth(error: APIError, databaseHelper: DatabaseHelper, activity: Activity) {

            // With a null account list the loop is skipped, but the commit, the event and the tile
            // refresh still happen.
            val accountsThatNeedUpdate = error.accounts

            val allAccounts = databaseHelper.accountHelper.all()

            val db = databaseHelper.database()
            db.beginTransaction()

            if (accountsThatNeedUpdate != null) {
                for (a in accountsThatNeedUpdate) {
                    // Each listed account is matched by its identifier against the stored account
                    // ids; no match gives null.
                    val account = allAccounts.stream()
                            .filter { a.identifier == it.id }
                            .findAny().orElse(null)

                    //find the account in our datasource and update the acount tile to set the reauth to true
                    val tileHelper = databaseHelper.tileHelper

                    val tile = tileHelper.getAccountTile(account)

                    val updatedTile = TilesUtil.setReAuthRequired(tile)
                    tileHelper.update(updatedTile)
                }
            }
            // All flagged tiles are committed together, after every listed account has been
            // processed.
            db.setTransactionSuccessful()
            db.endTransaction()

            BaseApplication.getEventBus().postSticky(UpdateTilesAction.TilesUpdatedEvent())

            AccountsTileUpdate(activity, databaseHelper).run()
            (activity as NavigationActivity).updateTiles()
        }
    }
}
