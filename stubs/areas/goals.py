# Goal-setting area: the individual development programs (IDP) of each season.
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


# ---------------------------------------------------------------- college prep
# Resources (seeded in college_resources, each for one grade), the school list with its filters (college_filters,
# college_schools), the schools a user checks, and the checklist of the checked schools: a rank per school and a value
# per checklist field (college_checklist_fields). All kept per user (header x-user-id: oneself or a club player).


def college_state(store, user_id):
    if not hasattr(store, "college"):
        store.college = {}
    # school id -> {"sort": rank or None, "fields": {checklist field id: value}}, in the order checked
    return store.college.setdefault(user_id, {})


def college_page(req, rows):
    page, size = req.field("page") or 1, req.field("pagesize") or 20
    if not isinstance(page, int) or not isinstance(size, int) or page < 1 or size < 1:
        raise Fail(422, "The page is not valid.")
    chunk = rows[(page - 1) * size:page * size]
    return {"data": chunk, "page": page, "nextPage": page + 1 if page * size < len(rows) else 0,
            "totalCounts": len(rows), "status": 1, "message": "" if rows else "No records found."}


def college_ids(req, name):
    """A filter sent as comma-separated ids ("1,3"); None when not sent."""
    value = req.field(name)
    if value in (None, ""):
        return None
    try:
        return {int(v) for v in str(value).split(",")}
    except ValueError:
        raise Fail(422, "The %s filter is not valid." % name)


def college_json_list(req, name):
    try:
        rows = json.loads(req.field(name) or "[]")
    except ValueError:
        raise Fail(400, "The %s is not valid JSON." % name)
    if not isinstance(rows, list) or not all(isinstance(r, dict) for r in rows):
        raise Fail(400, "The %s must be a list." % name)
    return rows


@route("POST", "get-resource-list")
def college_resources(store, req):
    goals_target_user(store, req)
    search = (req.field("search") or "").lower()
    grades = {g.strip() for g in (req.field("grade") or "").split(",") if g.strip()} - {"All"}
    rows = [r for r in sorted(store.seed["college_resources"], key=lambda r: r["seq_no"])
            if (not search or search in r["title"].lower() or search in r["topic_name"].lower())
            and (not grades or r["grade"] in grades)]
    return college_page(req, rows)


@route("GET", "college-prep-filter-data")
def college_filter_data(store, req):
    return dict(store.seed["college_filters"], message="")


@route("POST", "get-school-list")
def college_schools(store, req):
    user_id = goals_target_user(store, req)
    checked = college_state(store, user_id)
    search = (req.field("search") or "").lower()
    divisions, sizes, states = college_ids(req, "division"), college_ids(req, "size"), college_ids(req, "state")
    gender = req.field("gender") or None
    rows = [dict(s, ischecked=1 if s["id"] in checked else 0)
            for s in sorted(store.seed["college_schools"], key=lambda s: (s["school_name"], s["gender"]))
            if (not search or search in s["school_name"].lower())
            and (divisions is None or s["division_id"] in divisions) and (sizes is None or s["size_id"] in sizes)
            and (states is None or s["state_id"] in states) and (gender is None or s["gender"] == gender)]
    return college_page(req, rows)


@route("POST", "save-school")
def college_save_school(store, req):
    """Checks (checked 1) or unchecks (0) schools; an unchecked school leaves the checklist with its answers."""
    user_id = goals_target_user(store, req)
    rows = college_json_list(req, "school_id")
    known = {s["id"] for s in store.seed["college_schools"]}
    if not rows:
        raise Fail(422, "Please choose a school.")
    if any(r.get("school_id") not in known or r.get("checked") not in (0, 1) for r in rows):
        raise Fail(422, "The school does not exist.")
    checked = college_state(store, user_id)
    for r in rows:
        if r["checked"] == 1:
            checked.setdefault(r["school_id"], {"sort": None, "fields": {}})
        else:
            checked.pop(r["school_id"], None)
    added = sum(r["checked"] for r in rows)
    return {"message": "School added to your checklist." if added else "School removed from your checklist."}


@route("GET", "get-fields-of-checklist")
def college_checklist(store, req):
    checked = college_state(store, goals_target_user(store, req))
    schools = {s["id"]: s for s in store.seed["college_schools"]}
    fields = store.seed["college_checklist_fields"]
    # ranked schools first, by rank; the others in the order they were checked
    order = sorted(checked, key=lambda i: (checked[i]["sort"] is None, checked[i]["sort"] or 0))
    data = [{"id": i, "name": "%s (%s)" % (schools[i]["school_name"], schools[i]["gender"]),
             "sort": checked[i]["sort"] if checked[i]["sort"] is not None else n + 1,
             "field_data": [{"school_checklist_id": f["id"], "value": checked[i]["fields"].get(f["id"])}
                            for f in fields]}
            for n, i in enumerate(order)]
    return {"fieldsName": fields, "schoolData": data, "status": 1,
            "message": "" if data else "Check schools to fill in their checklist."}


@route("POST", "save-school-data")
def college_save_checklist(store, req):
    """Saves the checklist: each school's rank (school_data: sort, user_school_id) and field values
    (school_field_data: school_checklist_id, user_school_id, value; a task is "1" done or "0", a ranking 1-10)."""
    checked = college_state(store, goals_target_user(store, req))
    ranks, values = college_json_list(req, "school_data"), college_json_list(req, "school_field_data")
    if not ranks and not values:
        raise Fail(422, "There is nothing to save.")
    fields = {f["id"]: f for f in store.seed["college_checklist_fields"]}
    if any(r.get("user_school_id") not in checked for r in ranks + values):
        raise Fail(422, "The school is not on your checklist.")
    for r in ranks:
        if not str(r.get("sort") or "").isdigit() or int(r["sort"]) < 1:
            raise Fail(422, "A rank must be a whole number from 1.")
    for v in values:
        field, value = fields.get(v.get("school_checklist_id")), str(v.get("value") or "").strip()
        if field is None:
            raise Fail(422, "The checklist field does not exist.")
        if field["category"] == "Task" and value not in ("0", "1"):
            raise Fail(422, "A task is done (1) or not (0).")
        if field["category"] == "Ranking" and value and not (value.isdigit() and 1 <= int(value) <= 10):
            raise Fail(422, "A rating must be from 1 to 10.")
    for r in ranks:
        checked[r["user_school_id"]]["sort"] = int(r["sort"])
    for v in values:
        checked[v["user_school_id"]]["fields"][v["school_checklist_id"]] = str(v["value"]).strip()
    return {"message": "Checklist saved successfully."}
