/*
 * Holds one vehicle test as Gson reads it: its dates, the odometer reading, the outcome, and
 * advisory and failure notes.
 */
package me.digi.jfsmodels.government

import com.google.gson.annotations.SerializedName

class VehicleTest {

    @SerializedName("accountentityid")
    var accountEntityId: String = ""

    @SerializedName("entityid")
    var entityId: String = ""

    @SerializedName("id")
    var id: String? = null

    @SerializedName("createddate")
    var createdDate: Long? = null

    @SerializedName("expirydate")
    var expiryDate: Long? = null

    @SerializedName("odometerreading")
    var odometerReading: Int? = null

    @SerializedName("testresult")
    var testResult: TestResult? = null

    /**
     * Stays an empty list, not null, when the key is missing.
     */
    @SerializedName("advisorynotes")
    var advisoryNotes: List<String> = ArrayList()

    @SerializedName("failurereasons")
    var failureReasons: List<String> = ArrayList()

    /**
     * Gson maps the lowercase values "pass" and "fail" to these constants, and any other value
     * reads as null.
     */
    enum class TestResult {
        @SerializedName("pass")
        PASS,
        @SerializedName("fail")
        FAIL
    }
}
