# Team resources, video analysis and player programs (the Pro tab's resource lists).
# Runs inside server.py's namespace (route, Fail, now, Store); player programs come from pro.json's
# pro_resource_programs (their category is the type a "view all" link asks for).


def _resources_date(day):
    """The app reads dates in the server format (2026-01-10T00:00:00.000Z); the catalogue holds plain days."""
    return day + "T00:00:00.000Z" if day and len(day) == 10 else day


@route("POST", "view-resources")
def view_resources(store, req):
    """One category of player programs (search: sport, motivation, leadership, nutrition, sleep, matched on the
    category's start), newest first (sorting date) or by topic name (sorting topic), paged."""
    search = (req.field("search") or "").strip().lower()
    if not search:
        raise Fail(400, "Choose a resource type.")
    programs = [p for p in store.seed["pro_resource_programs"] if p["category"].startswith(search)]
    if not programs:
        raise Fail(400, "Unknown resource type.")
    if (req.field("sorting") or "date") == "topic":
        programs.sort(key=lambda p: ((p.get("topicName") or "").lower(), p["id"]))
    else:
        programs.sort(key=lambda p: (p.get("createdDate") or "", p["id"]), reverse=True)
    programs = [dict({k: v for k, v in p.items() if k != "category"}, createdDate=_resources_date(p.get("createdDate")))
                for p in programs]
    return {"getResourceProgram": _pro_page(programs, req.field("page"), req.field("pagesize")),
            "message": "", "status": 1}
