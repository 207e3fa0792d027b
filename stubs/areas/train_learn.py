# The Train tab's learn mode (run inside stubs/server.py's namespace). Seed key: train_learn_programs
# (stubs/areas/train_learn.json): programs -> skills (each a session with its video) -> sections -> exercises.
# Completed exercises are kept per user in store.seed["train_learn_done"]; a skill opens once the one before it is done.

LEARN_EXERCISE_POINTS = 10


def learn_done(store, user):
    return store.seed.setdefault("train_learn_done", {}).setdefault(str(user["id"]), [])


def learn_complete(done, item):
    """A skill (its sections' exercises) or a section (its exercises) is complete once all its exercises are."""
    return all(e["id"] in done for s in item.get("sections", [item]) for e in s["exercises"])


def learn_skills(store):
    return [skill for program in store.seed["train_learn_programs"] for skill in program["skills"]]


def learn_skill_unlocked(store, done, skill):
    for earlier in learn_skills(store):
        if earlier is skill:
            return True
        if not learn_complete(done, earlier):
            return False
    return False


def learn_find(store, kind, info_id):
    for skill in learn_skills(store):
        if kind == "session" and skill["id"] == info_id:
            return skill, None
        for section in skill["sections"]:
            if kind == "section" and section["id"] == info_id:
                return skill, section
    raise Fail(404, "Nothing found for info_id %s." % info_id)


def learn_rank(store, user):
    counts = {uid: len(done) for uid, done in store.seed.setdefault("train_learn_done", {}).items() if done}
    mine = counts.get(str(user["id"]), 0)
    return str(1 + sum(1 for c in counts.values() if c > mine)) if mine else "N/A"


@route("POST", "get-learn-data")
def train_learn_data(store, req):
    """type skills: the programs with their skills, rank and progress; session: a skill's video and sections;
    learn: a section's exercises."""
    kind, done = req.field("type"), learn_done(store, req.user)
    if kind == "skills":
        skills = learn_skills(store)
        return {"message": "", "data": [{
            "category_id": p["id"], "category_name": p["name"], "category_image_url": p["image"],
            "category_seq_no": seq, "skills": [{
                "id": s["id"], "name": s["name"], "description": s["description"], "seq_no": i,
                "is_complete": int(learn_complete(done, s)), "is_unlock": int(learn_skill_unlocked(store, done, s))}
                for i, s in enumerate(p["skills"], 1)]}
            for seq, p in enumerate(store.seed["train_learn_programs"], 1)], "dashboard": {
            "player_rank": learn_rank(store, req.user),
            "skills": "%d/%d" % (sum(learn_complete(done, s) for s in skills), len(skills)),
            "session_completed": sum(learn_complete(done, s) for s in skills),
            "topic_completed": sum(all(learn_complete(done, s) for s in p["skills"])
                                   for p in store.seed["train_learn_programs"]),
            "total_points": len(done) * LEARN_EXERCISE_POINTS}}
    info_id = req.field("info_id")
    if info_id is None or not str(info_id).isdigit():
        raise Fail(422, "The info_id field is required.")
    if kind == "session":
        skill, _ = learn_find(store, "session", int(info_id))
        unlocked = learn_skill_unlocked(store, done, skill)
        return {"message": "", "data": {"id": skill["id"], "name": skill["name"], "description": skill["description"],
                                        "video_url": skill["video_url"], "sessions": [{
            "id": s["id"], "name": s["name"], "seq_no": i, "is_complete": int(learn_complete(done, s)),
            "is_unlock": int(unlocked), "section_image_url": ""} for i, s in enumerate(skill["sections"], 1)]}}
    if kind == "learn":
        skill, section = learn_find(store, "section", int(info_id))
        unlocked, previous_done, exercises = learn_skill_unlocked(store, done, skill), True, []
        for seq, e in enumerate(section["exercises"], 1):
            complete = e["id"] in done
            exercises.append({"id": e["id"], "exercise_id": e["id"], "name": e["name"], "subtitle": "",
                              "duration": e["duration"], "rest": e["rest"], "video_url": e["video_url"],
                              "video_audio_url": "", "exercise_image_url": "", "seq_no": seq,
                              "is_complete": int(complete), "is_unlock": int(unlocked and (complete or previous_done))})
            previous_done = complete
        return {"message": "", "data": exercises}
    raise Fail(422, "Unknown type %s." % kind)


@route("POST", "complete-learn-video-exercise")
def train_complete_learn_exercise(store, req):
    """Marks one learn exercise complete; says whether its section / skill (session) is now complete."""
    exercise_id = req.field("p_exercise_id")
    if not isinstance(exercise_id, int):
        raise Fail(422, "The p_exercise_id field is required.")
    done = learn_done(store, req.user)
    for skill in learn_skills(store):
        for section in skill["sections"]:
            ids = [e["id"] for e in section["exercises"]]
            if exercise_id not in ids:
                continue
            if not learn_skill_unlocked(store, done, skill):
                raise Fail(422, "This exercise is still locked.")
            if exercise_id not in done:
                done.append(exercise_id)
            return {"message": "Exercise completed.", "data": [{
                "is_section_complete": int(learn_complete(done, section)),
                "is_session_complete": int(learn_complete(done, skill)),
                "p_exercise_seq": ids.index(exercise_id) + 1, "p_exercise_maxseq": len(ids),
                "p_section_id": section["id"],
                "section_points": sum(e in done for e in ids) * LEARN_EXERCISE_POINTS,
                "session_points": sum(e["id"] in done for s in skill["sections"] for e in s["exercises"])
                * LEARN_EXERCISE_POINTS, "status": "complete"}]}
    raise Fail(404, "No exercise %s." % exercise_id)
