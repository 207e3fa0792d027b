# Coach area: a coach's teams, their event schedules (games and practices, repeated weekly) and the
# players' input at each event. Teams and players come from coach.json; events are created, repeated and deleted here.
from datetime import date, timedelta


def coach_state(store):
    if not hasattr(store, "coach"):
        store.coach = {"events": [dict(e) for e in store.seed["coach_events"]], "repeats": [], "inputs": {},
                       "next_event": 100, "next_repeat": 1, "results": {}}
        for event in store.coach["events"]:
            coach_add_repeats(store, event)
    return store.coach


def coach_add_repeats(store, event):
    """One repeat per occurrence: a single date, or every week from start to end date."""
    state = store.coach
    start = date.fromisoformat(event["start_date"])
    end = date.fromisoformat(event.get("end_date") or event["start_date"])
    step = timedelta(days=7) if event.get("repeat_on") else None
    day = start
    weekdays = ["monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"]
    if event.get("repeat_on") in weekdays:
        day += timedelta(days=(weekdays.index(event["repeat_on"]) - start.weekday()) % 7)
    while day <= end:
        state["repeats"].append({"id": state["next_repeat"], "event": event, "date": day.isoformat()})
        state["next_repeat"] += 1
        if step is None:
            break
        day += step


def coach_team(store, req, team_id):
    team = next((t for t in store.seed["coach_teams"] if t["id"] == team_id), None)
    if team is None or team["club_id"] != req.user.get("club_id"):
        raise Fail(404, "The team does not exist.")
    return team


def coach_schedule(repeat):
    event, result = repeat["event"], repeat.get("result") or {}
    return {"id": event["id"], "team_event_id": event["id"], "team_event_repeat_id": repeat["id"],
            "team_id": event["team_id"], "type": event["type"], "title": event["type"] + ": " + event["opponent_or_topic"],
            "opponent_or_topic": event["opponent_or_topic"], "start_date": event["start_date"],
            "end_date": event.get("end_date"), "repeat_on": event.get("repeat_on"), "repeat_date": repeat["date"] + "T00:00:00.000Z",
            "result": result.get("result"), "you": result.get("you"), "opp": result.get("opp")}


@route("GET", "get-teams")
def coach_get_teams(store, req):
    teams = [t for t in store.seed["coach_teams"] if t["club_id"] == req.user.get("club_id")]
    return {"data": teams, "message": "" if teams else "No teams found.", "status": 1}


@route("GET", "get-seasons")
def coach_get_seasons(store, req):
    return {"data": store.seed["coach_seasons"], "message": "", "status": 1}


@route("POST", "get-team-schedules")
def coach_get_team_schedules(store, req):
    team = coach_team(store, req, req.field("team_id"))
    repeats = [r for r in coach_state(store)["repeats"] if r["event"]["team_id"] == team["id"]]
    repeats.sort(key=lambda r: r["date"])
    return {"data": [coach_schedule(r) for r in repeats], "message": "", "status": 1}


@route("POST", "delete-event")
def coach_delete_event(store, req):
    state = coach_state(store)
    repeat = next((r for r in state["repeats"] if r["id"] == req.field("team_event_repeat_id")), None)
    if repeat is None:
        raise Fail(404, "The event does not exist.")
    coach_team(store, req, repeat["event"]["team_id"])
    state["repeats"].remove(repeat)
    return {"message": "Event deleted successfully."}


@route("POST", "get-players-information")
def coach_get_players_information(store, req):
    team = coach_team(store, req, req.field("team_id"))
    repeat_id = req.field("team_event_repeat_id")
    inputs = coach_state(store)["inputs"]
    players = []
    for p in store.seed["coach_players"]:
        if p["team_id"] == team["id"]:
            saved = inputs.get((repeat_id, p["player_id"])) if repeat_id else None
            players.append({"player_id": p["player_id"], "name": p["name"], "input": [saved] if saved else []})
    return {"data": players, "message": "", "status": 1}


def coach_date(value, name):
    """The app sends dd/MM/yyyy (from its date pickers); ISO dates are read too."""
    for pattern in ("%d/%m/%Y", "%Y-%m-%d"):
        try:
            return datetime.strptime(value or "", pattern).date().isoformat()
        except ValueError:
            pass
    raise Fail(422, "The %s is not a valid date." % name)


@route("POST", "save-event")
def coach_save_event(store, req):
    team = coach_team(store, req, req.field("team_id"))
    kind = req.field("type")
    if kind not in ("Game", "Practice"):
        raise Fail(422, "The event type must be Game or Practice.")
    opponent = req.field("opponent_or_topic") or ""
    if kind == "Game" and not opponent:
        raise Fail(422, "The opponent is required for a game.")
    if req.field("season_id") not in [s["id"] for s in store.seed["coach_seasons"]]:
        raise Fail(422, "The season does not exist.")
    start = coach_date(req.field("start_date"), "start date")
    end = coach_date(req.field("end_date") or req.field("start_date"), "end date")
    if end < start:
        raise Fail(422, "The end date must not be before the start date.")
    state = coach_state(store)
    event = {"id": state["next_event"], "team_id": team["id"], "type": kind,
             "opponent_or_topic": opponent or "Practice", "start_date": start,
             "end_date": end if kind == "Practice" else start,
             "repeat_on": (req.field("repeat_on") or "") if kind == "Practice" else "",
             "season_id": req.field("season_id")}
    state["next_event"] += 1
    state["events"].append(event)
    coach_add_repeats(store, event)
    return {"message": "Event saved successfully."}


@route("POST", "save-players-information")
def coach_save_players_information(store, req):
    """playerdata: a JSON list of the players' input at one event (attendance, performance, workrate, min, notes)."""
    try:
        inputs = json.loads(req.field("playerdata") or "")
    except ValueError:
        raise Fail(422, "The player data is not valid.")
    if not isinstance(inputs, list) or not inputs:
        raise Fail(422, "Nothing to save.")
    state = coach_state(store)
    for item in inputs:
        repeat = next((r for r in state["repeats"] if r["id"] == item.get("team_event_repeat_id")), None)
        if repeat is None:
            raise Fail(404, "The event does not exist.")
        coach_team(store, req, repeat["event"]["team_id"])
        for name in ("performance", "workrate", "min"):
            if item.get(name) is not None and not 0 <= item[name] <= (110 if name == "min" else 10):
                raise Fail(422, "The %s is out of range." % name)
        saved = state["inputs"].get((repeat["id"], item.get("player_id"))) or {}
        saved.update({k: v for k, v in item.items() if v is not None})
        state["inputs"][(repeat["id"], item.get("player_id"))] = saved
    return {"message": "Players information saved successfully."}


@route("POST", "save-game-result")
def coach_save_game_result(store, req):
    state = coach_state(store)
    event = next((e for e in state["events"] if e["id"] == req.field("event_id")), None)
    if event is None or event["type"] != "Game":
        raise Fail(404, "The game does not exist.")
    coach_team(store, req, event["team_id"])
    if req.field("result") not in ("Win", "Loss", "Tie", "Canceled"):
        raise Fail(422, "The result must be Win, Loss, Tie or Canceled.")
    for name in ("you", "opp"):
        if not str(req.field(name) or "").isdigit():
            raise Fail(422, "The scores must be numbers.")
    for repeat in state["repeats"]:
        if repeat["event"] is event:
            repeat["result"] = {"result": req.field("result"), "you": req.field("you"), "opp": req.field("opp")}
    return {"message": "Game result saved successfully."}


@route("POST", "player-performance-graph")
def coach_player_performance_graph(store, req):
    """A team's saved input over a period (filtertype: lastyear, last30days, last7days; upcoming events count too),
    for one event type (Game, or Session = Practice). otherfilter names the metric (performance, workrate/Efforts,
    attendance); data is one player's id, or empty for the whole team. Attendance: one bar group per date counting
    Present/Absent/Late/none; otherwise one line per player of the metric per date."""
    team = coach_team(store, req, req.field("team_id"))
    days = {"lastyear": 365, "last30days": 30, "last7days": 7}.get(req.field("filtertype"))
    if days is None:
        raise Fail(422, "The date range is not valid.")
    metric = str(req.field("otherfilter") or "").lower()
    metric = {"efforts": "workrate"}.get(metric, metric)
    if metric not in ("performance", "workrate", "attendance"):
        raise Fail(422, "The report metric is not valid.")
    kind = {"Session": "Practice"}.get(req.field("type"), req.field("type"))
    players = [p for p in store.seed["coach_players"] if p["team_id"] == team["id"]
               and (not req.field("data") or str(p["player_id"]) == str(req.field("data")))]
    if not players:
        raise Fail(404, "The player does not exist.")
    since = (datetime.utcnow().date() - timedelta(days=days)).isoformat()
    state = coach_state(store)
    repeats = sorted((r for r in state["repeats"] if r["event"]["team_id"] == team["id"]
                      and r["event"]["type"] == kind and r["date"] >= since), key=lambda r: r["date"])
    label = lambda r: date.fromisoformat(r["date"]).strftime("%b %d")
    if metric == "attendance":
        values = []
        for r in repeats:
            seen = [(state["inputs"].get((r["id"], p["player_id"])) or {}).get("attendance") for p in players]
            values.append({"xAxis": label(r), "valueYes": seen.count("Present"), "valueNo": seen.count("Absent"),
                           "valueLate": seen.count("Late"), "valueSick": 0,
                           "valueNone": len([s for s in seen if s not in ("Present", "Absent", "Late")])})
        charts = [{"id": team["id"], "name": team["name"], "chart_value": values}]
    else:
        charts = [{"id": p["player_id"], "name": p["name"], "chart_value": [
            {"xAxis": label(r), "duration": str((state["inputs"].get((r["id"], p["player_id"])) or {}).get(metric) or 0)}
            for r in repeats]} for p in players]
    return {"data": charts, "message": "", "status": 1}
