# The Train tab's individual mode (run inside stubs/server.py's namespace). Seed key: train_individual_categories
# (stubs/areas/train_individual.json): categories -> sections -> exercises, each exercise scored up to its max_score.
# The player's best score per exercise is kept in store.seed["train_individual_scores"].


def individual_scores(store, user):
    return store.seed.setdefault("train_individual_scores", {}).setdefault(str(user["id"]), {})


def individual_section(store, scores, section, seq):
    return {"id": section["id"], "name": section["name"], "subtitle": section["subtitle"], "seq_no": seq,
            "is_complete": int(all(str(e["id"]) in scores for e in section["exercises"])), "is_unlock": 1,
            "section_image_url": ""}


@route("POST", "individual-data")
def train_individual_data(store, req):
    """type section: the categories with their sections; exercise: a section's exercises with their max score."""
    kind, scores = req.field("type"), individual_scores(store, req.user)
    if kind == "section":
        categories = store.seed["train_individual_categories"]
        return {"message": "", "data": [{
            "category_id": c["id"], "category_name": c["name"], "category_image_url": c["image"],
            "category_seq_no": seq, "individual_sections": [individual_section(store, scores, s, i)
                                                            for i, s in enumerate(c["sections"], 1)]}
            for seq, c in enumerate(categories, 1)], "dashboard": {
            "skills": str(sum(len(c["sections"]) for c in categories)),
            "total_points": sum(scores.values()), "total_rating": len(scores)}}
    if kind == "exercise":
        info_id = req.field("info_id")
        for category in store.seed["train_individual_categories"]:
            for section in category["sections"]:
                if section["id"] == info_id:
                    return {"message": "", "data": [{
                        "id": e["id"], "exercise_id": e["id"], "name": e["name"], "subtitle": "",
                        "duration": e["duration"], "rest": e["rest"], "max_score": e["max_score"],
                        "video_url": e["video_url"], "video_audio_url": "", "exercise_image_url": "",
                        "seq_no": seq, "is_complete": int(str(e["id"]) in scores), "is_unlock": 1}
                        for seq, e in enumerate(section["exercises"], 1)]}
        raise Fail(404, "Nothing found for info_id %s." % info_id)
    raise Fail(422, "Unknown type %s." % kind)


@route("POST", "complete-individual-video-exercise")
def train_complete_individual_exercise(store, req):
    """Saves the score of an individual exercise (0..max_score); keeps the player's best."""
    exercise_id, score = req.field("p_individual_exercise_id"), str(req.field("score") or "")
    if not isinstance(exercise_id, int):
        raise Fail(422, "The p_individual_exercise_id field is required.")
    if not score.isdigit():
        raise Fail(422, "The score must be a whole number.")
    scores = individual_scores(store, req.user)
    for category in store.seed["train_individual_categories"]:
        for section in category["sections"]:
            for seq, exercise in enumerate(section["exercises"], 1):
                if exercise["id"] != exercise_id:
                    continue
                if int(score) > exercise["max_score"]:
                    raise Fail(422, "The score can be at most %d." % exercise["max_score"])
                scores[str(exercise_id)] = max(int(score), scores.get(str(exercise_id), 0))
                complete = all(str(e["id"]) in scores for e in section["exercises"])
                return {"message": "Score saved.", "data": [{
                    "is_section_complete": int(complete), "is_session_complete": int(complete),
                    "p_exercise_seq": seq, "p_exercise_maxseq": len(section["exercises"]),
                    "p_section_id": section["id"], "section_points": scores[str(exercise_id)],
                    "session_points": sum(scores.values()), "status": "complete"}]}
    raise Fail(404, "No exercise %s." % exercise_id)
