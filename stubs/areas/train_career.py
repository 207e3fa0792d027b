# The Train tab's career mode (run inside stubs/server.py's namespace). Seed key: train_career_levels
# (stubs/areas/train_career.json): levels of sessions -> training sections -> exercises, a pro player and a tournament.
# What a player completes is kept per user in store.seed["train_career_done"] and unlocks what follows.

CAREER_EXERCISE_POINTS = 10


def career_done(store, user):
    return store.seed.setdefault("train_career_done", {}).setdefault(str(user["id"]), [])


def career_sections(store):
    """Every training section in career order, with its session and level."""
    return [(level, session, section) for level in store.seed["train_career_levels"]
            for session in level["sessions"] for section in session["sections"]]


def career_section_complete(done, section):
    return all(exercise["id"] in done for exercise in section["exercises"])


def career_session_complete(done, session):
    return all(career_section_complete(done, section) for section in session["sections"])


def career_level_complete(done, level):
    return all(career_session_complete(done, session) for session in level["sessions"])


def career_section_unlocked(store, done, section):
    """A section opens once every section before it (in career order) is complete."""
    for _, _, earlier in career_sections(store):
        if earlier is section:
            return True
        if not career_section_complete(done, earlier):
            return False
    return False


def career_find(store, kind, info_id):
    for level in store.seed["train_career_levels"]:
        for session in level["sessions"]:
            if kind == "session" and session["id"] == info_id:
                return level, session
            for section in session["sections"]:
                if kind == "section" and section["id"] == info_id:
                    return session, section
        if kind == "tournament" and level["tournament"]["id"] == info_id:
            return level, level["tournament"]
    raise Fail(404, "Nothing found for info_id %s." % info_id)


def career_events(store, user):
    done = career_done(store, user)
    events, seq, previous_complete = [], 0, True
    for level in store.seed["train_career_levels"]:
        seq += 1
        events.append({"event_type": "title", "id": level["id"], "name": level["title"], "title": "",
                       "is_complete": int(career_level_complete(done, level)), "is_unlock": int(previous_complete),
                       "proplayer_image": "", "seq_no": seq})
        for session in level["sessions"]:
            seq += 1
            complete = career_session_complete(done, session)
            events.append({"event_type": "session", "id": session["id"], "name": session["name"],
                           "title": session["title"], "is_complete": int(complete),
                           "is_unlock": int(previous_complete), "proplayer_image": "", "seq_no": seq})
            previous_complete = complete
        level_complete = career_level_complete(done, level)
        for kind, item in (("proplayer", level["pro_player"]), ("tournament", level["tournament"])):
            seq += 1
            won = kind == "tournament" and item["id"] in store.seed.setdefault("train_tournaments_won", {}).get(
                str(user["id"]), [])
            events.append({"event_type": kind, "id": item["id"], "name": item["name"], "title": item["title"],
                           "is_complete": int(level_complete if kind == "proplayer" else won),
                           "is_unlock": int(level_complete), "proplayer_image": item.get("image", ""),
                           "seq_no": seq})
        previous_complete = level_complete
    return events


def career_training(store, done, section, seq):
    return {"id": section["id"], "name": section["name"], "section_image_url": section.get("image", ""),
            "seq_no": seq, "is_complete": int(career_section_complete(done, section)),
            "is_unlock": int(career_section_unlocked(store, done, section))}


def career_exercises(store, done, section):
    unlocked = career_section_unlocked(store, done, section)
    exercises, previous_done = [], True
    for seq, exercise in enumerate(section["exercises"], 1):
        complete = exercise["id"] in done
        exercises.append({"id": exercise["id"], "exercise_id": exercise["id"], "name": exercise["name"],
                          "subtitle": exercise["subtitle"], "duration": exercise["duration"], "rest": exercise["rest"],
                          "video_url": exercise["video_url"], "video_audio_url": "", "exercise_image_url": "",
                          "seq_no": seq, "is_complete": int(complete),
                          "is_unlock": int(unlocked and (complete or previous_done))})
        previous_done = complete
    return exercises


@route("POST", "get-career-data")
def train_career_data(store, req):
    """type events: the career (levels, sessions, pro players, tournaments) and the player's points;
    training_sections: a session's sections; training_exercises: a section's exercises; tournament_*: see
    train_tournament.py."""
    kind, info_id = req.field("type"), req.field("info_id")
    done = career_done(store, req.user)
    if kind == "events":
        levels = store.seed["train_career_levels"]
        return {"message": "", "sessions": career_events(store, req.user), "dashboard": {
            "level_completed": sum(career_level_complete(done, level) for level in levels),
            "session_completed": sum(career_session_complete(done, s) for level in levels for s in level["sessions"]),
            "proplayer_unlocked": sum(career_level_complete(done, level) for level in levels),
            "total_points": len(done) * CAREER_EXERCISE_POINTS + career_tournament_points(store, req.user)}}
    if info_id is None or not str(info_id).isdigit():
        raise Fail(422, "The info_id field is required.")
    info_id = int(info_id)
    if kind == "training_sections":
        _, session = career_find(store, "session", info_id)
        return {"message": "", "tranings": [career_training(store, done, section, seq)
                                            for seq, section in enumerate(session["sections"], 1)]}
    if kind == "training_exercises":
        _, section = career_find(store, "section", info_id)
        return {"message": "", "tranings": career_exercises(store, done, section)}
    if kind in CAREER_TOURNAMENT_TYPES:
        return CAREER_TOURNAMENT_TYPES[kind](store, req, info_id)
    raise Fail(422, "Unknown type %s." % kind)


CAREER_TOURNAMENT_TYPES = {}


def career_tournament_points(store, user):
    return 0


@route("POST", "complete-career-video-exercise")
def train_complete_career_exercise(store, req):
    """Marks one unlocked career exercise complete; says whether its section / session is now complete."""
    exercise_id = req.field("p_exercise_id")
    if not isinstance(exercise_id, int):
        raise Fail(422, "The p_exercise_id field is required.")
    done = career_done(store, req.user)
    for _, session, section in career_sections(store):
        for exercise in section["exercises"]:
            if exercise["id"] != exercise_id:
                continue
            if not career_exercises(store, done, section)[section["exercises"].index(exercise)]["is_unlock"]:
                raise Fail(422, "This exercise is still locked.")
            if exercise_id not in done:
                done.append(exercise_id)
            return {"message": "Exercise completed.", "data": [{
                "is_section_complete": int(career_section_complete(done, section)),
                "is_session_complete": int(career_session_complete(done, session)),
                "p_exercise_seq": section["exercises"].index(exercise) + 1,
                "p_exercise_maxseq": len(section["exercises"]), "p_section_id": section["id"],
                "section_points": sum(e["id"] in done for e in section["exercises"]) * CAREER_EXERCISE_POINTS,
                "session_points": sum(e["id"] in done for s in session["sections"] for e in s["exercises"])
                * CAREER_EXERCISE_POINTS, "status": "complete"}]}
    raise Fail(404, "No exercise %s." % exercise_id)
