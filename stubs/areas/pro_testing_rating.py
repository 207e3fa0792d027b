# Pro testing rating (knot B: ProTestingRatingFragment): a finished testing exercise is completed with the score the
# player entered; it is kept with the testing exercises a user completed (pro.py's _pro_done), so the Pro testing
# lists show it complete with its score afterwards.


@route("POST", "complete-pro-testing-video-exercise")
def pro_testing_complete_exercise(store, req):
    exercise_id = req.field("pro_testing_exercise_id")
    found = next(((s, e) for c in store.seed["pro_testing"] for s in c["sections"] for e in s["exercises"]
                  if e["id"] == exercise_id), None)
    if found is None:
        raise Fail(404, "The testing exercise does not exist.")
    section, exercise = found
    score = req.field("score")
    if not isinstance(score, int) or score < 0:
        raise Fail(422, "Please enter your score.")
    if exercise.get("max_score") and score > exercise["max_score"]:
        raise Fail(422, "Please enter a valid score.")
    done = _pro_done(store, req.user)
    done[exercise_id] = {"score": score, "date": now()}
    complete = all(e["id"] in done for e in section["exercises"])
    points = sum(done[e["id"]]["score"] for e in section["exercises"] if e["id"] in done)
    return {"data": [{"is_section_complete": 1 if complete else 0, "p_section_id": section["id"],
                      "section_points": points, "status": 1}],
            "message": "Your score has been saved."}
