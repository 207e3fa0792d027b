# Workout summary (WorkoutSummaryFragment): the efforts a player can rate a finished workout with, and the
# saved summaries (the effort and the weights entered per exercise), kept per user; seeded from workout.json.


def workout_summaries(store):
    if not hasattr(store, "workout_summaries"):
        store.workout_summaries = {}
    return store.workout_summaries


@route("GET", "get-efforts")
def workout_get_efforts(store, req):
    efforts = store.seed["workout_efforts"]
    return {"efforts": efforts, "message": "" if efforts else "No records found.", "status": 1}


@route("POST", "save-work-summary")
def workout_save_work_summary(store, req):
    """Saves the effort of a finished program or testing workout; the exercise ids and the entered weights come as
    comma-separated lists (the same order)."""
    kind = req.field("p_exercise_type")
    if kind not in ("Program", "Testing"):
        raise Fail(422, "The exercise type must be Program or Testing.")
    effort_id = req.field("effort_id")
    effort = next((e for e in store.seed["workout_efforts"] if e["id"] == effort_id), None)
    if effort is None:
        raise Fail(422, "Please select your effort.")
    key = "program_exercise_id" if kind == "Program" else "pro_testing_exercise_id"
    exercises = [e.strip() for e in str(req.field(key) or "").split(",") if e.strip()]
    if not exercises:
        raise Fail(422, "There is no exercise to save.")
    weights = [w.strip() for w in str(req.field("notification_id") or "").split(",")]
    summary = {"type": kind, "effort_id": effort_id, "effort_title": effort["title"], "created_at": now(),
               "exercises": [{"id": e, "weight": weights[i] if i < len(weights) and weights[i] != "null" else None}
                             for i, e in enumerate(exercises)]}
    workout_summaries(store).setdefault(req.user["id"], []).append(summary)
    return {"message": "Work summary saved successfully.", "status": 1}
