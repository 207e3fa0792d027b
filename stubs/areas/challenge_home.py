# The Challenge tab's match list (knot B): the challenge exercises with the matches played on each, or the hashtags
# with the stories posted under each, paged. Matches and stories are the home area's feed items (home_state), so a
# challenge accepted or a story uploaded shows up here. Executed inside server.py's namespace.


def _challenge_home_page(items, req):
    page = max(int(req.field("page") or 1), 1)
    size = max(int(req.field("pagesize") or 10), 1)
    chunk = items[(page - 1) * size:page * size]
    return chunk, (page + 1 if page * size < len(items) else 0)


@route("POST", "get-matches-by-exercise-or-hashtag")
def get_matches_by_exercise_or_hashtag(store, req):
    challenge_state(store)
    home_state(store)
    topic = (req.field("topic") or "").lower()
    if topic not in ("exercise", "hashtag"):
        raise Fail(400, "Say whether to list exercises or hashtags.")
    if topic == "exercise":
        rows = [{"id": e["id"], "name": e["name"], "type": e.get("type"),
                 "challenge_matches": [dict(_challenge_feed_card(i)) for i in store.feed
                                       if i["type"] in ("match", "matchresult")
                                       and i.get("challenge_exercise_id") == e["id"]]}
                for e in store.seed.get("challenge_exercises", [])]
    else:
        rows = [{"id": t["id"], "name": t["name"],
                 "hashtag_stories": [_challenge_feed_card(i) for i in store.feed if i["type"] == "story"
                                     and t["name"] in (i.get("user_stories_hashtags") or "").replace("#", " ").split()]}
                for t in store.hashtags]
    chunk, next_page = _challenge_home_page(rows, req)
    return {"data": chunk, "message": "" if rows else "Nothing here yet.", "nextPage": next_page,
            "totalCounts": len(rows), "status": 1}


def _challenge_feed_card(item):
    """A feed item as a challenge card (the feed keeps votes and likes as a dict and a set)."""
    return {k: v for k, v in item.items() if k not in ("votes", "likes")}
