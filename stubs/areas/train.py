# The Train tab's endpoints (run inside stubs/server.py's namespace: route, Fail, now, Store are in scope).
# Seed keys: train_featured_sessions, train_trainers (stubs/areas/train.json); modes are the seed's train_modes.
from datetime import timedelta

TRAIN_STARTED = datetime.now(timezone.utc)      # featured sessions are scheduled relative to the server's start


def train_user_club(store, user):
    return store.club_by_id(user.get("club_id"))


@route("GET", "get-data")
def train_get_data(store, req):
    """The train modes (with the user's club image when the user belongs to a club), clubs and positions (the
    complete-profile screen reads its positions from here too)."""
    club = train_user_club(store, req.user)
    club_image = club["image"] if club else ""
    modes = [dict(mode, club_image=club_image or mode.get("club_image", "")) for mode in store.seed["train_modes"]]
    return {"modes": modes, "positions": store.seed["positions"], "message": "",
            "clubs": [{k: club[k] for k in ("id", "name", "description", "image")}] if club else []}


def train_featured_sessions(store, user):
    """Featured sessions not yet ended, soonest first; start/end are real times from the seed's offsets."""
    current = datetime.now(timezone.utc)
    joined = store.seed.setdefault("train_joined", {})
    sessions = []
    for seed in store.seed["train_featured_sessions"]:
        start = TRAIN_STARTED + timedelta(seconds=seed["starts_in_seconds"])
        end = start + timedelta(minutes=seed["length"])
        if end <= current:
            continue
        session = {k: v for k, v in seed.items() if k != "starts_in_seconds"}
        session.update(start_time=start.strftime(APP_DATE_FORMAT), end_time=end.strftime(APP_DATE_FORMAT),
                       isJoined=1 if user["id"] in joined.get(str(seed["id"]), []) else 0,
                       joinedUsers=[])
        sessions.append((start, session))
    return [s for _, s in sorted(sessions, key=lambda pair: pair[0])]


if ("POST", "pro-sessions-data") not in ROUTES:   # the Pro area may serve it with its categories
    @route("POST", "pro-sessions-data")
    def train_pro_sessions_data(store, req):
        if not req.field("mode"):
            raise Fail(422, "The mode field is required.")
        return {"featured_sessions": train_featured_sessions(store, req.user),
                "trainers": store.seed["train_trainers"],
                "category": store.seed.get("pro_categories", []), "intensity": store.seed.get("intensities", [])}


@route("POST", "add-starting-point")
def train_add_starting_point(store, req):
    """Saves the player's starting point (date of birth, juggling score) on the user; career modes then open."""
    dob, score = req.field("dob"), req.field("juggling_score")
    if not dob:
        raise Fail(422, "The date of birth is required.")
    try:
        born = datetime.strptime(dob, "%Y-%m-%d").replace(tzinfo=timezone.utc)
    except ValueError:
        raise Fail(422, "The date of birth must be a date (YYYY-MM-DD).")
    if born > datetime.now(timezone.utc):
        raise Fail(422, "The date of birth cannot be in the future.")
    if not str(score or "").isdigit():
        raise Fail(422, "The juggling score must be a whole number.")
    points = store.seed.setdefault("train_starting_points", [])
    point = {"id": len(points) + 1, "user_id": req.user["id"], "dob": dob, "juggling_score": int(score),
             "created": now()}
    points.append(point)
    req.user["starting_point_id"] = point["id"]
    req.user["dob"] = dob
    return {"data": {"starting_point_id": point["id"]}, "message": "Your starting point is saved."}
