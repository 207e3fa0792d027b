# The Pro tab's programs: a user program's events (a title row per week, then its sessions),
# a session's exercises, and the club's customised programs for the create-program wizard. Runs inside server.py's
# namespace after pro.py (whose create-program / cancel-program keep the user programs in store.pro["programs"]).
# Seed (pro_programs.json): pro_program_sessions (by category: strength, conditioning, speed), pro_program_goals
# (sessions per week for a recommended program's goal), pro_club_programs (a club's customised programs).

PRO_PROGRAM_CATEGORIES = (("strength", "strength"), ("conditioning", "conditioning"), ("spa", "speed"))


def _pro_program(store, user, program_id):
    program = next((p for p in _pro_state(store)["programs"].get(user["id"], []) if p["id"] == program_id), None)
    if program is None:
        raise Fail(404, "The program does not exist.")
    return program


def _pro_program_counts(store, program):
    """Sessions per week of each category: chosen (Customized), by goal (Recommended) or the club's (Coach_Customized)."""
    if program["type"] == "Recommended":
        return store.seed["pro_program_goals"].get(program.get("program_goal") or "", {})
    if program["type"] == "Coach_Customized":
        club = next((c for c in store.seed["pro_club_programs"]
                     if c["club_customized_id"] == program.get("programs_id")), {})
        return {key: club.get(key) or 0 for key, _ in PRO_PROGRAM_CATEGORIES}
    return {key: program.get(key) or 0 for key, _ in PRO_PROGRAM_CATEGORIES}


def _pro_program_done(store, user):
    """The program sessions a user completed: user_program_event_id -> workout summary (its exercises, AlvoZo JSON)."""
    return _pro_state(store).setdefault("program_done", {}).setdefault(user["id"], {})


def pro_program_sessions(store, program):
    """The program's sessions in order: (week, user_program_event_id, catalogue session)."""
    counts, found = _pro_program_counts(store, program), []
    for week in range(1, int(program.get("length") or 1) + 1):
        slot = 0
        for key, category in PRO_PROGRAM_CATEGORIES:
            catalogue = [s for s in store.seed["pro_program_sessions"] if s["category"] == category]
            for k in range(int(counts.get(key) or 0)):
                slot += 1
                session = catalogue[((week - 1) * int(counts[key]) + k) % len(catalogue)]
                found.append((week, program["id"] * 10000 + week * 100 + slot, session))
    return found


def _pro_program_event(store, user, program, event_id):
    """The session behind a user_program_event_id, with the program it belongs to."""
    return next(((w, e, s) for w, e, s in pro_program_sessions(store, program) if e == event_id), None)


@route("POST", "get-program-data")
def get_program_data(store, req):
    """type "section" (type_id: a user program): its events and points; mode "exercise" (user_program_id: one of its
    events): that session's exercises."""
    done = _pro_program_done(store, req.user)
    if req.field("mode") == "exercise":
        event_id = req.field("user_program_id")
        program = _pro_program(store, req.user, (event_id or 0) // 10000)
        event = _pro_program_event(store, req.user, program, event_id)
        if event is None:
            raise Fail(404, "The program session does not exist.")
        complete = event_id in done
        return {"data": [dict(e, is_complete=1 if complete else 0, is_unlock=1, user_program_id=program["id"],
                              user_program_exe_id=event_id) for e in event[2]["exercises"]], "message": ""}
    program = _pro_program(store, req.user, req.field("type_id"))
    events, unlocked, week_shown = [], True, 0
    for week, event_id, session in pro_program_sessions(store, program):
        if week != week_shown:
            week_shown = week
            events.append({"id": program["id"] * 10000 + week * 100, "type": "title", "name": "Week %d" % week,
                           "program_id": program["id"], "program_name": program["program_name"], "seq_no": week * 100})
        complete = event_id in done
        events.append({"id": event_id, "user_program_event_id": event_id, "type": "session", "name": session["name"],
                       "details": session["details"], "equipment": session["equipment"], "event_image_url": "",
                       "exercise_type": session["exercise_type"], "program_id": program["id"],
                       "program_name": program["program_name"], "seq_no": event_id % 10000,
                       "is_complete": 1 if complete else 0, "is_unlock": 1 if complete or unlocked else 0,
                       "workout_summary": done[event_id] if complete else []})
        # sessions open one after another: the first not yet done is the next one
        unlocked = unlocked and complete
    points = sum(s["points"] for _, e, s in pro_program_sessions(store, program) if e in done)
    return {"data": events, "message": "", "dashboard": program["program_name"],
            "total_user_section_points": [{"total_section_complete": sum(1 for e in events if e.get("is_complete")),
                                           "total_section_point": points}]}


@route("GET", "get-club-customized-data")
def get_club_customized_data(store, req):
    programs = [{"club_customized_id": c["club_customized_id"], "program_title": c["program_title"]}
                for c in store.seed["pro_club_programs"] if c["club_id"] == req.user.get("club_id")]
    return {"data": programs, "message": "", "status": 1}


@route("POST", "complete-program-video-exercise")
def complete_program_exercise(store, req):
    """Completes an exercise (a Manual session: all its exercises at once, ids and weights joined by ",") of the
    program's first unfinished session holding it; the session is done once all its exercises are."""
    program = _pro_program(store, req.user, req.field("user_program_id"))
    ids = [int(i) for i in str(req.field("program_exercise_id")).split(",") if i.strip().isdigit()]
    weights = str(req.field("weight") or "").split(",")
    done = _pro_program_done(store, req.user)
    event = next(((e, s) for _, e, s in pro_program_sessions(store, program)
                  if e not in done and ids and set(ids) <= {x["id"] for x in s["exercises"]}), None)
    if event is None:
        raise Fail(404, "The program exercise does not exist.")
    event_id, session = event
    progress = _pro_state(store).setdefault("program_progress", {}).setdefault(event_id, {})
    for k, exercise_id in enumerate(ids):
        progress[exercise_id] = {"user_score": req.field("score"), "duration": req.field("time"),
                                 "user_weight": weights[k].strip() if k < len(weights) else None}
    exercises = session["exercises"]
    if all(x["id"] in progress for x in exercises):
        done[event_id] = [dict(x, **progress[x["id"]]) for x in exercises]
    seq = max(k for k, x in enumerate(exercises, 1) if x["id"] in ids)
    return {"message": "Exercise completed.", "data": [{
        "is_section_complete": int(event_id in done), "p_exercise_seq": seq, "p_exercise_maxseq": len(exercises),
        "p_section_id": event_id, "section_points": session["points"] if event_id in done else 0, "status": "complete"}]}
