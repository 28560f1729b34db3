/*
 * Defines typed metadata keys that pair a JSON key with a mapping function. with() applies that
 * function and returns key-to-value, or null when the mapping yields null. For example,
 * metaData(Meta.Service.with("x"), Meta.ContractId.with("")) gives {service=[x]}.
 */
package me.digi.eventslogger

/**
 * The variance lets a Meta be used wherever a narrower input type or a broader result type is
 * expected.
 */
sealed class Meta<in T, out R>(val key: String, val map: (T) -> R?) {
    fun with(data: T): Pair<String, R>? {
        return map(data)?.let { key to it }
    }
    
    object Service : Meta<String, List<String>>("service", mapToList())
    object ServiceProvider : Meta<String, List<String>>("serviceprovider", mapToList())
    object ServiceGroup : Meta<String, List<String>>("servicegroup", mapToList())
    object ContractId : Meta<String, String>("contractid", mapStringWithDefault())
    object AppId : Meta<String, String>("appid", mapStringWithDefault())
    object AppName : Meta<String, String>("appname", mapStringWithDefault())
    object AppNamePublic : Meta<String, String>("appnamepublic", mapStringWithDefault())
    object AppStatus : Meta<Int, Int>("appstatus", mapStandard())
    /**
     * An empty SDK version is recorded as "undefined" instead of being dropped.
     */
    object SdkVersion : Meta<String, String>("sdkversion", mapStringWithDefault("undefined"))
    /**
     * Stores the value's toString result as the metadata value.
     */
    object TransactionType : Meta<TransactionTypeEnum, String>("transactiontype", mapFromObject())
    object SessionKey : Meta<String, String>("sessionid", mapStringWithDefault())
}
