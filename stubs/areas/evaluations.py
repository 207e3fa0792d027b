# Evaluations: a coach rates teams and players on the club's evaluation forms (sections ->
# categories -> sub-categories, ratings 0..10, a note per section) and keeps notes on them. Forms, notes and a coach
# sign-in come from evaluations.json; ratings and notes posted here change what is read back.

_evaluations_store_init = Store.__init__


def evaluations_store_init(self, seed):
    """Adds the seed's coaches (signing in like any user, with the coach role)."""
    _evaluations_store_init(self, seed)
    for coach in seed.get("evaluation_coaches", []):
        self.create_user(dict(coach))["role_id"] = seed["evaluation_coach_role_id"]


Store.__init__ = evaluations_store_init


def evaluations_state(store):
    if not hasattr(store, "evaluations"):
        store.evaluations = {"values": {}, "section_notes": {}, "notes": [dict(n) for n in store.seed["evaluation_notes"]]}
    return store.evaluations


def evaluations_team(store, req, team_id):
    team = next((t for t in store.seed["coach_teams"] if t["id"] == team_id), None)
    if team is None or team["club_id"] != req.user.get("club_id"):
        raise Fail(404, "The team does not exist.")
    return team


def evaluations_player(store, req, player_id):
    player = next((p for p in store.seed["coach_players"] if p["player_id"] == player_id), None)
    if player is None:
        raise Fail(404, "The player does not exist.")
    evaluations_team(store, req, player["team_id"])
    return player


def evaluations_forms(store, kind, owner_id):
    """The forms of one kind ("team" or "player") with the ratings and section notes saved for one team or player."""
    state, prefix = evaluations_state(store), "team" if kind == "team" else "pl"
    forms = []
    for form in store.seed["evaluation_forms"]:
        if form["module_type"] != kind:
            continue
        sections = []
        for section in form["sections"]:
            note = state["section_notes"].get((kind, owner_id, section["id"]))
            categories = [{"id": c["id"], "name": c["name"], ("t_eval_sec_id" if kind == "team" else "p_eval_sec_id"): section["id"],
                           "%s_evaluation_section_sub_categories" % ("team" if kind == "team" else "player"): [
                               {"id": s["id"], "name": s["name"], "p_eval_cat_id": c["id"],
                                ("t_eval_sec_id" if kind == "team" else "p_eval_sec_id"): section["id"],
                                "user_%s_eval_sec_cat_value" % prefix:
                                    ({"rating": state["values"][(kind, owner_id, s["id"])]}
                                     if (kind, owner_id, s["id"]) in state["values"] else None)}
                               for s in c["sub_categories"]]}
                          for c in section["categories"]]
            sections.append({"id": section["id"], "section_name": section["section_name"],
                             "category": section["category"], "is_note": section["is_note"],
                             ("t_eval_id" if kind == "team" else "p_eval_id"): form["id"],
                             "user_%s_sec_note" % prefix: {"notes": note} if note is not None else None,
                             "%s_evaluation_section_categories" % ("team" if kind == "team" else "player"): categories})
        forms.append({"id": form["id"], "season_id": form["season_id"], "title": form["title"],
                      "usertype": form["usertype"], "%s_evaluation_sections" % ("team" if kind == "team" else "player"): sections})
    return {"data": forms, "message": "" if forms else "No evaluation found.", "page": 1, "nextPage": 0,
            "totalCounts": len(forms), "status": 1}


def evaluations_save(store, kind, owner_id, req):
    """evaluationdata: a JSON list of {id (sub-category), rating 0..10}; notes: a JSON list of {section_id, note}."""
    try:
        ratings = json.loads(req.field("evaluationdata") or "[]")
        notes = json.loads(req.field("notes") or "[]")
    except ValueError:
        raise Fail(422, "The evaluation data is not valid.")
    if not isinstance(ratings, list) or not isinstance(notes, list):
        raise Fail(422, "The evaluation data is not valid.")
    forms = [f for f in store.seed["evaluation_forms"] if f["module_type"] == kind]
    sub_ids = {s["id"] for f in forms for sec in f["sections"] for c in sec["categories"] for s in c["sub_categories"]}
    section_ids = {sec["id"] for f in forms for sec in f["sections"]}
    if not [r for r in ratings if r.get("rating") is not None] and not [n for n in notes if n.get("note")]:
        raise Fail(422, "Nothing to save.")
    for item in ratings:
        if item.get("id") not in sub_ids:
            raise Fail(422, "The evaluation item does not exist.")
        if item.get("rating") is not None and not 0 <= item["rating"] <= 10:
            raise Fail(422, "The rating must be between 0 and 10.")
    for item in notes:
        if item.get("section_id") not in section_ids:
            raise Fail(422, "The evaluation section does not exist.")
    state = evaluations_state(store)
    for item in ratings:
        if item.get("rating") is not None:
            state["values"][(kind, owner_id, item["id"])] = item["rating"]
    for item in notes:
        state["section_notes"][(kind, owner_id, item["section_id"])] = item.get("note") or ""
    return {"message": "Evaluation saved successfully."}


@route("POST", "get-team-evaluation-sections")
def evaluations_team_sections(store, req):
    """user_id: the team."""
    return evaluations_forms(store, "team", evaluations_team(store, req, req.field("user_id"))["id"])


@route("POST", "add-team-evaluation-values")
def evaluations_add_team_values(store, req):
    return evaluations_save(store, "team", evaluations_team(store, req, req.field("team_id"))["id"], req)


@route("POST", "get-player-evaluation-sections")
def evaluations_player_sections(store, req):
    return evaluations_forms(store, "player", evaluations_player(store, req, req.field("player_id"))["player_id"])


@route("POST", "add-player-evaluation-values")
def evaluations_add_player_values(store, req):
    return evaluations_save(store, "player", evaluations_player(store, req, req.field("player_id"))["player_id"], req)


def evaluations_note(store, note):
    event = next((e for e in coach_state(store)["events"] if e["id"] == note.get("event_id")), None)
    return {"id": note["id"], "notes": note["notes"], "createdon": note["createdon"],
            "team_event": {k: event.get(k) for k in ("id", "team_id", "type", "opponent_or_topic", "start_date",
                                                     "end_date", "repeat_on")} if event else None}


@route("POST", "get-player-notes")
def evaluations_get_notes(store, req):
    """Notes on one player (module_type player) or team, of one type (player/coach), season and event type, paged."""
    kind = req.field("module_type") or "player"
    owner_id = req.field("id")
    if kind == "team":
        evaluations_team(store, req, owner_id)
    else:
        evaluations_player(store, req, owner_id)
    events = {e["id"]: e for e in coach_state(store)["events"]}
    notes = [n for n in evaluations_state(store)["notes"]
             if n["module_type"] == kind and n["owner_id"] == owner_id and n["type"] == (req.field("type") or "player")
             and (not req.field("season_id") or n["season_id"] == req.field("season_id"))
             and (not req.field("event_type") or events.get(n["event_id"], {}).get("type") == req.field("event_type"))]
    notes.sort(key=lambda n: n["createdon"], reverse=True)
    page, size = req.field("page") or 1, req.field("pagesize") or 20
    shown = notes[(page - 1) * size:page * size]
    return {"data": [evaluations_note(store, n) for n in shown], "message": "" if notes else "No notes found.",
            "page": page, "nextPage": page + 1 if page * size < len(notes) else 0, "totalCounts": len(notes),
            "status": 1}


@route("POST", "update-player-notes")
def evaluations_update_note(store, req):
    """mode update: the note's new text; mode delete: removes it."""
    state = evaluations_state(store)
    note = next((n for n in state["notes"] if n["id"] == req.field("id")), None)
    if note is None:
        raise Fail(404, "The note does not exist.")
    if note["module_type"] == "team":
        evaluations_team(store, req, note["owner_id"])
    else:
        evaluations_player(store, req, note["owner_id"])
    if req.field("mode") == "delete":
        state["notes"].remove(note)
        return {"data": evaluations_note(store, note), "message": "Note deleted successfully.", "status": 1}
    text = (req.field("notes") or "").strip()
    if not text:
        raise Fail(422, "The note must not be empty.")
    note["notes"] = text
    return {"data": evaluations_note(store, note), "message": "Note updated successfully.", "status": 1}
