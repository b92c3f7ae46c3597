# Writes stubs/server-data/, the folder local.LocalFileServer serves in place of the app's content servers.
# Run once from the repository root: python3 stubs/make-server-data.py
import json, os, shutil, sqlite3, struct, zipfile, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "server-data")


def png(w, h, rgb):
    """A solid-colour PNG."""
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def write(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data.encode("utf-8") if isinstance(data, str) else data)


def write_zip(path, entries):
    full = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with zipfile.ZipFile(full, "w", zipfile.ZIP_DEFLATED) as z:
        for name, data in entries:
            info = zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0))
            z.writestr(info, data)


if os.path.isdir(OUT):
    shutil.rmtree(OUT)

# S3: app version gate, only the first item is read.
write("app_update.xml", '<?xml version="1.0" encoding="utf-8"?>\n<items>\n    <item app_version="126"/>\n</items>\n')

# The app wall: its config (AppWallManager stores it through AdPreferences) and an empty gift list.
write("appwall/appgiftconfig.xml", '<?xml version="1.0" encoding="utf-8"?>\n<config>\n    <cur_ver>1</cur_ver>\n'
      '    <Interval>1</Interval>\n    <SubInterval>12</SubInterval>\n    <dialog_style>0</dialog_style>\n'
      '    <reopen_dialog_interval>40000</reopen_dialog_interval>\n    <dialog_interval>2</dialog_interval>\n'
      '    <max_click_count>5</max_click_count>\n'
      '    <ad_num classify="main" main="5" extra="3" banner="0" interstitial_enable="1"/>\n</config>\n')
write("appwall/gift_list.json", "[]\n")

# S2: sticker catalogue version (interval in hours) and catalogue: a group, and the "sticker" group the camera home samples.
write("camera_sweet_makeup_version_v3.json", json.dumps({"code": "101", "interval": "24", "minAppVersion": "0"}) + "\n")
write("camera_sweet_makeup_config_v3.xml",
      '<?xml version="1.0" encoding="utf-8"?>\n'
      '<root server="https://cdn.example/" bundlePath="sticker/bundle/" imagePath="sticker/image/" type="sticker">\n'
      '    <group name="basic" viewType="none">\n'
      '        <item name="sticker_red" movement="1" screen="any"/>\n'
      '        <item name="sticker_blue" type="mesh" screen="full"/>\n'
      '    </group>\n'
      '    <group name="sticker" viewType="sticker">\n'
      '        <item name="sticker_green" screen="any"/>\n'
      '        <item name="sticker_yellow" screen="any"/>\n'
      '        <item name="sticker_purple" screen="any"/>\n'
      '        <item name="sticker_orange" screen="any"/>\n'
      '    </group>\n'
      '</root>\n')
for name, rgb in (("sticker_red", (220, 40, 40)), ("sticker_blue", (40, 80, 220)), ("sticker_green", (40, 170, 60)),
                  ("sticker_yellow", (240, 200, 30)), ("sticker_purple", (140, 60, 190)), ("sticker_orange", (245, 130, 30))):
    write("sticker/image/" + name, png(16, 16, rgb))
    write("sticker/bundle/" + name + ".bundle", ("bundle " + name + "\n").encode())

# Style looks (app.beauty.MakeupData): a thumbnail at imageBaseUrl + key each, and the look bundle that a sticker look
# downloads from baseUrl + key + ".bundle".
looks = ("diadiatu dongling guofeng hunxue jianling nuandong hongfeng rose shaonv ziyun yanshimao renyu chuqiu qianzhihe"
         " chaomo chuju gangfeng").split() + ["mkp_%04d" % i for i in range(1, 18)]
for i, key in enumerate(looks + ["xinggan", "tianmei", "linjia", "oumei", "wumei"]):
    write("image_r5/cosmetic/" + key, png(16, 16, (230 - 4 * i, 90 + 3 * i, 140)))
for key in looks:
    write("cosmetic/" + key + ".bundle", ("bundle " + key + "\n").encode())

# S4: watermark catalogue version and list, as in the bundled assets but newer.
write("watermark/camera_sweet_makeup_version_v1.json", json.dumps({"code": "101", "interval": "24", "minAppVersion": "0"}) + "\n")
write("watermark/camera_sweet_makeup_version_v1.xml",
      '<?xml version="1.0" encoding="utf-8"?>\n'
      '<root server="https://assets.example/watermark/">\n'
      '    <group name="basic">\n'
      '        <watermark id="1"/>\n'
      '    </group>\n'
      '</root>\n')
# The watermark's thumbnail and zip (zip/mark<id>.zip holds mark<id>/layout.xml): a time text at the top left.
write("watermark/image_r22/thumb1", png(8, 8, (255, 200, 0)))
write_zip("watermark/zip/mark1.zip", [("mark1/", b""), ("mark1/layout.xml",
          '<?xml version="1.0" encoding="utf-8"?>\n<layout>\n'
          '    <TextView id="1" layout_params="width:-2;height:-2;topToTop:0;startToStart:0" pattern="yyyy-MM-dd HH:mm" format="date"/>\n'
          '</layout>\n')])

# S1: editor resources. Version files are "<code>&<interval ms>".
write("config/resource_version_editor_lib.txt", "2&600000\n")
write("config/decorate_version.txt", "2&600000\n")
write("config/template_new_version_editor_lib.txt", "2&600000\n")
write("config/font_lib_version.txt", "2&600000\n")


def group(name, kind, rgb):
    base = "resource/%s/%s/" % (kind, name)
    write(base + "group.png", png(32, 32, rgb))
    write(base + "preview.png", png(64, 32, rgb))
    write(base + "1.png", png(64, 64, rgb))
    write(base + "2.png", png(64, 64, tuple(255 - c for c in rgb)))
    return {"group_name": name, "group_bg_url": base + "group.png", "preview_bg_url": base + "preview.png",
            "preview_d_bg_url": base + "preview.png", "light": 0, "previewRatio": 2.0,
            "uploadTime": 1577836800000, "dataList": [{"url": base + "1.png"}, {"url": base + "2.png"}]}


write("config/resource_editor_lib.json", json.dumps(
    {"backgrounds": [group("plain", "background", (240, 200, 160)), group("sky", "background", (120, 180, 240))],
     "stickers": [group("dots", "sticker", (90, 160, 90))]}, indent=1) + "\n")
write("config/decorate.json", json.dumps({"decorates": [group("stars", "decorate", (250, 220, 60))]}, indent=1) + "\n")

# One 4:3 template of each category the camera home's template row draws from: a zip with its background and a preview.
templates = []
for i, kind in enumerate(("Story", "Frame", "Life", "Love", "Birthday", "Family", "Fashion", "Travel", "Baby", "Valentine"), 1):
    write_zip("template/template_%d.zip" % i, [("template_%d/" % i, b""), ("template_%d/bg.png" % i, png(90, 120, (200, 200, 230)))])
    write("template/template_%d.png" % i, png(45, 60, (200, 200, 230)))
    templates.append({"template": "template/template_%d.zip" % i, "preview": "template/template_%d.png" % i,
                      "width": 900, "height": 1200, "type": kind})
write("config/template_new_editor_lib.json", json.dumps({"templates": templates}, indent=1) + "\n")

# One resource zip: a frame.
write_zip("resource/frame/frame_1.zip", [("frame_1/", b""), ("frame_1/frame.png", png(64, 64, (30, 30, 30)))])
write("resource/frame/frame_1.png", png(32, 32, (30, 30, 30)))
write("config/frame.json", json.dumps(
    {"types": [{"type": "basic"}],
     "frames": [{"type": "basic", "preview": "resource/frame/frame_1.png", "frame": "resource/frame/frame_1.zip"}]},
    indent=1) + "\n")

# Lookup images of the downloadable filters (DownloadConfig.FILTER_NAMES).
for i in range(5):
    write("filter/filter_%d.png" % i, png(8, 8, (128, 128, 128)))

# One font and the font list database that names it.
font_src = "/usr/share/fonts/truetype/dejavu/DejaVuSansMono-Oblique.ttf"
with open(font_src, "rb") as f:
    font_data = f.read()
write("font/font_1.ttf", font_data)
write("font/font_1.png", png(48, 16, (20, 20, 20)))
write_zip("font/font_1.zip", [("font_1.ttf", font_data), ("preview", png(48, 16, (20, 20, 20)))])
db = os.path.join(OUT, "config/font_lib.db")
con = sqlite3.connect(db)
con.execute("CREATE TABLE font (id INTEGER PRIMARY KEY, name TEXT, url TEXT)")
con.execute("INSERT INTO font (name, url) VALUES ('font_1', 'font/font_1.zip')")
con.commit()
con.close()

print("wrote", OUT)
