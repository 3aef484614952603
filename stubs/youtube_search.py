# Stand-in for the YouTube Data API v3 search, which can't be reached here.
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlparse, parse_qs

VIDEOS = {"crane1": "Origami Crane", "frog2": "Origami Jumping Frog", "boat3": "Easy Origami Boat",
          "lily4": "Origami Lily", "star5": "Origami Star", "box6": "Origami Box", "heart7": "Origami Heart",
          "plane8": "Paper Plane", "fox9": "Origami Fox"}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/thumbnail.png":
            body = open(__file__.replace("youtube_search.py", "thumbnail.png"), "rb").read()
        else:
            words = parse_qs(url.query).get("q", [""])[0].lower().split()
            thumbnail = {"default": {"url": "http://%s/thumbnail.png" % self.headers["Host"]}}
            body = json.dumps({"items": [{"id": {"videoId": i}, "snippet": {"title": t, "thumbnails": thumbnail}}
                                         for i, t in VIDEOS.items() if all(w in t.lower() for w in words)]}).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
print("http://127.0.0.1:%d" % server.server_port, flush=True)
server.serve_forever()
