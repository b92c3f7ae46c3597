# Writes src/main/assets/config/font_lib.db, the bundled font list database (one font).
# Run from the repository root: python3 tools/make-font-lib-db.py
import os, sqlite3

db = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "config", "font_lib.db")
if os.path.exists(db):
    os.remove(db)
con = sqlite3.connect(db)
con.execute("CREATE TABLE font (id INTEGER PRIMARY KEY, name TEXT, url TEXT)")
con.execute("INSERT INTO font (name, url) VALUES ('font_1', 'font/font_1.ttf')")
con.commit()
con.close()
