# Goal-setting area (issue 13): the individual development programs (IDP) of each season.
# Each IDP has a pre-season plan and a fall review; seeded from goals.json.


@route("POST", "get-idp-data")
def goals_get_idp_data(store, req):
    season_id = req.field("idp_id")
    if season_id not in [s["id"] for s in store.seed["coach_seasons"]]:
        raise Fail(422, "The season does not exist.")
    idps = sorted((i for i in store.seed["goals_idps"] if i["season_id"] == season_id), key=lambda i: i["seq_no"])
    return {"data": idps, "message": "" if idps else "No records found.", "status": 1}
