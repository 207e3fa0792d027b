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
