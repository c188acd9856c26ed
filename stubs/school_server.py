#!/usr/bin/env python3
"""Stand-in for the school's server (the real one can't be had): Python 3 standard library only.

Keeps its records in memory, seeded from school_data.json beside this file, and answers under /Api/
the endpoints that the app calls, with the JSON shapes its models and parsers read. Login checks
the id and password against the stored users. Image addresses in the records are written
"{root}images/NAME.png"; the server puts its own root there and answers /images/ with a plain
picture.

    python3 stubs/school_server.py [PORT]      (0 or nothing: a free port; the address is printed)
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "school_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

ROUTES = {}


def route(path):
    def register(handler):
        ROUTES[path] = handler
        return handler
    return register


def users_of(login_id):
    return [u for u in DATA["users"] if u["login_id"] == login_id]


@route("Login.php")
def login(f):
    users = [u for u in users_of(f.get("login_id")) if u["Password"] == f.get("Password")]
    if not users:
        return {"status": False, "msg": "Invalid login id or password"}
    first = users[0]
    return {"status": True, "msg": "Login successful", "user_type": first["user_type"],
            "user": [u["record"] for u in users], "Branch": DATA["branches"],
            "Rights_Status": first.get("Rights_Status", "0"), "Rights_Type": first.get("Rights_Type", "")}


@route("get_session.php")
def session(f):
    return {"status": "true", "msg": "Session", "Session": DATA["session"]}


@route("Teacher/Get_Teacher_Dashboard.php")
def teacher_dashboard(f):
    if not any(u["record"].get("T_id") == f.get("Teacher_id") for u in DATA["users"]):
        return {"status": False, "msg": "Teacher not found"}
    return {"status": True, "dashboard_data": DATA["dashboards"]["Teacher"]}


@route("Special_Rights/SP_Dashboard.php")
def sp_dashboard(f):
    labels = DATA["dashboards"].get(f.get("Rights_Type"))
    if labels is None:
        return {"status": False, "msg": "Unknown rights type"}
    return {"status": True, "Rights_Type": f.get("Rights_Type"), "dashboard_data": labels}


# ---- account and drawer jobs (J04-J07, J10-J15) ----


# ---- shared dashboard jobs (J16-J27) ----


# ---- student jobs (J28-J37) ----


# ---- teacher jobs, part 1 (J38-J52) ----


# ---- teacher jobs, part 2 (J53-J65) ----


# ---- special-rights and admin jobs (J66-J84) ----


def png(rgb=(96, 125, 139), size=64):
    row = b"\x00" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def fields(self):
        url = urlparse(self.path)
        fields = {k: v[0] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        kind = self.headers.get("Content-Type", "")
        if body and "json" in kind:
            fields.update(json.loads(body))
        elif body and "urlencoded" in kind:
            fields.update({k: v[0] for k, v in parse_qs(body.decode()).items()})
        return url.path, fields

    def reply(self, code, body, kind="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self):
        path, fields = self.fields()
        if path.startswith("/images/"):
            return self.reply(200, png(), "image/png")
        handler = ROUTES.get(path[len("/Api/"):]) if path.startswith("/Api/") else None
        if handler is None:
            return self.reply(404, json.dumps({"status": False, "msg": "No such endpoint"}).encode())
        root = "http://%s/" % self.headers.get("Host")
        self.reply(200, json.dumps(handler(fields)).replace("{root}", root).encode())

    do_GET = do_POST = handle_any


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("http://127.0.0.1:%d/Api/" % server.server_address[1], flush=True)
    server.serve_forever()
