package me.digi.jfsmodels.finance

/**
 * Balance details describing progress for a next reward level.
 *
 * @property balance Reward balance.
 * @property balanceToLevel How many points left to next top level reward.
 * @property balanceToReward How many points left from current point balance to next available reward.
 * @property balanceType Type of the balance.
 * @property description Description of the reward balance.
 * @property expiryDate Date when reward points expire.
 * @property units Unit of the reward.
 */
data class IRewardBalance(
    var balance: Float? = null,
    var balanceToLevel: String? = null,
    var balanceToReward: String? = null,
    var balanceType: String? = null,
    var description: String? = null,
    var expiryDate: String? = null,
    var units: String? = null
)
