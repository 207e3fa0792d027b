package extensions

import com.cyrelin.app.ui.common.model.User

/** A player who has to pay for the app and has not paid yet uses it on the free trial. */
fun User?.isFreeTrialUser(): Boolean = this != null && isPlayerPay == 1 && isPaymentComplete != 1
