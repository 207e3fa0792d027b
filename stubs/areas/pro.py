# The Pro tab: home screen (featured sessions and program rows), joining featured sessions, the user's programs.
# Runs inside server.py's namespace (route, Fail, now, Store). Catalogue in pro.json.
from datetime import timedelta as _pro_timedelta

PRO_PROGRAM_KEYS = {"sports": "getResourceSportsProgram", "motivation": "getResourceMotivationProgram",
                    "leadership": "getResourceLeadershipProgram", "nutrition": "getResourceNutritionProgram",
                    "sleep": "getResourceSleepProgram"}


def _pro_state(store):
    """What users did in the Pro tab while the server runs: joined sessions and programs, per user id."""
    if not hasattr(store, "pro"):
        store.pro = {"joined": {}, "programs": {}, "started": datetime.now(timezone.utc)}
    return store.pro


def _pro_at(store, minutes):
    """The moment [minutes] after the server's start, from which the featured sessions' times are counted."""
    return _pro_state(store)["started"] + _pro_timedelta(minutes=minutes)


def _pro_time(store, minutes):
    return _pro_at(store, minutes).strftime(APP_DATE_FORMAT)


def pro_featured_session(store, user, session, base_url):
    """A featured session as the app reads it (model FeaturedSession), its times counted from the server's start; its
    video is a file of stubs/media served as an upload, as the feed's are."""
    joined = _pro_state(store)["joined"]
    public = {k: v for k, v in session.items() if k not in ("starts_in_minutes", "access_level")}
    public["start_time"] = _pro_time(store, session["starts_in_minutes"])
    public["end_time"] = _pro_time(store, session["starts_in_minutes"] + session["length"])
    public["upload_video_url"] = base_url + _home_media(store, session["upload_video_url"])
    public["isJoined"] = 1 if session["id"] in joined.get(user["id"], set()) else 0
    public["joinedUsers"] = [{"id": uid, "name": store.users[uid]["name"], "image": store.users[uid]["image"]}
                             for uid, ids in sorted(joined.items()) if session["id"] in ids and uid in store.users]
    return public


def _pro_ended(store, session):
    """A featured session is over once its length has passed since its start; the home lists only those not over."""
    end = _pro_at(store, session["starts_in_minutes"] + session["length"])
    return end <= datetime.now(timezone.utc)


def _pro_page(items, page, pagesize):
    page, pagesize = max(int(page or 1), 1), max(int(pagesize or 10), 1)
    chunk = items[(page - 1) * pagesize:page * pagesize]
    return {"data": chunk, "page": page, "totalCounts": len(items),
            "nextPage": page + 1 if page * pagesize < len(items) else 0}


@route("POST", "pro-home-screen")
def pro_home_screen(store, req):
    mode = req.field("mode") or "pro"
    sessions = [pro_featured_session(store, req.user, s, req.base_url()) for s in store.seed["pro_featured_sessions"]
                if (mode != "pro" or s["access_level"] == "pro") and not _pro_ended(store, s)]
    answer = {"featuredSessions": sessions, "message": "", "status": 1}
    for category, key in PRO_PROGRAM_KEYS.items():
        programs = [p for p in store.seed["pro_resource_programs"] if p["category"] == category]
        answer[key] = _pro_page([{k: v for k, v in p.items() if k != "category"} for p in programs],
                                req.field("page"), req.field("pagesize"))
    return answer


@route("POST", "join-session")
def join_session(store, req):
    session_id = req.field("featured_session_id")
    session = next((s for s in store.seed["pro_featured_sessions"] if s["id"] == session_id), None)
    if session is None:
        raise Fail(404, "The session does not exist.")
    if _pro_ended(store, session):
        raise Fail(400, "This session has ended.")
    joined = _pro_state(store)["joined"].setdefault(req.user["id"], set())
    if session_id in joined:
        joined.discard(session_id)
        return {"message": "You have left the session."}
    joined.add(session_id)
    return {"message": "You have joined the session."}


@route("POST", "complete-session")
def complete_session(store, req):
    """A featured (or trainer's) session played to its end, sent with the player's note."""
    session_id = req.field("session_id")
    if not any(s["id"] == session_id for s in store.seed["pro_featured_sessions"]):
        raise Fail(404, "The session does not exist.")
    return {"message": "You completed the session."}


@route("GET", "select-program")
def select_program(store, req):
    programs = _pro_state(store)["programs"].get(req.user["id"], [])
    return {"message": "", "status": 1, "userPrograms": programs}


@route("POST", "create-program")
def create_program(store, req):
    name = (req.field("program_name") or "").strip()
    if not name:
        raise Fail(400, "The program needs a name.")
    programs = _pro_state(store)["programs"].setdefault(req.user["id"], [])
    stamp = datetime.now(timezone.utc).strftime("%Y-%m-%d %H:%M:%S")
    program = {"id": max([p["id"] for ps in _pro_state(store)["programs"].values() for p in ps] + [0]) + 1,
               "program_name": name, "type": req.field("type") or "Customized", "length": req.field("length"),
               "program_goal": req.field("program_goal"), "strength": req.field("strength"),
               "conditioning": req.field("conditioning"), "spa": req.field("spa"),
               "programs_id": req.field("program_id"), "user_id": req.user["id"], "rowstatus": 1,
               "createdon": stamp, "modifiedon": stamp}
    programs.append(program)
    return {"message": "Your program has been created.", "status": 1}


@route("POST", "cancel-program")
def cancel_program(store, req):
    program_id = req.field("user_program_id")
    programs = _pro_state(store)["programs"].get(req.user["id"], [])
    program = next((p for p in programs if p["id"] == program_id), None)
    if program is None:
        raise Fail(404, "The program does not exist.")
    programs.remove(program)
    return {"message": "Your program has been cancelled.", "status": 1}


def _pro_done(store, user):
    """The testing exercises a user completed: exercise id -> {"score", "date"}."""
    return _pro_state(store).setdefault("testing_done", {}).setdefault(user["id"], {})


def _pro_testing_exercise(store, user, exercise):
    done = _pro_done(store, user).get(exercise["id"])
    public = dict(exercise)
    public["is_complete"] = 1 if done else 0
    public["is_unlock"] = 1
    public["user_score"] = done["score"] if done else None
    public["complete_date"] = done["date"] if done else None
    return public


@route("POST", "pro-testing-data")
def pro_testing_data(store, req):
    """mode "section": the testing categories with their sections; mode "exercise": the exercises of section info_id."""
    catalogue = store.seed["pro_testing"]
    if req.field("mode") == "exercise":
        section = next((s for c in catalogue for s in c["sections"] if s["id"] == req.field("info_id")), None)
        if section is None:
            raise Fail(404, "The testing section does not exist.")
        return {"data": [_pro_testing_exercise(store, req.user, e) for e in section["exercises"]], "message": ""}
    categories = []
    for category in catalogue:
        sections = []
        for section in category["sections"]:
            exercises = [_pro_testing_exercise(store, req.user, e) for e in section["exercises"]]
            complete = all(e["is_complete"] for e in exercises)
            public = {k: v for k, v in section.items() if k != "exercises"}
            public["is_section_complete"] = 1 if complete else 0
            public["complete_date"] = max(e["complete_date"] for e in exercises) if complete else None
            public["workout_summary"] = [e for e in exercises if e["is_complete"]]
            sections.append(public)
        public = {k: v for k, v in category.items() if k != "sections"}
        public["pro_testing_sections"] = sections
        categories.append(public)
    return {"data": categories, "dashboard": "", "message": ""}


@route("POST", "get-trainer-info")
def get_trainer_info(store, req):
    """A trainer's profile (name and image from the trainers list) and featured sessions; mode "pro" keeps the pro ones."""
    trainer_id = req.field("trainer_id")
    trainer = next((t for t in store.seed["train_trainers"] if t["id"] == trainer_id), None)
    profile = next((p for p in store.seed["pro_trainer_profiles"] if p["id"] == trainer_id), None)
    if trainer is None or profile is None:
        raise Fail(404, "The trainer does not exist.")
    pro_only = req.field("mode") == "pro"
    sessions = [pro_featured_session(store, req.user, s, req.base_url()) for s in store.seed["pro_featured_sessions"]
                if s["id"] in profile["session_ids"] and (not pro_only or s["access_level"] == "pro")]
    return {"trainerDetails": {"id": trainer["id"], "name": trainer["name"], "image": trainer["image"],
                               "description": profile["description"]},
            "categories": profile["categories"], "trainnerSessions": sessions, "message": ""}


@route("POST", "get-all-featured-session")
def get_all_featured_session(store, req):
    """The schedule calendar: the featured sessions taking place on one day, from their start's day to their end's
    ("today" or "YYYY-M-D" as the calendar sends it, its month counted from 0 as material-calendarview 1.4.3's
    CalendarDay counts it) that are not over; access level "pro" keeps the pro ones, any other level lists all."""
    day = req.field("date") or "today"
    if day == "today":
        day = datetime.now(timezone.utc).date()
    else:
        try:
            year, month, mday = (int(part) for part in day.split("-"))
            day = datetime(year, month + 1, mday).date()
        except ValueError:
            raise Fail(422, "The date is invalid.")
    pro_only = req.field("access_level") == "pro"
    sessions = [pro_featured_session(store, req.user, s, req.base_url()) for s in store.seed["pro_featured_sessions"]
                if (not pro_only or s["access_level"] == "pro") and not _pro_ended(store, s)
                and _pro_at(store, s["starts_in_minutes"]).date() <= day
                <= _pro_at(store, s["starts_in_minutes"] + s["length"]).date()]
    return {"data": sessions, "message": ""}
