# Profile settings of the stand-in: the week's training-reminder schedule of each user (edit profile -> training
# schedule). Executed inside server.py's namespace (route, Fail, now are in scope).

_SCHEDULE_DAYS = ["Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"]


def _schedule_of(store, user):
    """The user's seven days, made (all off) on first read."""
    if not hasattr(store, "training_schedules"):
        store.training_schedules = {}
    if user["id"] not in store.training_schedules:
        store.training_schedules[user["id"]] = [
            {"id": i + 1, "user_id": user["id"], "day": day, "is_schedule_on": 0, "switch": 0, "length": "-",
             "time": "-", "createdon": now(), "modifiedon": now()} for i, day in enumerate(_SCHEDULE_DAYS)]
    return store.training_schedules[user["id"]]


@route("GET", "get-user-training-notification")
def get_user_training_notification(store, req):
    return {"data": _schedule_of(store, req.user), "message": "", "status": 1}


@route("POST", "save-user-training-notification")
def save_user_training_notification(store, req):
    """Body {"data": "<JSON list of days>"}: a day that is on needs a length (minutes) and a time (HH:mm)."""
    try:
        days = json.loads(req.json.get("data") or "")
    except ValueError:
        raise Fail(400, "The schedule is not valid JSON.")
    if not isinstance(days, list):
        raise Fail(400, "The schedule must be a list of days.")
    schedule = _schedule_of(store, req.user)
    by_day = {d["day"]: d for d in schedule}
    for item in days:
        row = by_day.get(item.get("day"))
        if row is None:
            raise Fail(400, "Unknown day: %s." % item.get("day"))
        on = 1 if item.get("is_schedule_on") == 1 or item.get("switch") == 1 else 0
        length, time = str(item.get("length") or "-"), str(item.get("time") or "-")
        if on:
            if not length.isdigit() or not 0 < int(length) <= 180:
                raise Fail(400, "Choose a length for %s." % row["day"])
            parts = time.split(":")
            if len(parts) != 2 or not all(p.isdigit() for p in parts) or int(parts[0]) > 23 or int(parts[1]) > 59:
                raise Fail(400, "Choose a time for %s." % row["day"])
        row.update({"is_schedule_on": on, "switch": on, "length": length, "time": time, "modifiedon": now()})
    return {"message": "Your training schedule has been saved.", "status": 1}


_registration_step = ROUTES[("POST", "registration-next-step")][0]


@route("POST", "registration-next-step")
def registration_step_all_or_nothing(store, req):
    """The edited profile is saved whole or not at all: the base handler writes the text fields before it checks
    the numbers, so a refused form puts the user back as it was."""
    before = dict(req.user)
    try:
        return _registration_step(store, req)
    except Fail:
        req.user.clear()
        req.user.update(before)
        raise
