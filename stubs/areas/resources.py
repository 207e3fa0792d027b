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


def _resources_ids(value):
    """A filter the app sends as "1,3" (ids of the chosen chips); empty means all."""
    return {int(v) for v in str(value or "").split(",") if v.strip().isdigit()}


def _resources_public(item):
    """An item as the app's model reads it (filter keys left out, server date format)."""
    shown = {k: v for k, v in item.items() if k not in ("format_id", "topic_id", "position_ids", "age_group_id")}
    shown["post_date"] = _resources_date(item.get("post_date"))
    return shown


def _resources_match(item, topics, positions):
    return ((not topics or item["topic_id"] in topics)
            and (not positions or positions & set(item.get("position_ids", []))))


@route("GET", "team-resource-filter-data")
def team_resource_filter_data(store, req):
    return {"type": store.seed["team_resource_types"], "formats": store.seed["team_resource_formats"],
            "topics": store.seed["resource_topics"], "positions": store.seed["resource_positions"], "message": ""}


@route("POST", "team-resource-data")
def team_resource_data(store, req):
    """Team resources of the chosen type/format/topics/positions, newest first, paged."""
    kind, formats = (req.field("type") or "").lower(), (req.field("formats") or "").lower()   # the format's name
    format_ids = {f["id"] for f in store.seed["team_resource_formats"] if f["name"].lower() == formats}
    topics, positions = _resources_ids(req.field("topic")), _resources_ids(req.field("positions"))
    items = [r for r in store.seed["team_resources"] if (not kind or r["type"].lower() == kind)
             and (not formats or r["format_id"] in format_ids) and _resources_match(r, topics, positions)]
    items.sort(key=lambda r: r["post_date"], reverse=True)
    return dict(_pro_page([_resources_public(r) for r in items], req.field("page"), req.field("pagesize")),
                message="", status=1)


@route("GET", "tactical-video-analysis-filter-data")
def video_analysis_filter_data(store, req):
    return {"type": [{"id": i + 1, "name": n} for i, n in
                     enumerate(sorted({a["type"] for a in store.seed["video_analyses"]}))],
            "topics": store.seed["resource_topics"], "positions": store.seed["resource_positions"],
            "agegroups": store.seed["resource_age_groups"], "message": ""}


@route("POST", "tactical-video-analysis-data")
def video_analysis_data(store, req):
    """Video analyses of the chosen type (filtertype), topics, positions and age groups, newest first, paged."""
    kind, ages = (req.field("filtertype") or "").lower(), _resources_ids(req.field("age"))
    topics, positions = _resources_ids(req.field("topic")), _resources_ids(req.field("positions"))
    items = [a for a in store.seed["video_analyses"] if (not kind or a["type"].lower() == kind)
             and (not ages or a["age_group_id"] in ages) and _resources_match(a, topics, positions)]
    items.sort(key=lambda a: a["post_date"], reverse=True)
    return dict(_pro_page([_resources_public(a) for a in items], req.field("page"), req.field("pagesize")),
                message="", status=1)


def _resources_detail(key, id_name, item_id):
    """A detail endpoint's path holds the id (get-...-by-id/ID): the item in a one-item list, as the app reads it."""
    def detail(store, req):
        item = next((i for i in store.seed[key] if i[id_name] == item_id), None)
        if item is None:
            raise Fail(404, "This resource is no longer available.")
        return {"data": [_resources_public(item)], "message": "", "status": 1}
    return detail


# The server matches whole paths, so each id of the catalogue gets its own detail route.
with open(os.path.join(AREAS, "resources.json"), encoding="utf-8") as _f:
    _resources_seed = json.load(_f)
for _r in _resources_seed["team_resources"]:
    route("GET", "get-team-resource-detail-by-id/%d" % _r["team_resource_id"])(
        _resources_detail("team_resources", "team_resource_id", _r["team_resource_id"]))
for _a in _resources_seed["video_analyses"]:
    route("GET", "get-tactical-video-analysis-deatil-by-id/%d" % _a["video_analysis_id"])(
        _resources_detail("video_analyses", "video_analysis_id", _a["video_analysis_id"]))
