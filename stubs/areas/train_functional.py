# The Train tab's functional mode (run inside stubs/server.py's namespace). Seed key: train_functional_topics
# (stubs/areas/train_functional.json): topics -> sections -> sessions -> exercises. Completed exercises are kept per
# user in store.seed["train_functional_done"]; a section opens once the one before it (in all topics) is complete.

FUNCTIONAL_EXERCISE_POINTS = 10


def functional_done(store, user):
    return store.seed.setdefault("train_functional_done", {}).setdefault(str(user["id"]), [])


def functional_section_complete(done, section):
    return all(e["id"] in done for s in section["sessions"] for e in s["exercises"])


def functional_topics(store, user):
    done, previous_complete, topics = functional_done(store, user), True, []
    for topic in store.seed["train_functional_topics"]:
        sections = []
        for seq, section in enumerate(topic["sections"], 1):
            complete = functional_section_complete(done, section)
            sections.append({"id": section["id"], "name": section["name"], "subtitle": section["subtitle"],
                             "duration": section["duration"], "seq_no": seq, "is_complete": int(complete),
                             "is_unlock": int(previous_complete), "section_image_url": ""})
            previous_complete = complete
        topics.append({"program_id": topic["id"], "program_name": topic["name"], "program_image_url": topic["image"],
                       "program_seq_no": topic["id"], "sections": sections})
    return topics


def functional_rank(store, user):
    """The player's place among all players by completed functional exercises ("N/A" before the first)."""
    counts = {uid: len(done) for uid, done in store.seed.setdefault("train_functional_done", {}).items() if done}
    mine = counts.get(str(user["id"]), 0)
    return str(1 + sum(1 for c in counts.values() if c > mine)) if mine else "N/A"


@route("POST", "functional-data")
def train_functional_data(store, req):
    """type topic: the topics with their sections (state per player), the player's rank and points."""
    kind = req.field("type")
    if kind == "topic":
        topics = functional_topics(store, req.user)
        done = functional_done(store, req.user)
        return {"message": "", "data": topics, "dashboard": {
            "player_rank": functional_rank(store, req.user),
            "session_completed": sum(all(e["id"] in done for e in s["exercises"])
                                     for t in store.seed["train_functional_topics"]
                                     for sec in t["sections"] for s in sec["sessions"]),
            "topic_completed": sum(all(functional_section_complete(done, sec) for sec in t["sections"])
                                   for t in store.seed["train_functional_topics"]),
            "total_points": len(done) * FUNCTIONAL_EXERCISE_POINTS}}
    raise Fail(422, "Unknown type %s." % kind)
