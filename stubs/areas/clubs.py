# Club resources: program philosophy, club resources, training sessions by age group, topics.
# Runs inside server.py's namespace (route, Fail, now, Store). Catalogue in clubs.json.


def _clubs_page(items, page, pagesize):
    page, pagesize = max(int(page or 1), 1), max(int(pagesize or 20), 1)
    return items[(page - 1) * pagesize:page * pagesize], (page + 1 if page * pagesize < len(items) else 0)


@route("POST", "get-club-philosophy-session-resource")
def club_philosophy_session_resource(store, req):
    """type philosophy|resources lists those resources; sessions lists the age groups and, for one age group
    (age_group_id), its session library, narrowed to a topic (topic_id) when one is given."""
    kind = req.field("type")
    if kind not in ("philosophy", "resources", "sessions"):
        raise Fail(400, "Unknown club resource type")
    items = [r for r in store.seed["club_resources"] if r["usertype"] == kind]
    age_group, topic = req.field("age_group_id"), req.field("topic_id")
    answer = {"message": "", "status": 1, "page": int(req.field("page") or 1)}
    if kind == "sessions":
        answer["allClubAgeGroup"] = store.seed["club_age_groups"]
        items = [r for r in items if r.get("age_group_id") == age_group and (topic is None or r["topic_id"] == topic)]
    # a document seeded as a file of stubs/media (no address) is served as an upload, as the feed's pictures are
    items = [dict(r, document=req.base_url() + _home_media(store, r["document"])) if "://" not in r.get("document", "://")
             else r for r in items]
    answer["data"], answer["nextPage"] = _clubs_page(items, req.field("page"), req.field("pagesize"))
    answer["totalCounts"] = len(items)
    return answer


@route("POST", "get-topics")
def club_topics(store, req):
    return {"data": store.seed["club_topics"], "message": "", "status": 1}
