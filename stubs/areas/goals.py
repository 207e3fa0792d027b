# Goal-setting area (issue 13): the individual development programs (IDP) of each season.
# Each IDP has a pre-season plan and a fall review; seeded from goals.json.


@route("POST", "get-idp-data")
def goals_get_idp_data(store, req):
    season_id = req.field("idp_id")
    if season_id not in [s["id"] for s in store.seed["coach_seasons"]]:
        raise Fail(422, "The season does not exist.")
    idps = sorted((i for i in store.seed["goals_idps"] if i["season_id"] == season_id), key=lambda i: i["seq_no"])
    return {"data": idps, "message": "" if idps else "No records found.", "status": 1}


@route("POST", "get-coache-all-players")
def goals_get_coach_all_players(store, req):
    """The players of the coach's club teams (of one team when team_id is sent), for the IDP / college-prep picker."""
    teams = {t["id"]: t for t in store.seed["coach_teams"] if t["club_id"] == req.user.get("club_id")}
    team_id = req.field("team_id")
    if team_id is not None and team_id not in teams:
        raise Fail(404, "The team does not exist.")
    players = [{"player_id": p["player_id"], "username": p["name"], "team_name": teams[p["team_id"]]["name"]}
               for p in store.seed["coach_players"] if p["team_id"] in teams and team_id in (None, p["team_id"])]
    return {"data": players, "message": "" if players else "No records found.", "status": 1}


# ---------------------------------------------------------------- pre-season plan and fall review
# Each IDP has plan sections (type 1) and review sections (type 2), seeded in goals_idp_sections; a section's
# "id" is the IDP-section mapping the app sends back. Answers are kept per (user, mapping).


def goals_state(store):
    if not hasattr(store, "goals"):
        store.goals = {"answers": {}}
    return store.goals


def goals_target_user(store, req):
    """The user whose plan/review is read or written (header x-user-id): oneself, or a player of one's club's teams."""
    header = req.headers.get("x-user-id") or ""
    user_id = int(header) if header.lstrip("-").isdigit() and int(header) > 0 else req.user["id"]
    teams = [t["id"] for t in store.seed["coach_teams"] if t["club_id"] == req.user.get("club_id")]
    if user_id != req.user["id"] and not any(p["player_id"] == user_id and p["team_id"] in teams
                                             for p in store.seed["coach_players"]):
        raise Fail(404, "The player does not exist.")
    return user_id


def goals_sections(store, req, kind):
    idp_id = req.field("season_id")
    if idp_id not in [i["id"] for i in store.seed["goals_idps"]]:
        raise Fail(404, "The IDP does not exist.")
    user_id = goals_target_user(store, req)
    answers = goals_state(store)["answers"]
    sections = []
    for s in sorted((s for s in store.seed["goals_idp_sections"] if s["idp_id"] == idp_id and s["type"] == kind),
                    key=lambda s: (s["section_id"], s["id"])):
        answer = answers.get((user_id, s["id"]))
        if answer is None and s.get("plan_section"):
            # a review not yet made rates the goals set in the plan
            answer = [dict(a, player_input=None, coach_input=None)
                      for a in answers.get((user_id, s["plan_section"]), []) if a["user_answer"]]
        sections.append({"id": s["id"], "idp_section_mappings": s["id"], "section_id": s["section_id"],
                         "section_name": s["section_name"], "title": s["title"], "question": s["question"],
                         "fields": str(s["fields"]), "answer": answer or []})
    return {"data": sections, "message": "" if sections else "No records found.", "status": 1}


@route("POST", "get-plans-data")
def goals_get_plans_data(store, req):
    return goals_sections(store, req, 1)


@route("POST", "get-review-data")
def goals_get_review_data(store, req):
    return goals_sections(store, req, 2)


@route("POST", "save-idp-data")
def goals_save_idp_data(store, req):
    """Saves a plan (type 1: the written answers) or a review (type 2: the player's or, for another player, the
    coach's score of each goal)."""
    kind = req.field("type")
    if kind not in (1, 2):
        raise Fail(422, "The type must be 1 (plan) or 2 (review).")
    try:
        rows = json.loads(req.field("playerdata") or "")
    except ValueError:
        raise Fail(400, "The player data is not valid JSON.")
    if not isinstance(rows, list) or not rows:
        raise Fail(422, "There is nothing to save.")
    user_id = goals_target_user(store, req)
    sections = {s["id"]: s for s in store.seed["goals_idp_sections"] if s["type"] == kind}
    grouped = {}
    for row in rows:
        if row.get("idp_section_mappings") not in sections:
            raise Fail(422, "The section does not exist.")
        grouped.setdefault(row["idp_section_mappings"], []).append(row)
    answers = goals_state(store)["answers"]
    if kind == 1:
        if not any((r.get("user_answer") or "").strip() for r in rows):
            raise Fail(422, "Please answer at least one question.")
        for mapping, group in grouped.items():
            group.sort(key=lambda r: r.get("sort") or 0)
            answers[(user_id, mapping)] = [{"user_answer": (r.get("user_answer") or "").strip(),
                                            "player_input": None, "coach_input": None} for r in group]
        return {"message": "Pre-season plan saved successfully."}
    own = user_id == req.user["id"]
    field = "player_input" if own else "coach_input"
    scores = [r.get(field) for r in rows]
    if all(s is None for s in scores):
        raise Fail(422, "Please give at least one score.")
    if any(s is not None and not (isinstance(s, int) and 0 <= s <= 10) for s in scores):
        raise Fail(422, "Scores must be between 0 and 10.")
    for mapping, group in grouped.items():
        group.sort(key=lambda r: r.get("sort") or 0)
        before = answers.get((user_id, mapping), [])
        saved = []
        for i, r in enumerate(group):
            kept = before[i] if i < len(before) else {}
            answer = {"user_answer": r.get("user_answer") or kept.get("user_answer") or "",
                      "player_input": kept.get("player_input"), "coach_input": kept.get("coach_input")}
            answer[field] = r.get(field)
            saved.append(answer)
        answers[(user_id, mapping)] = saved
    return {"message": "Fall review saved successfully."}
