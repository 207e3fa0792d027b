# The career's tournaments (run inside stubs/server.py's namespace, after train_career.py). Seed key:
# train_tournament_rounds (stubs/areas/train_tournament.json): per career tournament id, its rounds in order, each a
# match against a pro player over exercises with the pro's score. A player's scores are kept per user in
# store.seed["train_tournament_scores"]; an exercise is won by beating the pro's score, a match by winning most of its
# exercises; a lost match ends the tournament, winning every match wins it (train_tournaments_won, read by the career).

TOURNAMENT_WIN_POINTS = 50


def tournament_scores(store, user):
    return store.seed.setdefault("train_tournament_scores", {}).setdefault(str(user["id"]), {})


def tournament_rounds(store, tournament_id):
    return store.seed["train_tournament_rounds"].get(str(tournament_id), [])


def tournament_match(scores, round_):
    """(complete, won) of one round's match."""
    played = [e for e in round_["exercises"] if str(e["id"]) in scores]
    if len(played) < len(round_["exercises"]):
        return False, False
    wins = sum(scores[str(e["id"])] > e["proplayer_score"] for e in round_["exercises"])
    return True, wins * 2 > len(round_["exercises"])


def tournament_state(scores, rounds):
    """(complete, won, index of the round to play or None)."""
    for index, round_ in enumerate(rounds):
        complete, won = tournament_match(scores, round_)
        if not complete:
            return False, False, index
        if not won:
            return True, False, None
    return True, True, None


def tournament_find_exercise(store, exercise_id):
    for tournament_id, rounds in store.seed["train_tournament_rounds"].items():
        for round_ in rounds:
            for exercise in round_["exercises"]:
                if exercise["id"] == exercise_id:
                    return int(tournament_id), rounds, round_, exercise
    raise Fail(404, "No tournament exercise %s." % exercise_id)


def tournament_round_list(store, req, info_id):
    career_find(store, "tournament", info_id)
    user = req.user
    scores = tournament_scores(store, user)
    rounds = tournament_rounds(store, info_id)
    _, _, current = tournament_state(scores, rounds)
    name = user.get("name") or user.get("first_name") or "You"
    result = []
    for number, round_ in enumerate(rounds, 1):
        complete, won = tournament_match(scores, round_)
        action = "play" if number - 1 == current else ("won" if won else ("lost" if complete else "locked"))
        result.append({"id": round_["id"], "name": round_["name"], "round_no": number,
                       "isfocus": int(number - 1 == current), "user_action": action,
                       "round_data": [{"player1": name, "player1_image": user.get("profile_image") or "",
                                       "player2": round_["opponent"], "player2_image": ""}]})
    return {"message": "", "tournaments": result}


def tournament_exercise_list(store, req, info_id):
    scores = tournament_scores(store, req.user)
    for rounds in store.seed["train_tournament_rounds"].values():
        _, _, current = tournament_state(scores, rounds)
        for index, round_ in enumerate(rounds):
            if round_["id"] != info_id:
                continue
            exercises = []
            for seq, exercise in enumerate(round_["exercises"], 1):
                score = scores.get(str(exercise["id"]))
                exercises.append({"id": exercise["id"], "exercise_id": exercise["id"], "name": exercise["name"],
                                  "subtitle": exercise["subtitle"], "duration": exercise["duration"],
                                  "rest": exercise["rest"], "video_url": exercise["video_url"],
                                  "video_audio_url": "", "exercise_image_url": "", "seq_no": seq,
                                  "proplayer_videourl": exercise["proplayer_videourl"],
                                  "proplayer_score": str(exercise["proplayer_score"]),
                                  "is_won": "" if score is None else str(int(score > exercise["proplayer_score"])),
                                  "is_complete": int(score is not None), "is_unlock": int(index == current)})
            return {"message": "", "exercies": exercises, "tranings": exercises}
    raise Fail(404, "No tournament round %s." % info_id)


CAREER_TOURNAMENT_TYPES["tournament_rounds"] = tournament_round_list
CAREER_TOURNAMENT_TYPES["tournament_exercises"] = tournament_exercise_list


def career_tournament_points(store, user):
    return len(store.seed.get("train_tournaments_won", {}).get(str(user["id"]), [])) * TOURNAMENT_WIN_POINTS


@route("POST", "save-career-tournament-score")
def train_save_tournament_score(store, req):
    """Keeps the player's score for a tournament exercise of the round being played; answers the results."""
    exercise_id, score = req.field("p_tournament_exercise_id"), str(req.field("score") or "").strip()
    if not isinstance(exercise_id, int):
        raise Fail(422, "The p_tournament_exercise_id field is required.")
    if not score.isdigit():
        raise Fail(422, "The score must be a whole number.")
    tournament_id, rounds, round_, exercise = tournament_find_exercise(store, exercise_id)
    scores = tournament_scores(store, req.user)
    _, _, current = tournament_state(scores, rounds)
    if current is None or rounds[current] is not round_:
        raise Fail(422, "This round cannot be played now.")
    scores[str(exercise_id)] = int(score)
    match_complete, match_won = tournament_match(scores, round_)
    complete, won, _ = tournament_state(scores, rounds)
    if won:
        winners = store.seed.setdefault("train_tournaments_won", {}).setdefault(str(req.user["id"]), [])
        if tournament_id not in winners:
            winners.append(tournament_id)
    return {"message": "Score saved.", "data": [{
        "logo_url": "", "tournament_type": "career", "trophy_url": "",
        "is_tournament_complete": int(complete), "is_tournament_won": int(won),
        "is_match_complete": int(match_complete), "is_match_won": int(match_won),
        "is_exercise_won": int(int(score) > exercise["proplayer_score"])}]}
