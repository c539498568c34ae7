-- The prebuilt database keshangtong.db that DatabaseHelper copies from the assets.
-- The build turns this text into target/assets/keshangtong.db with sqlite3.
-- Column order follows DatabaseHelper's positional reads and values(null,?,...) inserts.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT DEFAULT 'zh_CN');
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, useremail TEXT, userpassword TEXT,
  integral INTEGER, phonenumber TEXT, bindwoo INTEGER, woousername TEXT, woopassword TEXT, woointegral INTEGER,
  nickname TEXT);
CREATE TABLE bindqqweiboinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, useremail TEXT, qqopenid TEXT,
  qqnonce TEXT, qqsignaturemethod TEXT, qqtoken TEXT, qqveritier TEXT, qqtimestamp TEXT);
CREATE TABLE bindsinaweiboinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, useremail TEXT,
  sinatoken TEXT, sinaexprisein TEXT);
CREATE TABLE userextrainfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, extraflag TEXT DEFAULT 'no',
  notcompleteorder INTEGER DEFAULT 0, exchangegift INTEGER DEFAULT 0, currentintegral INTEGER DEFAULT 0,
  reservecount INTEGER DEFAULT 0, cardlevel INTEGER DEFAULT 0, cardnumber TEXT, oldcardnumber TEXT);
CREATE TABLE collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, productid INTEGER, title TEXT, price TEXT,
  content TEXT, update_time TEXT, isonline INTEGER, showprice INTEGER);
CREATE TABLE shopcart (_id INTEGER PRIMARY KEY AUTOINCREMENT, productid INTEGER, title TEXT, price TEXT,
  count INTEGER, content TEXT, hasscan TEXT, update_time TEXT, isonline INTEGER);
CREATE TABLE productdetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, productid INTEGER, name TEXT, state INTEGER,
  current_price TEXT, org_price TEXT, content TEXT, update_time TEXT, showprice INTEGER, show_origin_price INTEGER,
  presentIntegral INTEGER);
CREATE TABLE idtopaths (_id INTEGER PRIMARY KEY AUTOINCREMENT, productid INTEGER, sdcardpath TEXT, picurl TEXT,
  updatetime INTEGER);
CREATE TABLE welcomepage (_id INTEGER PRIMARY KEY AUTOINCREMENT, welcomeid INTEGER, isnew INTEGER, picname TEXT,
  imgDate INTEGER, pic_url TEXT, pics_sdcard_path TEXT);
CREATE TABLE productclassfirst (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, firstclassid INTEGER,
  secondclassid INTEGER, haschild INTEGER, title TEXT, pic_url TEXT, pic_bytes BLOB, pic_sdcard_path TEXT,
  update_time TEXT, imgDate INTEGER, orderBy INTEGER);
CREATE TABLE productclasssecond (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, firstclassid INTEGER,
  secondclassid INTEGER, title TEXT, pic_url TEXT, pic_bytes BLOB, update_time TEXT, orderBy INTEGER);
CREATE TABLE productads (_id INTEGER PRIMARY KEY AUTOINCREMENT, adid INTEGER, title TEXT, pic_url TEXT,
  ad_url TEXT, ad_type INTEGER, update_time TEXT, imgDate INTEGER);
CREATE TABLE membershipcard (_id INTEGER PRIMARY KEY AUTOINCREMENT, cardLevel INTEGER, title TEXT, img_url TEXT,
  pic_sdcard_path TEXT, imgDate INTEGER, content TEXT, topLevel INTEGER);
