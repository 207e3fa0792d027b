# Subscriptions: the check of a Play Store receipt (validate-android-receipt) and the subscription it gives the user.
# Runs inside server.py's namespace (route, Fail, now, Store). Settings in billing.json.
# The app only reaches this with a purchase, which the Play Billing stand-in never makes on its own (tests set one).
from datetime import timedelta as _billing_timedelta


def _billing_state(store):
    """Purchase tokens already redeemed (token -> user id) and each user's subscriptions."""
    if not hasattr(store, "billing"):
        store.billing = {"tokens": {}, "subscriptions": {}}
    return store.billing


@route("POST", "validate-android-receipt")
def validate_android_receipt(store, req):
    receipt = req.field("receipt")
    if not isinstance(receipt, dict):
        raise Fail(400, "The receipt is missing.")
    package, product, token = (receipt.get(k) or "" for k in ("packageName", "productId", "purchaseToken"))
    if package != store.seed["billing_package_name"]:
        raise Fail(400, "The receipt is not for this app.")
    if not token:
        raise Fail(400, "The purchase token is missing.")
    if receipt.get("subscription") is not True:
        raise Fail(400, "The receipt is not a subscription.")
    plan = next((p for p in req.user.get("plans") or [] if p.get("google_subscription_id") == product), None)
    if plan is None:
        raise Fail(400, "The product is not one of your plans.")
    state = _billing_state(store)
    if state["tokens"].get(token, req.user["id"]) != req.user["id"]:
        raise Fail(400, "The purchase was already redeemed by another user.")
    state["tokens"][token] = req.user["id"]
    bought = datetime.now(timezone.utc)
    days = store.seed["billing_subscription_days"].get((plan.get("subscription_frequency") or "").lower(), 30)
    expires = bought + _billing_timedelta(days=days)
    subscription = {"productId": product, "transactionId": token, "originalTransactionId": token,
                    "bundleId": package, "quantity": 1,
                    "purchaseDate": bought.strftime("%Y-%m-%d %H:%M:%S"), "purchaseDateMs": int(bought.timestamp() * 1000),
                    "expiresDate": expires.strftime("%Y-%m-%d %H:%M:%S"), "expiresDateMs": int(expires.timestamp() * 1000)}
    state["subscriptions"].setdefault(req.user["id"], []).append(subscription)
    req.user["is_paymentComplete"] = 1
    req.user["is_subscription_expire"] = 0
    req.user["modified"] = now()
    return {"data": subscription, "message": "Your subscription is active.", "type": plan.get("module_type") or ""}
