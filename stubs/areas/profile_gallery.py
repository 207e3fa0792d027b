# The profile's photo gallery (NewProfileFragment): upload a photo, list a user's photos paged (newest
# first), delete one of one's own. Executed inside server.py's namespace (route, Fail, now, store in scope).


def _gallery(store):
    if not hasattr(store, "gallery"):
        store.gallery = []          # {"id", "user_id", "image", "created"}
    return store.gallery


@route("POST", "upload-profile-image")
def upload_profile_image(store, req):
    if "image" not in req.files:
        raise Fail(422, "The image is required.")
    filename, content_type, data = req.files["image"]
    stored = "gallery-%d-%d-%s" % (req.user["id"], len(store.uploads) + 1, os.path.basename(filename or "image"))
    store.uploads[stored] = (content_type, data)
    photos = _gallery(store)
    photos.append({"id": max([p["id"] for p in photos] + [0]) + 1, "user_id": req.user["id"],
                   "image": req.base_url() + "uploads/" + stored, "created": now()})
    return {"message": "The photo has been added."}


@route("POST", "get-profile-images")
def get_profile_images(store, req):
    user_id = req.field("user_id") or req.user["id"]
    mine = [p for p in reversed(_gallery(store)) if str(p["user_id"]) == str(user_id)]
    page, size = max(int(req.field("page") or 1), 1), max(int(req.field("pagesize") or 10), 1)
    rows = [{"id": p["id"], "image": p["image"]} for p in mine[(page - 1) * size:page * size]]
    return {"data": {"count": len(mine), "rows": rows}, "message": "" if mine else "No photos yet.",
            "page": page, "nextPage": page + 1 if page * size < len(mine) else 0, "status": 1, "totalCounts": len(mine)}


@route("POST", "delete-profile-image")
def delete_profile_image(store, req):
    ident = req.field("challenge_match_id") or req.field("id")     # the app sends the photo's id as challenge_match_id
    photo = next((p for p in _gallery(store) if str(p["id"]) == str(ident)), None)
    if photo is None:
        raise Fail(404, "The photo does not exist.")
    if photo["user_id"] != req.user["id"]:
        raise Fail(403, "Only your own photos can be deleted.")
    _gallery(store).remove(photo)
    return {"message": "The photo has been deleted."}
