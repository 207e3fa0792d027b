# The Pro sessions of a category or intensity, their sections and a section's exercises (run inside stubs/server.py's
# namespace). Seed key: pro_category_sessions (stubs/areas/pro_categories.json), each session with its
# pro_category_id (a pro_categories id) and intensity_id (an intensities id), its sections and their exercises.
# A player's finished exercises are kept in store.seed["pro_session_done"][user id] (ids); the exercise player's
# completion adds to it, and completion and unlocking of exercises, sections and sessions follow from it.


def pro_session_done(store, user):
    return store.seed.setdefault("pro_session_done", {}).setdefault(str(user["id"]), [])


def pro_section_complete(done, section):
    return all(e["id"] in done for e in section["exercises"])


def pro_category_name(store, key, item_id):
    return next((c["name"] for c in store.seed.get(key, []) if c["id"] == item_id), "")


def pro_category_session(store, done, session):
    fields = ("id", "session_name", "pro_category_id", "intensity_id", "duration", "equipment", "description",
              "session_image_url")
    row = {k: session[k] for k in fields}
    row.update(category=pro_category_name(store, "pro_categories", session["pro_category_id"]),
               intensity=pro_category_name(store, "intensities", session["intensity_id"]),
               is_complete=str(int(all(pro_section_complete(done, s) for s in session["sections"]))),
               is_unlock="1", seq_no=store.seed["pro_category_sessions"].index(session) + 1)
    return row


def pro_category_find(store, key, item_id):
    for session in store.seed["pro_category_sessions"]:
        if key == "session" and session["id"] == item_id:
            return session, None
        for section in session["sections"]:
            if key == "section" and section["id"] == item_id:
                return session, section
    raise Fail(404, "No pro %s %s." % (key, item_id))


@route("POST", "pro-category-data")
def pro_category_data(store, req):
    """type topic_category / topic_intencity (type_id): the sessions of a category or intensity; section
    (info_id = a session): its sections, each unlocked once the one before is complete; exercise (info_id = a section):
    its exercises."""
    kind, done = req.field("type"), pro_session_done(store, req.user)
    if kind in ("topic_category", "topic_intencity"):
        type_id = req.field("type_id")
        if not isinstance(type_id, int):
            raise Fail(422, "The type_id field is required.")
        key = "pro_category_id" if kind == "topic_category" else "intensity_id"
        sessions = [pro_category_session(store, done, s) for s in store.seed["pro_category_sessions"]
                    if s[key] == type_id]
        return {"message": "" if sessions else "No sessions yet.", "dashboard": [], "data": sessions}
    info_id = req.field("info_id")
    if not isinstance(info_id, int):
        raise Fail(422, "The info_id field is required.")
    if kind == "section":
        session, _ = pro_category_find(store, "session", info_id)
        sections, unlocked = [], True
        for seq, section in enumerate(session["sections"], 1):
            complete = pro_section_complete(done, section)
            sections.append({"id": section["id"], "name": section["name"], "subtitle": section["subtitle"],
                             "duration": section["duration"], "seq_no": seq, "is_complete": int(complete),
                             "is_unlock": int(unlocked), "session_name": session["session_name"],
                             "session_image_url": session["session_image_url"],
                             "description": session["description"]})
            unlocked = complete
        return {"message": "", "data": [{"sections": sections}]}
    if kind == "exercise":
        _, section = pro_category_find(store, "section", info_id)
        exercises = [{"id": e["id"], "exercise_id": e["id"], "name": e["name"], "subtitle": e["subtitle"],
                      "duration": e["duration"], "rest": e["rest"], "video_url": e["video_url"],
                      "video_audio_url": e["video_url"], "exercise_image_url": "", "seq_no": seq,
                      "is_complete": int(e["id"] in done),
                      "is_unlock": int(seq == 1 or section["exercises"][seq - 2]["id"] in done)}
                     for seq, e in enumerate(section["exercises"], 1)]
        return {"message": "", "data": exercises}
    raise Fail(422, "The type must be topic_category, topic_intencity, section or exercise.")


@route("POST", "complete-pro-session-video-exercise")
def pro_session_complete_exercise(store, req):
    """Marks one unlocked pro session exercise complete; says whether its section is now complete."""
    exercise_id = req.field("p_exercise_id")
    if not isinstance(exercise_id, int):
        raise Fail(422, "The p_exercise_id field is required.")
    done = pro_session_done(store, req.user)
    for session in store.seed["pro_category_sessions"]:
        for section in session["sections"]:
            exercises = section["exercises"]
            for seq, exercise in enumerate(exercises):
                if exercise["id"] != exercise_id:
                    continue
                if seq and exercises[seq - 1]["id"] not in done:
                    raise Fail(422, "This exercise is still locked.")
                if exercise_id not in done:
                    done.append(exercise_id)
                return {"message": "Exercise completed.", "data": [{
                    "is_section_complete": int(pro_section_complete(done, section)), "p_exercise_seq": seq + 1,
                    "p_exercise_maxseq": len(exercises), "p_section_id": section["id"], "status": "complete"}]}
    raise Fail(404, "No exercise %s." % exercise_id)
