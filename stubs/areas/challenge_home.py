# The Challenge tab's match list: the challenge exercises with the matches played on each, or the hashtags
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


@route("POST", "get-matches-by-exercise-or-hashtag-id")
def get_matches_by_exercise_or_hashtag_id(store, req):
    """One exercise's matches or one hashtag's stories (the matches screen), paged like the tab's list."""
    challenge_state(store)
    home_state(store)
    topic, ident = (req.field("topic") or "").lower(), str(req.field("id") or "")
    if topic == "exercise":
        items = [i for i in store.feed if i["type"] in ("match", "matchresult")
                 and str(i.get("challenge_exercise_id")) == ident]
    elif topic == "hashtag":
        tag = next((t["name"] for t in store.hashtags if str(t["id"]) == ident), None)
        if tag is None:
            raise Fail(404, "The hashtag does not exist.")
        items = [i for i in store.feed if i["type"] == "story"
                 and tag in (i.get("user_stories_hashtags") or "").replace("#", " ").replace(",", " ").split()]
    else:
        raise Fail(400, "Say whether to list an exercise's matches or a hashtag's stories.")
    user_id = req.user["id"]
    cards = [dict(_challenge_feed_card(i), total_votes=len(i["votes"]), isVoted=1 if user_id in i["votes"] else 0)
             for i in items]
    chunk, next_page = _challenge_home_page(cards, req)
    return {"data": chunk, "message": "" if cards else "No matches yet.", "nextPage": next_page,
            "page": max(int(req.field("page") or 1), 1), "status": 1, "totalCounts": len(cards)}
