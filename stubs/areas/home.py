# Home area of the stand-in: unread alerts count, device token, news feed (votes, likes), leaderboards and call-ups.
# Executed inside server.py's namespace (route, Fail, now, Store are in scope). The seeded feed's images and videos
# are files of stubs/media, served as uploads.
import datetime as _home_dt
import mimetypes as _home_mimetypes
import secrets as _home_secrets

_HOME_SLOTS = {1: 1, 6: 2, 2: 2, 4: 2, 3: 2, 5: 2}          # player_position_id -> places in the best eleven
_HOME_WINDOWS = {"year": 365, "month": 30, "week": 7}        # duration filter -> days
_HOME_MEDIA = os.path.join(os.path.dirname(AREAS), "media")  # the seeded feed's images and videos


def _home_date(days_ago):
    return (datetime.now(timezone.utc) - _home_dt.timedelta(days=days_ago)).strftime(APP_DATE_FORMAT)


def _home_media(store, name):
    """A seeded feed file of stubs/media, served as an upload: its path under the stand-in's address ("" for none)."""
    if not name:
        return ""
    if name not in store.uploads:
        with open(os.path.join(_HOME_MEDIA, name), "rb") as f:
            store.uploads[name] = (_home_mimetypes.guess_type(name)[0] or "application/octet-stream", f.read())
    return "uploads/" + name


def home_state(store):
    """The area's data, built once from the seed: leaderboard players, point events, feed items, notifications."""
    if getattr(store, "home_ready", False):
        return store
    store.home_ready = True
    store.points = []               # (user id, points, date)
    for player in store.seed.get("home_players", []):
        fields = {k: v for k, v in player.items() if k != "points"}
        fields.update(email=player["username"] + "@footy.test", password=_home_secrets.token_hex(8),
                      is_registrationComplete=1)
        user = store.create_user(fields)
        store.points += [(user["id"], pts, _home_date(days)) for days, pts in player["points"]]
    for username, events in store.seed.get("home_player_points", {}).items():
        user = store.find_user(username)
        if user:
            store.points += [(user["id"], pts, _home_date(days)) for days, pts in events]
    if not hasattr(store, "notifications"):
        store.notifications = []
    for i, n in enumerate(store.seed.get("home_notifications", [])):
        to, frm = store.find_user(n["to"]), store.find_user(n["from"])
        if to:
            store.notifications.append({"id": len(store.notifications) + 1, "to_user_id": to["id"],
                                        "from_user_id": frm["id"] if frm else 0, "type": n["type"],
                                        "message": n["message"], "is_read": 0, "created": now()})
    store.feed = []
    for i, item in enumerate(store.seed.get("home_feed", []), start=1):
        frm, opp = store.find_user(item.get("from")), store.find_user(item.get("opponent"))
        video = _home_media(store, item.get("video"))
        store.feed.append({"id": i, "challenge_id": i, "type": item["kind"], "title": item["title"],
                           "from_user_id": frm["id"] if frm else 0, "from_user_name": frm["name"] if frm else "",
                           "from_user_image": frm["image"] if frm else "",
                           "opponent_user_id": opp["id"] if opp else 0, "opponent_user_name": opp["name"] if opp else "",
                           "opponent_user_image": opp["image"] if opp else "",
                           "video_url": video, "from_user_video": video if frm else "",
                           "opponent_user_video": video if opp else "", "image": _home_media(store, item.get("image")),
                           "user_stories_hashtags": item.get("hashtags", ""), "createdon": _home_date(item["days_ago"]),
                           "winner": (store.find_user(item["winner"]) or {}).get("id", 0) if item.get("winner") else 0,
                           "votes": {}, "likes": set()})
    return store


@route("GET", "get-unread-count")
def get_unread_count(store, req):
    home_state(store)
    count = sum(1 for n in store.notifications if n["to_user_id"] == req.user["id"] and not n.get("is_read"))
    return {"data": {"count": count}, "message": "", "status": 1}


@route("POST", "update-device-token")
def update_device_token(store, req):
    token = req.field("device_token")
    if not token:
        raise Fail(400, "The device token is required.")
    req.user["device_token"] = token
    return {"message": "Device token updated."}


def _home_card(item, user_id, base_url):
    card = {k: base_url + v if isinstance(v, str) and v.startswith("uploads/") else v
            for k, v in item.items() if k not in ("votes", "likes", "winner")}
    votes, likes = item["votes"], item["likes"]
    card.update(total_votes=len(votes), isVoted=1 if user_id in votes else 0,
                vote_to_user=str(votes[user_id]) if user_id in votes else None,
                voted_users=",".join(str(u) for u in votes),
                is_winner=item["winner"], total_likes=len(likes), total_likes_on_result=len(likes),
                isMatchResultLike=int(user_id in likes), isQuoteLike=int(user_id in likes),
                isStoryLike=int(user_id in likes), user_id=item["from_user_id"])
    return card


@route("POST", "get-news-feeds")
def get_news_feeds(store, req):
    home_state(store)
    content = (req.field("content_type") or req.field("contentType") or req.field("type") or "matches").lower()
    tab = (req.field("tab_type") or req.field("tabType") or req.field("filtertype") or "match").lower()
    page = max(int(req.field("page") or 1), 1)
    limit = max(int(req.field("limit") or req.field("pagesize") or 10), 1)
    kinds = ["story"] if content == "stories" else [tab]
    items = sorted((i for i in store.feed if i["type"] in kinds), key=lambda i: i["createdon"], reverse=True)
    chunk = items[(page - 1) * limit: page * limit]
    more = page * limit < len(items)
    return {"data": [_home_card(i, req.user["id"], req.base_url()) for i in chunk], "message": "" if items else "No feeds found.",
            "nextPage": page + 1 if more else 0, "page": page, "status": 1, "totalCounts": len(items)}


def _home_feed_item(store, req, *names):
    home_state(store)
    ident = next((req.field(n) for n in names if req.field(n)), None)
    item = next((i for i in store.feed if str(i["id"]) == str(ident)), None)
    if item is None:
        raise Fail(404, "The feed item does not exist.")
    return item


@route("POST", "like-challenge-match-vote")
def like_challenge_match_vote(store, req):
    item = _home_feed_item(store, req, "topic_id", "challenge_id", "challenge_match_id")
    if item["type"] != "match":
        raise Fail(400, "Only open matches can be voted on.")
    vote = req.field("accept")
    players = {1: item["from_user_id"], 2: item["opponent_user_id"]}
    voted = players.get(vote, vote if vote in players.values() else None)
    if vote in (None, ""):      # the challenge screens send the voted player's user_id
        voted = req.field("user_id") if req.field("user_id") in players.values() else None
    if not voted:
        raise Fail(400, "Vote for one of the two players.")
    item["votes"][req.user["id"]] = voted
    return {"message": "Your vote has been saved."}


@route("POST", "like-challenge-match-result-or-quote-or-story")
def like_result_quote_story(store, req):
    item = _home_feed_item(store, req, "challenge_id", "topic_id")
    likes = item["likes"]
    if req.user["id"] in likes:
        likes.discard(req.user["id"])
        return {"message": "Like removed."}
    likes.add(req.user["id"])
    return {"message": "Liked."}


def _home_age(user):
    try:
        born = datetime.strptime(user.get("dob") or "", "%Y-%m-%d")
    except ValueError:
        return 0
    today = datetime.now()
    return today.year - born.year - ((today.month, today.day) < (born.month, born.day))


def _home_rank_rows(store, req):
    """Everyone's points within the request's filters, best first, numbered."""
    home_state(store)
    header = req.headers.get("x-user-id")
    viewer = store.users.get(int(header)) if header and header.isdigit() and int(header) in store.users else req.user
    days = _HOME_WINDOWS.get((req.field("duration") or "all").lower())
    since = _home_date(days) if days else ""
    gender = (req.field("gender") or "all").lower()
    club_only = (req.field("players") or "all").lower() == "club"
    ages = [a.lower() for a in (req.json.get("age") or [])]
    totals = {}
    for user_id, pts, date in store.points:
        if date >= since:
            totals[user_id] = totals.get(user_id, 0) + pts
    rows = []
    for user in store.users.values():
        if user.get("role_id") != store.seed["player_role_id"]:      # coaches are not ranked
            continue
        if gender != "all" and (user.get("gender") or "").lower() != gender:
            continue
        if club_only and (not viewer.get("club_id") or user.get("club_id") != viewer.get("club_id")):
            continue
        age = _home_age(user)
        if ages and "all" not in ages and not any(
                (a == "7" and age <= 7) or (a == "18" and age >= 18) or (a.isdigit() and int(a) == age) for a in ages):
            continue
        rows.append({"id": user["id"], "user_name": user.get("username") or user.get("name"),
                     "full_name": user.get("name"), "image": user.get("image", ""), "age": age,
                     "gender": user.get("gender", ""), "club_id": user.get("club_id", 0),
                     "club_name": user.get("club_name"), "player_position_id": user.get("player_position_id", 0),
                     "points": totals.get(user["id"], 0)})
    rows.sort(key=lambda r: (-r["points"], r["id"]))
    for number, row in enumerate(rows, start=1):
        row["row_number"] = number
    return viewer, rows


@route("POST", "rankLeaderBoard")
def rank_leader_board(store, req):
    viewer, rows = _home_rank_rows(store, req)
    page = max(int(req.field("page") or 1), 1)
    size = max(int(req.field("pagesize") or 10), 1)
    chunk = rows[(page - 1) * size: page * size]
    for row in chunk:
        row["point_total"] = str(row.pop("points"))
    mine = next((dict(r) for r in rows if r["id"] == viewer["id"]), None) or {
        "id": viewer["id"], "user_name": viewer.get("username"), "full_name": viewer.get("name"),
        "image": viewer.get("image", ""), "club_name": viewer.get("club_name"), "row_number": 0, "points": 0}
    mine["point_total"] = mine.pop("points", 0) if "points" in mine else int(mine.get("point_total") or 0)
    return {"data": chunk, "loggedInUserData": mine, "message": "" if rows else "No players found.",
            "nextPage": page + 1 if page * size < len(rows) else 0, "page": page, "status": 1,
            "totalCounts": len(rows)}


@route("POST", "postionLeaderBoard")
def position_leader_board(store, req):
    _, rows = _home_rank_rows(store, req)
    eleven, substitutes, taken = [], [], {}
    for row in rows:
        row["point_total"] = str(row.pop("points"))
        position = row["player_position_id"]
        if taken.get(position, 0) < _HOME_SLOTS.get(position, 0):
            taken[position] = taken.get(position, 0) + 1
            eleven.append(row)
        else:
            substitutes.append(row)
    return {"data": eleven, "substituteData": substitutes, "message": "" if rows else "No players found.",
            "status": 1, "totalCounts": len(rows)}
