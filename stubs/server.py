#!/usr/bin/env python3
# Stand-in for the civic portal server, which can't be had here: serves the app's API on 127.0.0.1
# from complaints.json and upload/ beside it, and prints on its console the SMS it would send.
# Usage: python3 stubs/server.py PORT
import json, os, random, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'complaints.json')) as f:
    COMPLAINTS = json.load(f)


class Portal(BaseHTTPRequestHandler):
    def answer(self, body, content_type='application/json', code=200):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = self.path.split('?')[0].lstrip('/')
        image = os.path.join(HERE, 'upload', os.path.basename(path))
        if path == 'statusapi.php':
            data = [{key: c[key] for key in ('image', 'issue_category', 'date', 'status')} for c in COMPLAINTS]
            self.answer({'status': 'true', 'data': data} if data else {'status': 'false', 'message': 'No complaints yet'})
        elif path.startswith('upload/') and os.path.isfile(image):
            with open(image, 'rb') as f:
                self.answer(f.read(), 'image/png')
        else:
            self.answer({'error': True, 'message': 'Not found'}, code=404)

    def do_POST(self):
        path, _, query = self.path.partition('?')
        form = parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode())
        phone = form.get('phone', [''])[0].strip()
        if path == '/userstatusapiwithuser.php':
            self.answer([c for c in COMPLAINTS if c['phone'] == phone])
        elif path == '/Api.php' and parse_qs(query).get('apicall') == ['otpsignup']:
            if not phone:
                self.answer({'error': True, 'message': 'Please enter phone number'})
                return
            otp = '%04d' % random.randint(0, 9999)
            print('SMS to %s: your anseva311 OTP is %s' % (phone, otp), flush=True)
            self.answer({'error': False, 'otp': otp})
        else:
            self.answer({'error': True, 'message': 'Not found'}, code=404)


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Portal).serve_forever()
