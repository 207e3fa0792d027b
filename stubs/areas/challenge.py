# Challenge area of the stand-in: hashtags, challenge exercises, challenges (create, accept/reject, delete,
# details, lists), opponents and stories. Executed inside server.py's namespace (route, Fail, now, Store in scope).
# Stories go into the home area's feed (home_state), so an uploaded story is what the feed's stories tab reads.


def challenge_state(store):
    if getattr(store, "challenge_ready", False):
        return store
    store.challenge_ready = True
    store.hashtags = [{"id": i + 1, "name": n, "createdon": now(), "rowstatus": 1}
                      for i, n in enumerate(store.seed.get("challenge_hashtags", []))]
    store.challenges = []
    return store


def _challenge_upload(store, req, part, owner):
    if part not in req.files:
        return ""
    filename, content_type, data = req.files[part]
    stored = "%d-%d-%s" % (owner["id"], len(store.uploads) + 1, os.path.basename(filename or part))
    store.uploads[stored] = (content_type, data)
    return req.base_url() + "uploads/" + stored


def _challenge_hashtag_names(store, ids):
    wanted = {s.strip() for s in (ids or "").split(",") if s.strip()}
    names = [t["name"] for t in store.hashtags if str(t["id"]) in wanted]
    if len(names) != len(wanted):
        raise Fail(400, "Unknown hashtag.")
    return ",".join(names)


def _challenge_next_id(store):
    """Challenges share the feed's ids: an accepted public challenge is posted to the feed as a match under its id."""
    home_state(store)
    return max([i["id"] for i in store.feed] + [c["id"] for c in store.challenges] + [0]) + 1


def _challenge_card(store, c, user_id=None):
    frm, opp = store.users.get(c["from_user_id"], {}), store.users.get(c["opponent_user_id"], {})
    ex = next((e for e in store.seed.get("challenge_exercises", []) if e["id"] == c["challenge_exercise_id"]), {})
    card = dict(c, from_user_name=frm.get("name", ""), from_user_image=frm.get("image", ""),
                opponent_user_name=opp.get("name", ""), opponent_user_image=opp.get("image", ""),
                from_name=frm.get("name", ""), opponent_name=opp.get("name", ""),
                challenge_exercise_video_url=ex.get("video_url", ""),
                challenge_exercise_name=ex.get("name", ""), challenge_id=c["id"], user_id=c["from_user_id"])
    match = next((i for i in store.feed if i["id"] == c["id"] and i["type"] == "match"), None)
    if match is not None and user_id is not None:
        votes = match["votes"]
        card.update(total_votes=len(votes), isVoted=1 if user_id in votes else 0,
                    vote_to_user=str(votes[user_id]) if user_id in votes else None)
    return card


def _challenge_find(store, req, *names):
    challenge_state(store)
    ident = next((req.field(n) for n in names if req.field(n) not in (None, "")), None)
    c = next((c for c in store.challenges if str(c["id"]) == str(ident)), None)
    if c is None:
        raise Fail(404, "The challenge does not exist.")
    return c


@route("POST", "hash-tags")
def hash_tags(store, req):
    challenge_state(store)
    search = (req.field("search") or "").lower().lstrip("#")
    page, size = max(int(req.field("page") or 1), 1), max(int(req.field("pagesize") or 20), 1)
    tags = [t for t in store.hashtags if search in t["name"].lower()]
    chunk = tags[(page - 1) * size: page * size]
    return {"data": chunk, "message": "" if tags else "No hashtags found.", "page": page,
            "nextPage": page + 1 if page * size < len(tags) else 0, "status": 1, "totalCounts": len(tags)}


@route("POST", "story-create")
def story_create(store, req):
    challenge_state(store)
    home_state(store)
    if "video" not in req.files:
        raise Fail(400, "The video is required.")
    if not (req.field("hastag_id") or "").strip():
        raise Fail(400, "Pick at least one hashtag.")
    tags = _challenge_hashtag_names(store, req.field("hastag_id"))
    user = req.user
    ident = _challenge_next_id(store)
    store.feed.append({"id": ident, "challenge_id": ident, "type": "story", "title": "",
                       "privacy": (req.field("type") or "Public").lower(),
                       "description": req.field("description") or "", "from_user_id": user["id"],
                       "from_user_name": user["name"], "from_user_image": user.get("image", ""),
                       "opponent_user_id": 0, "opponent_user_name": "", "opponent_user_image": "",
                       "video_url": _challenge_upload(store, req, "video", user),
                       "thumb_url": _challenge_upload(store, req, "video_thumb", user),
                       "user_stories_hashtags": tags, "createdon": app_now(), "winner": 0,
                       "votes": {}, "likes": set()})
    return {"message": "Your story has been uploaded."}


@route("GET", "challenge-exercise")
def challenge_exercise(store, req):
    exercises = store.seed.get("challenge_exercises", [])
    return {"data": {kind: [e for e in exercises if e["type"] == kind] for kind in ("public", "private")},
            "message": ""}


@route("GET", "select-rendom-opponent")
def select_random_opponent(store, req):
    others = [u for u in store.users.values() if u["id"] != req.user["id"] and u.get("is_registrationComplete")]
    if not others:
        raise Fail(404, "No opponent is available.")
    return {"data": [store.public_user(secrets.choice(others))], "message": ""}


@route("POST", "get-all-users")
def get_all_users(store, req):
    home_state(store)
    search = (req.field("search") or "").lower()
    page, size = max(int(req.field("page") or 1), 1), max(int(req.field("pagesize") or 20), 1)
    users = [store.public_user(u) for u in store.users.values() if u["id"] != req.user["id"]
             and (search in (u.get("name") or "").lower() or search in (u.get("username") or "").lower())]
    return {"data": users[(page - 1) * size: page * size], "message": "" if users else "No users found.",
            "page": page, "nextPage": page + 1 if page * size < len(users) else 0, "status": 1,
            "totalCounts": len(users)}


@route("POST", "create-challange")
def create_challenge(store, req):
    challenge_state(store)
    kind = (req.field("type") or "").lower()
    opponent = store.users.get(int(req.field("opponent_user_id") or 0)) if str(req.field("opponent_user_id") or "").isdigit() else None
    if opponent is None or opponent["id"] == req.user["id"]:
        raise Fail(400, "Pick an opponent.")
    exercise = req.field("challenge_exercise_id")
    if not any(str(e["id"]) == str(exercise) for e in store.seed.get("challenge_exercises", [])):
        raise Fail(400, "Pick an exercise.")
    if kind != "private" and "from_user_video" not in req.files:
        raise Fail(400, "The video is required.")
    c = {"id": _challenge_next_id(store), "type": kind or "public", "title": req.field("title") or "",
         "from_user_id": req.user["id"], "opponent_user_id": opponent["id"], "challenge_exercise_id": int(exercise),
         "hashtags": _challenge_hashtag_names(store, req.field("hastag_id")) if req.field("hastag_id") else "",
         "hastag_id": req.field("hastag_id") or "", "from_user_video": _challenge_upload(store, req, "from_user_video", req.user),
         "from_user_video_thumb": _challenge_upload(store, req, "from_user_video_thumb", req.user),
         "opponent_user_video": "", "is_opponent_accept": 0, "is_complete": 0, "createdon": app_now(),
         "createdby": req.user["id"], "from_user_result": None, "to_user_result": None}
    store.challenges.append(c)
    profile_state(store)
    _profile_notify(store, opponent["id"], req.user["id"], "challange_create", req.user["name"] + " challenged you.", c["id"])
    return {"message": "Your challenge has been sent."}


@route("POST", "accept-challange")
def accept_challenge(store, req):
    c = _challenge_find(store, req, "challenge_id")
    if c["opponent_user_id"] != req.user["id"] or c["is_opponent_accept"]:
        raise Fail(400, "This challenge is not waiting for you.")
    answer = int(req.field("is_opponent_accept") or 0)
    if answer not in (1, 2):
        raise Fail(400, "Accept or reject the challenge.")
    if answer == 1 and c["type"] != "private" and "opponent_user_video" not in req.files:
        raise Fail(400, "The video is required.")
    c["is_opponent_accept"], c["opponent_accept_date"] = answer, app_now()
    for n in store.notifications:
        if n["to_user_id"] == req.user["id"] and n.get("challenge_id") == c["id"] and n["type"] == "challange_create":
            n["is_read"] = 1
            n["type"] = "challange_accept" if answer == 1 else "challange_reject"
    c["opponent_user_video"] = _challenge_upload(store, req, "opponent_user_video", req.user)
    c["opponent_user_video_thumb"] = _challenge_upload(store, req, "opponent_user_video_thumb", req.user)
    if answer == 1 and c["type"] != "private":
        card = _challenge_card(store, c)
        store.feed.append(dict({k: card[k] for k in ("title", "from_user_id", "from_user_name", "from_user_image",
                                                     "opponent_user_id", "opponent_user_name", "opponent_user_image",
                                                     "from_user_video", "opponent_user_video", "challenge_exercise_name",
                                                     "challenge_exercise_id", "hashtags")},
                               id=c["id"], challenge_id=c["id"], type="match", user_stories_hashtags=c["hashtags"],
                               createdon=app_now(), winner=0, votes={}, likes=set()))
    return {"message": "Challenge accepted." if answer == 1 else "Challenge rejected."}


def challenge_figures(store, user_id):
    """A player's record over the decided matches the stand-in holds (private matches both players sent a result of,
    and the feed's match results), oldest first: wins, ties, matches, points per game (3 a win, 1 a tie) and the
    current streak ("W2": the last two won; "0" before any match)."""
    challenge_state(store)
    home_state(store)
    decided = [(c["createdon"], c.get("is_winner")) for c in store.challenges
               if c["is_complete"] and user_id in (c["from_user_id"], c["opponent_user_id"])]
    decided += [(i["createdon"], i["winner"]) for i in store.feed
                if i["type"] == "matchresult" and user_id in (i["from_user_id"], i["opponent_user_id"])]
    record = ["W" if winner == user_id else "L" if winner else "T" for _, winner in sorted(decided, key=lambda d: d[0])]
    wins, ties = record.count("W"), record.count("T")
    run = next((n for n, r in enumerate(reversed(record)) if r != record[-1]), len(record))
    return {"streak": "%s%d" % (record[-1], run) if record else "0", "totalWins": wins, "totalTies": ties,
            "totalMatches": len(record), "pptg": round((3 * wins + ties) / len(record), 2) if record else 0.0}


def _challenge_mine(store, req):
    challenge_state(store)
    me = req.user["id"]
    return [c for c in store.challenges if me in (c["from_user_id"], c["opponent_user_id"]) and c["is_opponent_accept"] != 2]


@route("GET", "get-dashboard-challanges")
def get_dashboard_challenges(store, req):
    mine = sorted(_challenge_mine(store, req), key=lambda c: c["createdon"], reverse=True)
    return {"data": [_challenge_card(store, c, req.user["id"]) for c in mine], "message": "" if mine else "No challenges yet.",
            "page": 1, "nextPage": 0, "status": 1, "totalCounts": len(mine)}


@route("GET", "get-challanges")
def get_challenges(store, req):
    mine = _challenge_mine(store, req)
    return {"pendingChallanges": [_challenge_card(store, c) for c in mine if not c["is_opponent_accept"]],
            "CompletedChallnages": [_challenge_card(store, c) for c in mine if c["is_opponent_accept"] == 1],
            "message": ""}


@route("POST", "delete-challange")
def delete_challenge(store, req):
    c = _challenge_find(store, req, "challenge_id")
    if c["from_user_id"] != req.user["id"]:
        raise Fail(403, "Only the challenger can delete a challenge.")
    store.challenges.remove(c)
    return {"message": "Challenge deleted."}


@route("POST", "get-challange-deatils")
def get_challenge_details(store, req):
    c = _challenge_find(store, req, "challenge_id")
    opp = store.users.get(c["from_user_id"] if c["opponent_user_id"] == req.user["id"] else c["opponent_user_id"])
    return {"data": [_challenge_card(store, c, req.user["id"])], "message": "",
            "opponent_deatils": [store.public_user(opp)] if opp else []}


@route("POST", "submit-private-result")
def submit_private_result(store, req):
    """Each player of an accepted private match says how it ended; once both have, the match is decided:
    a win against a loss names the winner, anything else (a tie, or results that disagree) has no winner."""
    c = _challenge_find(store, req, "challenge_id")
    me = req.user["id"]
    if c["type"] != "private" or c["is_opponent_accept"] != 1 or me not in (c["from_user_id"], c["opponent_user_id"]):
        raise Fail(400, "This match is not waiting for your result.")
    result = (req.field("result") or "").lower()
    if result not in ("win", "loss", "tie"):
        raise Fail(400, "Say whether you won, lost or tied.")
    mine, theirs = ("from_user_result", "to_user_result") if me == c["from_user_id"] else ("to_user_result", "from_user_result")
    if c[mine]:
        raise Fail(400, "You have already sent your result.")
    c[mine] = result
    if c[theirs]:
        c["is_complete"] = 1
        outcome = {(c["from_user_result"], c["to_user_result"])}
        c["is_winner"] = (c["from_user_id"] if outcome == {("win", "loss")} else
                          c["opponent_user_id"] if outcome == {("loss", "win")} else None)
    card = _challenge_card(store, c)
    card.setdefault("is_winner", None)
    return {"message": "Your result has been saved.", "data": card}
