# Profile area of the stand-in: support requests between users, supporters lists, the alerts list and its answers.
# Executed inside server.py's namespace (route, Fail, now, Store are in scope). Alerts share home.py's
# store.notifications (to_user_id / is_read feed its unread count).

def profile_state(store):
    """The area's data, built once: support links (from, to, accepted) seeded by username."""
    if getattr(store, "profile_ready", False):
        return store
    store.profile_ready = True
    if "home_state" in globals():
        home_state(store)
    if not hasattr(store, "notifications"):
        store.notifications = []
    store.supports = []
    for frm, to, accepted in store.seed.get("profile_supports", []):
        a, b = store.find_user(frm), store.find_user(to)
        if a and b:
            store.supports.append({"from": a["id"], "to": b["id"], "accepted": accepted})
            if not accepted:
                _profile_notify(store, b["id"], a["id"], "support_request", a["name"] + " wants to support you.")
    return store


def _profile_link(store, frm, to):
    return next((s for s in store.supports if s["from"] == frm and s["to"] == to), None)


def _profile_counts(store, user, viewer):
    link = _profile_link(store, viewer["id"], user["id"]) if viewer else None
    return {"total_supporters": sum(1 for s in store.supports if s["to"] == user["id"] and s["accepted"]),
            "total_supportings": sum(1 for s in store.supports if s["from"] == user["id"] and s["accepted"]),
            "isSupport": 1 if link and link["accepted"] else 0,
            "isRequested": 1 if link and not link["accepted"] else 0}


_profile_base = ROUTES[("GET", "profile")][0]


@route("GET", "profile")
def profile_with_support(store, req):
    profile_state(store)
    answer = _profile_base(store, req)
    answer["data"].update(_profile_counts(store, store.users[answer["data"]["id"]], req.user))
    return answer


def _profile_target(store, req):
    user = store.users.get(req.json.get("user_id") or 0)
    if user is None or user["id"] == req.user["id"]:
        raise Fail(400, "Choose another user.")
    return user


def _profile_notify(store, to, frm, kind, message, challenge_id=None):
    store.notifications.append({"id": len(store.notifications) + 1, "to_user_id": to, "from_user_id": frm,
                                "type": kind, "message": message, "is_read": 0, "created": now(),
                                "challenge_id": challenge_id})


@route("POST", "send-support-request")
def send_support_request(store, req):
    profile_state(store)
    user = _profile_target(store, req)
    if _profile_link(store, req.user["id"], user["id"]):
        raise Fail(400, "You already asked to support this user.")
    store.supports.append({"from": req.user["id"], "to": user["id"], "accepted": False})
    _profile_notify(store, user["id"], req.user["id"], "support_request", req.user["name"] + " wants to support you.")
    return {"message": "Support request sent."}


@route("POST", "cancel-support-request")
def cancel_support_request(store, req):
    profile_state(store)
    link = _profile_link(store, req.user["id"], _profile_target(store, req)["id"])
    if not link or link["accepted"]:
        raise Fail(400, "There is no pending request.")
    store.supports.remove(link)
    return {"message": "Support request cancelled."}


@route("POST", "unsupport")
def unsupport(store, req):
    profile_state(store)
    link = _profile_link(store, req.user["id"], _profile_target(store, req)["id"])
    if not link or not link["accepted"]:
        raise Fail(400, "You do not support this user.")
    store.supports.remove(link)
    return {"message": "You no longer support this user."}


@route("POST", "accept-reject-support-request")
def accept_reject_support_request(store, req):
    profile_state(store)
    link = _profile_link(store, req.json.get("user_id") or 0, req.user["id"])
    if not link or link["accepted"]:
        raise Fail(400, "There is no pending request.")
    for n in store.notifications:
        if n["to_user_id"] == req.user["id"] and n["from_user_id"] == link["from"] and n["type"] == "support_request":
            n["is_read"] = 1
            n["type"] = "supporter"
    if req.json.get("accept") == 1:
        link["accepted"] = True
        return {"message": "Support request accepted."}
    store.supports.remove(link)
    return {"message": "Support request rejected."}


def _profile_page(req, rows):
    page, size = max(req.json.get("page") or 1, 1), max(req.json.get("pagesize") or 10, 1)
    chunk = rows[(page - 1) * size: page * size]
    return chunk, (page + 1 if page * size < len(rows) else 0), page


def _profile_people(store, req, ids):
    query = (req.json.get("search") or "").lower()
    users = [store.users[i] for i in ids if i in store.users]
    users = [u for u in users if not query or query in u["name"].lower() or query in (u["username"] or "").lower()]
    chunk, next_page, page = _profile_page(req, users)
    data = []
    for u in chunk:
        counts = _profile_counts(store, u, req.user)
        data.append({"id": u["id"], "name": u["name"], "username": u["username"], "email": u["email"],
                     "gender": u["gender"], "image": u["image"], "age": 0, "status": 1,
                     "isSupport": counts["isSupport"], "isRequested": counts["isRequested"]})
    pending = sum(1 for s in store.supports if s["to"] == req.user["id"] and not s["accepted"])
    return {"data": data, "message": "", "nextPage": next_page, "page": page, "status": 1,
            "totalSupportRequest": pending}


@route("POST", "get-supporters")
def get_supporters(store, req):
    profile_state(store)
    return _profile_people(store, req, [s["from"] for s in store.supports if s["to"] == req.user["id"] and s["accepted"]])


@route("POST", "get-supportings")
def get_supportings(store, req):
    profile_state(store)
    return _profile_people(store, req, [s["to"] for s in store.supports if s["from"] == req.user["id"] and s["accepted"]])


@route("POST", "get-all-notifications")
def get_all_notifications(store, req):
    """The signed-in user's alerts, newest first; the page read is marked read."""
    profile_state(store)
    mine = [n for n in reversed(store.notifications) if n["to_user_id"] == req.user["id"]]
    chunk, next_page, _ = _profile_page(req, mine)
    data = []
    for n in chunk:
        frm = store.users.get(n["from_user_id"]) or {}
        c = next((c for c in getattr(store, "challenges", []) if c["id"] == n.get("challenge_id")), None)
        data.append({"id": str(n["id"]), "from_id": n["from_user_id"], "to_id": n["to_user_id"], "type": n["type"],
                     "user.image": frm.get("image", ""), "readat": n["created"] if n.get("is_read") else "",
                     "data": {"from_name": frm.get("name", ""), "message": n["message"], "title": n["message"],
                              "challenge_id": n.get("challenge_id")},
                     "userChallengeData": {k: c[k] if c[k] is not None else "0" for k in (
                         "from_user_result", "is_complete", "is_opponent_accept", "to_user_result", "type")} if c else None,
                     "challanegeExerciseData": next(({"name": e["name"], "video_url": e.get("video_url", "")}
                                                     for e in store.seed.get("challenge_exercises", [])
                                                     if c and e["id"] == c["challenge_exercise_id"]), None)})
        n["is_read"] = 1
    return {"data": data, "message": "", "nextPage": next_page}


# ---------------------------------------------------------------- profile tabs: rating, training hours, notes


def _profile_viewed(store, req):
    """The user whose tab is read: the x-user-id header, else the signed-in user."""
    user_id = req.headers.get("x-user-id")
    user = store.users.get(int(user_id)) if user_id and user_id.isdigit() and int(user_id) else req.user
    if user is None:
        raise Fail(404, "The user does not exist.")
    return user


def _profile_seeded(store, key):
    """Seed rows [username, ...] of the area as (user id, rest)."""
    rows = []
    for row in store.seed.get(key, []):
        user = store.find_user(row[0])
        if user:
            rows.append((user["id"], row[1:]))
    return rows


@route("GET", "get-categories")
def get_categories(store, req):
    user = _profile_viewed(store, req)
    ratings = {sub: value for uid, (sub, value) in _profile_seeded(store, "profile_ratings") if uid == user["id"]}
    data = []
    for category in store.seed.get("profile_rating_categories", []):
        subs = [{"id": s["id"], "name": s["name"], "rating": ratings.get(s["id"], 0)} for s in category["subcategories"]]
        average = round(sum(s["rating"] for s in subs) / len(subs)) if subs else 0
        data.append({"id": category["id"], "name": category["name"], "rating": average, "subcategories": subs})
    return {"data": data, "message": "", "status": 1, "totalCounts": len(data)}


@route("POST", "get-hours-spent")
def get_hours_spent(store, req):
    """Hours trained in a mode ("Overall" = every mode) over a Year (per month), Month or Week (per day)."""
    from datetime import timedelta
    user = _profile_viewed(store, req)
    mode, period = req.json.get("mode") or "Overall", req.json.get("duration") or "Year"
    if period not in ("Year", "Month", "Week"):
        raise Fail(400, "The period must be Year, Month or Week.")
    today = datetime.now(timezone.utc).date()
    buckets = {}
    for uid, (row_mode, days_ago, hours) in _profile_seeded(store, "profile_training_log"):
        day = today - timedelta(days=days_ago)
        if uid != user["id"] or (mode != "Overall" and row_mode != mode):
            continue
        if period == "Year" and day.year == today.year:
            key = day.month
        elif period == "Month" and (day.year, day.month) == (today.year, today.month):
            key = day.day
        elif period == "Week" and days_ago < 7:
            key = day.day
        else:
            continue
        buckets[key] = buckets.get(key, 0) + hours
    data = [{"duration": str(hours), "xaxis": key, "date": key} for key, hours in sorted(buckets.items())]
    return {"data": data, "message": "", "status": 1, "totalCounts": len(data),
            "totalHours": int(sum(buckets.values()))}


@route("GET", "get-player-notes")
def get_player_notes(store, req):
    user = _profile_viewed(store, req)
    notes = [dict(note) for uid, (note,) in _profile_seeded(store, "profile_player_notes") if uid == user["id"]]
    return {"data": sorted(notes, key=lambda n: n.get("repeat_date", ""), reverse=True), "message": "", "status": 1}
