/*
 * Turns a JFSAccount into a stored Account and its Actor. save skips admin or disabled entities
 * and builds the Account and Credentials through createAccount. It keeps a stored non-default sync
 * type over an incoming default one and adds flags from the entity's sync, connection and
 * authorization fields. It inserts the Actor, attaches it, then adds deprecation, replacement and
 * beta flags from the injected ServicesRepository before inserting the Account. Injection runs in
 * init, so servicesRepository is set before save reads it.
 */
package me.digi.app.jfs

import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Account.Flag
import me.digi.app.database.entity.Actor
import me.digi.app.database.subentity.ActorDetails
import me.digi.app.database.subentity.Credentials
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.modules.RxSchedulers
import me.digi.app.modules.ServicesRepository
import me.digi.app.state.AppUser
import me.digi.app.util.SocialUtils
import me.digi.app.util.StringUtils
import me.digi.jfsmodels.JFSAccount
import me.digi.jfsmodels.SyncType
import me.digi.jfsmodels.health_and_fitness.DistanceUnit
import me.digi.jfsmodels.health_and_fitness.LengthUnit
import me.digi.jfsmodels.health_and_fitness.WaterUnit
import me.digi.jfsmodels.health_and_fitness.WeightUnit

class JFSAccountStorage(
  private val databaseHelper: DatabaseHelper,
  private val appUser: AppUser
) : Storage<JFSAccount> {

  @Inject lateinit var rxSchedulers: RxSchedulers
  @Inject lateinit var servicesRepository: ServicesRepository

  init {
    BaseApplication.getInstance().component().inject(this)
  }

  override fun save(entity: JFSAccount) {
    if (ignore(entity)) {
      return
    }

    val account = createAccount(entity)
    // Reads the stored row with the same id. For example, a stored non-default type with an
    // incoming DEFAULT keeps the stored type, while an incoming non-default type replaces it.
    val previous = databaseHelper.accountHelper.queryById(account.id)
    if (previous != null
      && previous.syncType != SyncType.DEFAULT
      && account.syncType == SyncType.DEFAULT
    ) {
      // A stored non-default sync type takes priority over the default one
      account.syncType = previous.syncType
    }
    // Only an explicit false disables sync; true or null add no flag.
    if (entity.syncEnabled == false) {
      account.addFlags(Flag.SYNC_DISABLED)
    }

    // Only connection status 1 marks the account pending; null or any other value adds no flag.
    if (entity.connectionStatus != null && entity.connectionStatus == 1) {
      account.addFlags(Flag.CONNECTION_PENDING)
    }
    // A missing authorization object gives null rather than false, so it does not request
    // reauthorization.
    if (entity.authorization?.authorized == false) {
      account.addFlags(Flag.REAUTH_REQUIRED)
    }

    // The actor is inserted before being attached, so it is already stored when the account
    // referencing it is inserted.
    val actor = createActor(entity)
    actor.details = ActorDetails(MediaResourceUtils.create(entity.avatar))
    databaseHelper.actorHelper.insert(actor)
    account.actor = actor

    // Deprecated accounts also get sync disabled, even when syncEnabled is true.
    if (servicesRepository.isDeprecated(account)) {
      account.addFlags(Flag.DEPRECATED)
      account.addFlags(Flag.SYNC_DISABLED)
    }
    if (servicesRepository.isMigrationStrategyReplace(account)) {
      account.addFlags(Flag.REPLACE_REQUIRED)
      // Written into the Credentials built by createAccount, so it is saved with the account
      // below.
      account.credentials.supersededBySourceId = servicesRepository.supersededBySourceId(account)
    }
    if (servicesRepository.isBeta(account)) {
      account.addFlags(Flag.BETA)
    }
    // Insertion comes last so every flag and the carried-over sync type are included.
    databaseHelper.accountHelper.insert(account)
  }

  /**
   * Maps identifiers, sync type and timestamp onto a new Account. Sync type defaults to DEFAULT
   * and the updated date to the current time. It then fills Credentials with the common fields,
   * plus fields specific to finance or fitness services.
   */
  fun createAccount(entity: JFSAccount) : Account {

    val serviceType = serviceType(entity)

    // A null providerId becomes an empty string; both branches otherwise pass identical arguments.
    val account = if (entity.providerId == null) {
      Account(entity.entityId, entity.sourceId, entity.accountId, "",
          entity.syncConfig?.type ?: SyncType.DEFAULT,
          entity.updatedDate ?: System.currentTimeMillis())
    } else {
      Account(entity.entityId, entity.sourceId, entity.accountId,
          entity.providerId!!, entity.syncConfig?.type ?: SyncType.DEFAULT,
          entity.updatedDate ?: System.currentTimeMillis())
    }

    val credentials = Credentials()
    credentials.accountType = entity.accountType
    credentials.accessToken = entity.accessToken
    credentials.accessTokenSecret = entity.accessTokenSecret
    credentials.instructionUrl = entity.instructionUrl ?: ""
    credentials.avatar = entity.avatar
    // Any icon or logo that StringUtils.isEmpty treats as empty is stored as an empty string.
    credentials.providerIcon = if (!StringUtils.isEmpty(entity.providerIcon)) entity.providerIcon else ""
    credentials.providerLogo = if (!StringUtils.isEmpty(entity.providerLogo)) entity.providerLogo else ""
    // Keeps the Credentials default providerId when the entity has no serviceProviderId.
    credentials.providerId = entity.serviceProviderId ?: credentials.providerId
    // A non-empty external provider name wins over the service provider name; with neither, the
    // name is empty.
    credentials.providerName = when {
      !StringUtils.isEmpty(entity.externalProviderName) -> entity.externalProviderName
      entity.serviceProviderName != null -> entity.serviceProviderName
      else -> ""
    }

    when {
      // Only finance accounts copy name, number, balance and currency. Only fitness accounts get
      // units, defaulting to km, millilitres, kg and cm when missing. Other groups get neither.
      serviceType.serviceGroup == Enums.ServiceGroup.FINANCE -> {
        credentials.accountName = entity.accountName
        credentials.accountNumber = entity.accountNumber
        credentials.accountBalance = entity.accountBalance
        credentials.accountCurrency = entity.accountCurrency
      }
      serviceType.serviceGroup == Enums.ServiceGroup.FITNESS -> {
        credentials.distanceUnits = entity.distanceUnits ?: DistanceUnit.KM
        credentials.waterUnits = entity.waterUnits ?: WaterUnit.MILLILITERS
        credentials.weightUnits = entity.weightUnits ?: WeightUnit.KG
        credentials.lengthUnits = entity.lengthUnits ?: LengthUnit.CM
      }
      else -> {}
    }

    account.credentials = credentials
    return account
  }

  /**
   * A non-empty personEntityId alone identifies the actor. Both Instagram types pass a hash of the
   * username, falling back to accountId when username is null. All others pass entityId and
   * accountId.
   */
  private fun createActor(entity: JFSAccount): Actor {
    val serviceType = serviceType(entity)
    val actor = when {
      entity.personEntityId.isNotEmpty() -> Actor(serviceType.id, entity.personEntityId)
      serviceType == Enums.ServiceType.INSTAGRAM ->
        Actor(serviceType.id, entity.entityId,
            entity.username?.let { SocialUtils.usernameHashForId(it) } ?: entity.accountId)
      serviceType == Enums.ServiceType.INSTAGRAMBASIC ->
        Actor(serviceType.id, entity.entityId,
            entity.username?.let { SocialUtils.usernameHashForId(it) } ?: entity.accountId)
      else -> Actor(serviceType.id, entity.entityId, entity.accountId)
    }
    when {
      // The nested calls give alias the order username, full name, then obscured account id. They
      // give name the order full name, username, then obscured id.
      serviceType.serviceGroup == Enums.ServiceGroup.MEDICAL -> {
        val obscuredAccountId = entity.obscuredAccountId(entity.accountId)
        actor.alias = StringUtils.defaultIfEmptyOrUknown(
            StringUtils.defaultIfEmptyOrUknown(entity.username, entity.fullName ?: ""), obscuredAccountId)
        actor.name = StringUtils.defaultIfEmptyOrUknown(
            StringUtils.defaultIfEmptyOrUknown(entity.fullName, entity.username ?: ""), obscuredAccountId)
      }
      serviceType.serviceGroup == Enums.ServiceGroup.FINANCE -> {
        actor.alias = StringUtils.defaultIfEmptyOrUknown(entity.accountNumber, entity.accountName ?: "")
        actor.name = StringUtils.defaultIfEmptyOrUknown(entity.accountName, entity.accountNumber ?: "")
      }
      // Entertainment copies displayName and username straight through, with no fallbacks.
      serviceType.serviceGroup == Enums.ServiceGroup.ENTERTAINMENT -> {
        actor.alias = entity.displayName
        actor.name = entity.username
      }
      // With neither full name nor username, name and alias both use the service provider name, or
      // the service type's label when it is null.
      StringUtils.isEmpty(entity.fullName) && StringUtils.isEmpty(entity.username) -> {
        val serviceName = serviceType.label(BaseApplication.context())
        actor.name = entity.serviceProviderName ?: serviceName
        actor.alias = entity.serviceProviderName ?: serviceName
      }
      else -> {
          actor.alias = StringUtils.defaultIfEmptyOrUknown(entity.username, entity.fullName ?: "")
          actor.name = StringUtils.defaultIfEmptyOrUknown(entity.fullName, entity.username ?: "")
      }
    }
    return actor
  }

  companion object {
    /**
     * Resolves serviceId to a ServiceType; shared by createAccount and createActor.
     */
    private fun serviceType(entity: JFSAccount): Enums.ServiceType = Enums.ServiceType.getTypeById(entity.serviceId)

    /**
     * Admin account types and disabled accounts are never stored; JvmStatic lets Java callers call
     * it statically.
     */
    @JvmStatic fun ignore(entity: JFSAccount): Boolean =
        entity.accountType == JFSAccount.AccountType.ADMIN.id
            || entity.status == JFSAccount.AccountStatus.DISABLED
  }
}
