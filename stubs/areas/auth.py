# Authentication area: the app data the complete-profile screen reads its positions from (executed in server.py).


@route("GET", "get-data")
def get_data(store, req):
    clubs = [{k: c[k] for k in ("id", "name", "description", "image")} for c in store.seed["clubs"]]
    return {"clubs": clubs, "modes": store.seed["train_modes"], "positions": store.seed["positions"], "message": ""}
