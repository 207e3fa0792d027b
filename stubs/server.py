#!/usr/bin/env python3
"""Stand-in for the app's backend, which cannot be had here: a small in-memory HTTP server answering the endpoints
of the Retrofit interface (src/main/java/network/ApiService.kt) with the JSON names of the app's models
(com.cyrelin.app.ui.common.model). Catalogue content is read from stubs/seed.json at start; what the app posts is
kept in memory until the server stops. Errors answer {"message": ...} (the app's ErrorMessage); a protected endpoint
without a valid token ("Authorization: Bearer <token>") answers 401.

    python3 stubs/server.py PORT [SEED_FILE]
"""
import hashlib
import json
import os
import secrets
import sys
import threading
from datetime import datetime, timezone
from email.parser import BytesParser
from email.policy import default as email_policy
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

ROUTES = {}


def route(method, path, auth=True):
    """Registers a handler for METHOD /path; auth=True needs a valid token."""
    def register(handler):
        ROUTES[(method, path)] = (handler, auth)
        return handler
    return register


class Fail(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


def now():
    return datetime.now(timezone.utc).strftime("%Y-%m-%d %H:%M:%S")


APP_DATE_FORMAT = "%Y-%m-%dT%H:%M:%S.000Z"   # the app's SERVER_DATE_FORMAT (Dates.kt), in UTC


def app_now():
    """Now in the app's SERVER_DATE_FORMAT, for the dates the app parses (a challenge's createdon, ...)."""
    return datetime.now(timezone.utc).strftime(APP_DATE_FORMAT)


def hash_password(password):
    return hashlib.sha256(("footy-stand-in:" + password).encode()).hexdigest()


class Store:
    """Everything the server knows: the seed's catalogue plus users, tokens and uploads made while it runs."""

    def __init__(self, seed):
        self.seed = seed
        self.users = {}        # id -> user (JSON names of model User)
        self.passwords = {}    # id -> password hash
        self.tokens = {}       # token -> user id
        self.uploads = {}      # file name -> (content type, bytes)
        self.password_resets = []
        self.next_id = 1
        for user in seed.get("users", []):
            self.create_user(dict(user))

    def club_by_code(self, code):
        return next((c for c in self.seed["clubs"] if c["code"].lower() == (code or "").lower()), None)

    def club_by_id(self, club_id):
        return next((c for c in self.seed["clubs"] if c["id"] == club_id), None)

    def find_user(self, login):
        login = (login or "").strip().lower()
        return next((u for u in self.users.values()
                     if login and login in (u["email"].lower(), (u.get("username") or "").lower())), None)

    def create_user(self, fields):
        password = fields.pop("password")
        club = self.club_by_code(fields.pop("club_code", None))
        user = {"id": self.next_id, "name": "", "email": "", "username": "", "image": "", "dob": "", "gender": "",
                "player_position_id": 0, "jersey_number": 0, "is_notification": 1, "is_registrationComplete": 0,
                "is_paymentComplete": 0, "role_id": self.seed["player_role_id"], "status": 1, "token": "",
                "created": now(), "modified": now()}
        user.update(fields)
        self.next_id += 1
        self.users[user["id"]] = user
        self.passwords[user["id"]] = hash_password(password)
        self.join_club(user, club)
        return user

    def join_club(self, user, club):
        user["club_id"] = club["id"] if club else 0
        user["club_name"] = club["name"] if club else None
        user["club_image"] = club["image"] if club else ""
        user["club_module_type"] = club["module_type"] if club else "individual"
        user["is_player_pay"] = club["is_player_pay"] if club else 1
        user["plans"] = club["plans"] if club else self.seed["plans"]

    def issue_token(self, user):
        token = secrets.token_hex(20)
        self.tokens[token] = user["id"]
        user["token"] = token
        return token

    def public_user(self, user):
        position = next((p for p in self.seed["positions"] if p["id"] == user.get("player_position_id")), None)
        public = {k: v for k, v in user.items() if k not in ("created", "modified")}
        public["position_name"] = position["name"] if position else ""
        return public


class Request:
    def __init__(self, handler, user, body):
        self.handler, self.user, self.json, self.form, self.files = handler, user, {}, {}, {}
        self.headers = handler.headers
        content_type = handler.headers.get("Content-Type", "")
        if content_type.startswith("multipart/form-data"):
            message = BytesParser(policy=email_policy).parsebytes(
                b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
            for part in message.iter_parts():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename():
                    self.files[name] = (part.get_filename(), part.get_content_type(), data)
                else:
                    self.form[name] = data.decode("utf-8")
        elif body:
            try:
                self.json = json.loads(body)
            except ValueError:
                raise Fail(400, "The request body is not valid JSON.")

    def field(self, name):
        value = self.json.get(name) if name in self.json else self.form.get(name)
        return value.strip() if isinstance(value, str) else value

    def base_url(self):
        return "http://%s/" % self.headers.get("Host", "127.0.0.1")


# ---------------------------------------------------------------- authentication


@route("POST", "login", auth=False)
def login(store, req):
    email, password = req.field("email"), req.json.get("password") or ""
    if not email or not password:
        raise Fail(400, "Please enter your e-mail or username and your password.")
    user = store.find_user(email)
    if user is None or store.passwords[user["id"]] != hash_password(password):
        raise Fail(400, "These credentials do not match our records.")
    if req.field("device_token"):
        user["device_token"] = req.field("device_token")
    token = store.issue_token(user)
    return {"data": store.public_user(user), "message": "Logged in successfully.",
            "meta": {"is_db_update": 0, "token": token}}


@route("POST", "registration", auth=False)
def registration(store, req):
    name, email, username = req.field("name"), req.field("email"), req.field("username")
    password, club_code = req.json.get("password") or "", req.field("club_code")
    if not name or not email or not username or not password:
        raise Fail(400, "Name, e-mail, username and password are required.")
    if "@" not in email:
        raise Fail(400, "The e-mail must be a valid e-mail address.")
    if len(password) < 6:
        raise Fail(400, "The password must be at least 6 characters.")
    if store.find_user(email) or store.find_user(username):
        raise Fail(400, "The e-mail or username has already been taken.")
    if club_code and store.club_by_code(club_code) is None:
        raise Fail(400, "The club code is invalid.")
    user = store.create_user({"name": name, "email": email, "username": username, "password": password,
                              "club_code": club_code})
    token = store.issue_token(user)
    club = store.club_by_id(user["club_id"])
    return {"message": "Registered successfully.",
            "register_data": {"id": user["id"], "name": name, "email": email, "username": username,
                              "club_code": club["code"] if club else "", "club_id": user["club_id"],
                              "club_module_type": user["club_module_type"], "is_player_pay": user["is_player_pay"],
                              "plans": user["plans"], "role_id": user["role_id"], "token": token,
                              "created": user["created"], "modified": user["modified"]}}


@route("POST", "forgot", auth=False)
def forgot(store, req):
    user = store.find_user(req.field("email"))
    if user is None:
        raise Fail(400, "We can't find a user with that e-mail address.")
    store.password_resets.append({"user_id": user["id"], "requested": now()})
    return {"message": "We have e-mailed your password reset link."}


@route("POST", "registration-next-step")
def registration_next_step(store, req):
    user = req.user
    for name in ("name", "username", "email", "dob", "gender"):
        if req.field(name):
            user[name] = req.field(name)
    for name in ("player_position_id", "jersey_number", "is_notification"):
        value = req.field(name)
        if value not in (None, ""):
            if value in ("true", "false"):
                value = "1" if value == "true" else "0"
            if not value.lstrip("-").isdigit():
                raise Fail(400, "The %s must be a number." % name.replace("_", " "))
            user[name] = int(value)
    if not user.get("dob") or not user.get("gender") or not user.get("player_position_id"):
        raise Fail(400, "Date of birth, gender and position are required.")
    for filename, content_type, data in req.files.values():
        stored = "%d-%s" % (user["id"], os.path.basename(filename))
        store.uploads[stored] = (content_type, data)
        user["image"] = req.base_url() + "uploads/" + stored
    user["is_registrationComplete"] = 1
    user["modified"] = now()
    return {"data": store.public_user(user), "message": "Profile updated successfully.",
            "meta": {"is_db_update": 0, "token": user["token"]}}


@route("POST", "update-code")
def update_code(store, req):
    club = store.club_by_code(req.field("club_code"))
    if club is None:
        raise Fail(400, "The club code is invalid.")
    store.join_club(req.user, club)
    req.user["is_club_change"] = 0
    return {"is_player_pay": club["is_player_pay"], "message": "You have joined %s." % club["name"],
            "plans": club["plans"], "status": 1}


@route("GET", "terms-privacy", auth=False)
def terms_privacy(store, req):
    return {"contents": store.seed["terms_privacy"], "message": ""}


# ---------------------------------------------------------------- profile


@route("GET", "profile")
def profile(store, req):
    user_id = req.headers.get("x-user-id")
    user = store.users.get(int(user_id)) if user_id and user_id.isdigit() and int(user_id) else req.user
    if user is None:
        raise Fail(404, "The user does not exist.")
    club = store.club_by_id(user.get("club_id"))
    ratings = user.get("ratings", {})
    return {"data": store.public_user(user), "message": "",
            "clubs": [{k: club[k] for k in ("id", "name", "description", "image")}] if club else [],
            **challenge_figures(store, user["id"]),
            "modes": store.seed["train_modes"], "positions": store.seed["positions"],
            "category": [{"short_code": c, "rating": ratings.get(c, 0)} for c in store.seed["skill_categories"]]}


@route("POST", "change-password")
def change_password(store, req):
    password = req.json.get("new_password") or ""
    if len(password) < 6:
        raise Fail(400, "The new password must be at least 6 characters.")
    store.passwords[req.user["id"]] = hash_password(password)
    return {"message": "Your password has been changed."}


@route("GET", "logout")
def logout(store, req):
    store.tokens.pop(req.token, None)
    if req.user["token"] == req.token:
        req.user["token"] = ""
    return {"message": "Logged out successfully."}


@route("POST", "delete-user-account")
def delete_user_account(store, req):
    user_id = req.user["id"]
    for token in [t for t, uid in store.tokens.items() if uid == user_id]:
        del store.tokens[token]
    del store.users[user_id], store.passwords[user_id]
    return {"message": "Your account has been deleted."}


# ---------------------------------------------------------------- server


class Handler(BaseHTTPRequestHandler):
    store = None
    lock = threading.Lock()

    def do_GET(self):
        self.handle_call("GET")

    def do_POST(self):
        self.handle_call("POST")

    def handle_call(self, method):
        path = urlparse(self.path).path.strip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if method == "GET" and path.startswith("uploads/") and path[8:] in self.store.uploads:
            content_type, data = self.store.uploads[path[8:]]
            return self.answer(200, data, content_type)
        try:
            with self.lock:
                if (method, path) not in ROUTES:
                    raise Fail(404, "Not found.")
                handler, auth = ROUTES[(method, path)]
                header = self.headers.get("Authorization", "")
                token = header[7:] if header.startswith("Bearer ") else None
                user = self.store.users.get(self.store.tokens.get(token))
                if auth and user is None:
                    raise Fail(401, "Unauthenticated.")
                req = Request(self, user, body)
                req.token = token
                status, result = 200, handler(self.store, req)
        except Fail as fail:
            status, result = fail.status, {"message": fail.message}
        self.answer(status, json.dumps(result).encode(), "application/json")

    def answer(self, status, data, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        sys.stderr.write("stand-in: %s\n" % (format % args))


AREAS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "areas")


def load_areas(seed):
    """Each stubs/areas/NAME.py adds the routes of one area of the app; NAME.json beside it adds to the seed."""
    for name in sorted(os.listdir(AREAS)) if os.path.isdir(AREAS) else []:
        path = os.path.join(AREAS, name)
        if name.endswith(".py"):
            with open(path, encoding="utf-8") as f:
                exec(compile(f.read(), path, "exec"), globals())
        elif name.endswith(".json"):
            with open(path, encoding="utf-8") as f:
                seed.update(json.load(f))


def main():
    port = int(sys.argv[1])
    seed_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "seed.json")
    with open(seed_file, encoding="utf-8") as f:
        seed = json.load(f)
    load_areas(seed)
    Handler.store = Store(seed)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stand-in backend on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
