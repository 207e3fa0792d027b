# The pro session's exercise player (run inside stubs/server.py's namespace). Seed key: pro_session_sections
# (stubs/areas/player.json): pro session sections with their exercises. What a player completes is kept per user in
# store.seed["pro_session_done"]; an exercise opens once the one before it in its section is complete.


def pro_session_done(store, user):
    return store.seed.setdefault("pro_session_done", {}).setdefault(str(user["id"]), [])


def pro_session_exercises(store, user, section):
    done, out = pro_session_done(store, user), []
    for seq, exercise in enumerate(section["exercises"]):
        unlocked = seq == 0 or section["exercises"][seq - 1]["id"] in done
        out.append(dict(exercise, seq_no=seq + 1, is_complete=int(exercise["id"] in done), is_unlock=int(unlocked)))
    return out


if ("POST", "pro-category-data") not in ROUTES:   # the Pro area may serve it with its categories and sections
    @route("POST", "pro-category-data")
    def pro_session_section_exercises(store, req):
        """type exercise: a pro session section's exercises (info_id = the section)."""
        if req.field("type") != "exercise":
            raise Fail(422, "Unknown type %s." % req.field("type"))
        for section in store.seed["pro_session_sections"]:
            if section["id"] == req.field("info_id"):
                return {"message": "", "data": pro_session_exercises(store, req.user, section)}
        raise Fail(404, "No section %s." % req.field("info_id"))


@route("POST", "complete-pro-session-video-exercise")
def pro_session_complete_exercise(store, req):
    """Marks one unlocked pro session exercise complete; says whether its section is now complete."""
    exercise_id = req.field("p_exercise_id")
    if not isinstance(exercise_id, int):
        raise Fail(422, "The p_exercise_id field is required.")
    done = pro_session_done(store, req.user)
    for section in store.seed["pro_session_sections"]:
        for exercise in pro_session_exercises(store, req.user, section):
            if exercise["id"] != exercise_id:
                continue
            if not exercise["is_unlock"]:
                raise Fail(422, "This exercise is still locked.")
            if exercise_id not in done:
                done.append(exercise_id)
            complete = all(e["id"] in done for e in section["exercises"])
            return {"message": "Exercise completed.", "data": [{
                "is_section_complete": int(complete), "p_exercise_seq": exercise["seq_no"],
                "p_exercise_maxseq": len(section["exercises"]), "p_section_id": section["id"], "status": "complete"}]}
    raise Fail(404, "No exercise %s." % exercise_id)
