#!/usr/bin/env python3
"""Stand-in for the notification-pack server (vendor.example), which cannot be had here.

It makes, for this run, a certificate for vendor.example and a trust store holding it, a pack list
(lines url|icon|name|package|minVersion, as the app reads them), a solid-colour icon and a pack
(an APK made with aapt) per entry, then serves them over HTTPS on 127.0.0.1 only. Pack files go out
in small timed pieces, so a download lasts long enough to show its progress and to be cancelled.
The JVMs that the build starts resolve vendor.example through stubs/packserver/hosts and trust
the run's certificate through target/packserver/truststore.p12 (pom.xml).
  serve.py [--port 443] [--dir target/packserver]   prints "ready" once it listens
"""
import argparse, http.server, os, shutil, ssl, struct, subprocess, time, zlib

HOST = "https://vendor.example"
# file, name, package, version, colour (the app's own package is in the list and is left out)
PACKS = [("blue", "Blue icons", "ccc71.kt.pack.blue", 3, (30, 90, 200)),
         ("green", "Green icons", "ccc71.kt.pack.green", 2, (40, 160, 60)),
         ("own", "Kernel tuner", "ccc71.kt", 1, (200, 60, 40))]


def png(path, rgb, size=48):
    row = b"\0" + bytes(rgb) * size
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as out:
        out.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                  + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


def make(folder):
    shutil.rmtree(folder, ignore_errors=True)
    www = os.path.join(folder, "www", "packs")
    os.makedirs(www)
    key, cert, store = (os.path.join(folder, n) for n in ("key.pem", "cert.pem", "truststore.p12"))
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj", "/CN=vendor.example",
                    "-addext", "subjectAltName=DNS:vendor.example", "-keyout", key, "-out", cert], check=True, capture_output=True)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "packserver", "-file", cert, "-keystore", store,
                    "-storetype", "PKCS12", "-storepass", "packserver"], check=True, capture_output=True)
    lines = []
    for file, name, package, version, rgb in PACKS:
        png(os.path.join(www, file + ".png"), rgb)
        src = os.path.join(folder, "src", file)
        os.makedirs(os.path.join(src, "assets"))
        with open(os.path.join(src, "AndroidManifest.xml"), "w") as out:
            out.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" '
                      'android:versionCode="%d"><application android:label="%s"/></manifest>\n' % (package, version, name))
        with open(os.path.join(src, "assets", "icons.bin"), "wb") as out:
            out.write(os.urandom(256 * 1024))
        subprocess.run(["aapt", "package", "-f", "-0", "bin", "-M", os.path.join(src, "AndroidManifest.xml"), "-A", os.path.join(src, "assets"),
                        "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", os.path.join(www, file + ".apk")], check=True, capture_output=True)
        lines.append("%s/packs/%s.apk|%s/packs/%s.png|%s|%s|%d" % (HOST, file, HOST, file, name, package, version))
    with open(os.path.join(folder, "www", "notifications_list.txt"), "w") as out:
        out.write("\r\n".join(lines) + "\r\n")
    return cert, key


class Handler(http.server.SimpleHTTPRequestHandler):
    def copyfile(self, source, outputfile):
        paced = self.path.endswith(".apk")
        try:
            while True:
                piece = source.read(4096)
                if not piece:
                    break
                outputfile.write(piece)
                if paced:
                    time.sleep(0.01)
        except (BrokenPipeError, ConnectionResetError, ssl.SSLError):
            pass

    def log_message(self, *args):
        pass


def main():
    root = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=443)
    parser.add_argument("--dir", default=os.path.join(root, "target", "packserver"))
    args = parser.parse_args()
    cert, key = make(args.dir)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    handler = lambda *a: Handler(*a, directory=os.path.join(args.dir, "www"))
    server = http.server.ThreadingHTTPServer(("127.0.0.1", args.port), handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("ready", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
