# The Train tab's functional mode (run inside stubs/server.py's namespace). Seed key: train_functional_topics
# (stubs/areas/train_functional.json): topics -> sections -> sessions -> exercises. Completed exercises are kept per
# user in store.seed["train_functional_done"]; a section opens once the one before it (in all topics) is complete.

FUNCTIONAL_EXERCISE_POINTS = 10


def functional_done(store, user):
    return store.seed.setdefault("train_functional_done", {}).setdefault(str(user["id"]), [])


def functional_section_complete(done, section):
    return all(e["id"] in done for s in section["sessions"] for e in s["exercises"])


def functional_topics(store, user):
    done, previous_complete, topics = functional_done(store, user), True, []
    for topic in store.seed["train_functional_topics"]:
        sections = []
        for seq, section in enumerate(topic["sections"], 1):
            complete = functional_section_complete(done, section)
            sections.append({"id": section["id"], "name": section["name"], "subtitle": section["subtitle"],
                             "duration": section["duration"], "seq_no": seq, "is_complete": int(complete),
                             "is_unlock": int(previous_complete), "section_image_url": ""})
            previous_complete = complete
        topics.append({"program_id": topic["id"], "program_name": topic["name"], "program_image_url": topic["image"],
                       "program_seq_no": topic["id"], "sections": sections})
    return topics


def functional_rank(store, user):
    """The player's place among all players by completed functional exercises ("N/A" before the first)."""
    counts = {uid: len(done) for uid, done in store.seed.setdefault("train_functional_done", {}).items() if done}
    mine = counts.get(str(user["id"]), 0)
    return str(1 + sum(1 for c in counts.values() if c > mine)) if mine else "N/A"


@route("POST", "functional-data")
def train_functional_data(store, req):
    """type topic: the topics with their sections (state per player), the player's rank and points."""
    kind = req.field("type")
    if kind == "topic":
        topics = functional_topics(store, req.user)
        done = functional_done(store, req.user)
        return {"message": "", "data": topics, "dashboard": {
            "player_rank": functional_rank(store, req.user),
            "session_completed": sum(all(e["id"] in done for e in s["exercises"])
                                     for t in store.seed["train_functional_topics"]
                                     for sec in t["sections"] for s in sec["sessions"]),
            "topic_completed": sum(all(functional_section_complete(done, sec) for sec in t["sections"])
                                   for t in store.seed["train_functional_topics"]),
            "total_points": len(done) * FUNCTIONAL_EXERCISE_POINTS}}
    info_id = req.field("info_id")
    if info_id is None or not str(info_id).isdigit():
        raise Fail(422, "The info_id field is required.")
    if kind == "section":
        return {"message": "", "data": functional_sessions(store, req.user, functional_find(store, "section", int(info_id)))}
    if kind == "exercise":
        section, session = functional_find(store, "session", int(info_id))
        return {"message": "", "data": functional_exercises(store, req.user, section, session)}
    raise Fail(422, "Unknown type %s." % kind)


def functional_find(store, kind, info_id):
    for topic in store.seed["train_functional_topics"]:
        for section in topic["sections"]:
            if kind == "section" and section["id"] == info_id:
                return section
            for session in section["sessions"]:
                if kind == "session" and session["id"] == info_id:
                    return section, session
    raise Fail(404, "Nothing found for info_id %s." % info_id)


def functional_section_unlocked(store, user, section):
    for topic in functional_topics(store, user):
        for shown in topic["sections"]:
            if shown["id"] == section["id"]:
                return bool(shown["is_unlock"])
    return False


def functional_sessions(store, user, section):
    """A section's training sessions, by number; a session opens once the one before it is complete."""
    done, previous_complete = functional_done(store, user), functional_section_unlocked(store, user, section)
    sessions = []
    for seq, session in enumerate(section["sessions"], 1):
        complete = all(e["id"] in done for e in session["exercises"])
        sessions.append({"session_no": seq, "sections": [{
            "id": session["id"], "name": session["name"], "seq_no": seq, "is_complete": int(complete),
            "is_unlock": int(previous_complete), "section_image_url": ""}]})
        previous_complete = complete
    return sessions


def functional_exercises(store, user, section, session):
    unlocked = next(s["sections"][0]["is_unlock"] for s in functional_sessions(store, user, section)
                    if s["sections"][0]["id"] == session["id"])
    done, exercises, previous_done = functional_done(store, user), [], True
    for seq, exercise in enumerate(session["exercises"], 1):
        complete = exercise["id"] in done
        exercises.append({"id": exercise["id"], "exercise_id": exercise["id"], "name": exercise["name"],
                          "subtitle": exercise.get("subtitle", ""), "duration": exercise["duration"],
                          "rest": exercise["rest"], "video_url": exercise["video_url"], "video_audio_url": "",
                          "exercise_image_url": "", "seq_no": seq, "is_complete": int(complete),
                          "is_unlock": int(bool(unlocked) and (complete or previous_done))})
        previous_done = complete
    return exercises


@route("POST", "complete-functional-video-exercise")
def train_complete_functional_exercise(store, req):
    """Marks one unlocked functional exercise complete; says whether its session / section is now complete."""
    exercise_id = req.field("p_exercise_id")
    if not isinstance(exercise_id, int):
        raise Fail(422, "The p_exercise_id field is required.")
    done = functional_done(store, req.user)
    for topic in store.seed["train_functional_topics"]:
        for section in topic["sections"]:
            for session in section["sessions"]:
                ids = [e["id"] for e in session["exercises"]]
                if exercise_id not in ids:
                    continue
                if not functional_exercises(store, req.user, section, session)[ids.index(exercise_id)]["is_unlock"]:
                    raise Fail(422, "This exercise is still locked.")
                if exercise_id not in done:
                    done.append(exercise_id)
                return {"message": "Exercise completed.", "data": [{
                    "is_section_complete": int(all(e in done for e in ids)),
                    "is_session_complete": int(functional_section_complete(done, section)),
                    "p_exercise_seq": ids.index(exercise_id) + 1, "p_exercise_maxseq": len(ids),
                    "p_section_id": session["id"],
                    "section_points": sum(e in done for e in ids) * FUNCTIONAL_EXERCISE_POINTS,
                    "session_points": sum(e["id"] in done for s in section["sessions"] for e in s["exercises"])
                    * FUNCTIONAL_EXERCISE_POINTS, "status": "complete"}]}
    raise Fail(404, "No exercise %s." % exercise_id)
