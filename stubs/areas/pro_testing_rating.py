# Pro testing rating (ProTestingRatingFragment): a finished testing exercise is completed with the score the
# player entered; it is kept with the testing exercises a user completed (pro.py's _pro_done), so the Pro testing
# lists show it complete with its score afterwards.


@route("POST", "complete-pro-testing-video-exercise")
def pro_testing_complete_exercise(store, req):
    exercise_id = req.field("pro_testing_exercise_id")
    if req.field("p_exercise_type") == "Manual":  # all its exercises at once: ids and weights joined by ", ", time taken
        return _pro_testing_manual(store, req, str(exercise_id).split(","), str(req.field("weight")).split(","))
    found = next(((s, e) for c in store.seed["pro_testing"] for s in c["sections"] for e in s["exercises"]
                  if e["id"] == exercise_id), None)
    if found is None:
        raise Fail(404, "The testing exercise does not exist.")
    section, exercise = found
    if req.field("p_exercise_type") == "Live":  # followed along with its video: kept done with the seconds it ran
        time = str(req.field("time"))
        if not time.isdigit():
            raise Fail(422, "Please enter the time.")
        _pro_done(store, req.user)[exercise_id] = {"score": 0, "time": int(time), "date": now()}
        return _pro_testing_section_result(store, req, section, "Your exercise has been saved.")
    score = req.field("score")
    if not isinstance(score, int) or score < 0:
        raise Fail(422, "Please enter your score.")
    if exercise.get("max_score") and score > exercise["max_score"]:
        raise Fail(422, "Please enter a valid score.")
    _pro_done(store, req.user)[exercise_id] = {"score": score, "date": now()}
    return _pro_testing_section_result(store, req, section, "Your score has been saved.")


def _pro_testing_section_result(store, req, section, message):
    """Whether the section of a just completed exercise is now complete, and its points."""
    done = _pro_done(store, req.user)
    complete = all(e["id"] in done for e in section["exercises"])
    points = sum(done[e["id"]]["score"] for e in section["exercises"] if e["id"] in done)
    return {"data": [{"is_section_complete": 1 if complete else 0, "p_section_id": section["id"],
                      "section_points": points, "status": 1}],
            "message": message}


def _pro_testing_manual(store, req, ids, weights):
    """A manual testing section: each exercise is kept done with the weight entered and the time taken (seconds)."""
    time = str(req.field("time"))
    sections = [s for c in store.seed["pro_testing"] for s in c["sections"]
                if sorted(str(e["id"]) for e in s["exercises"]) == sorted(i.strip() for i in ids)]
    if not sections:
        raise Fail(404, "The testing exercise does not exist.")
    if not time.isdigit() or len(weights) != len(ids):
        raise Fail(422, "Please enter the time and the weights.")
    done = _pro_done(store, req.user)
    for exercise_id, weight in zip(ids, weights):
        done[int(exercise_id)] = {"score": 0, "time": int(time), "weight": weight.strip(), "date": now()}
    return {"data": [{"is_section_complete": 1, "p_section_id": sections[0]["id"], "section_points": 0, "status": 1}],
            "message": "Your exercise has been saved."}
