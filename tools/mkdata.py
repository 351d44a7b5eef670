#!/usr/bin/env python3
"""Writes the game's binary data and placeholder art into src/main/resources/.

Run from anywhere: python3 tools/mkdata.py   (standard library only)

  /anim.bin        33 animations (types 0..32) in the format Anim.readAnimData reads
  /<image>.png     one plain-coloured placeholder per image named in Anim.initPic,
                   sized to hold every tile its animations cut, plus Num, tile,
                   logo, King86, cg and icon
  /map1..24.bin    W, H, facing, start x, start y, W*H tile properties,
                   actor byte count, 19-byte actor records
All 2-byte values are little-endian (low byte first).

Conventions read off Actor.java:
  * An actor's position (Xpos, Ypos) is the bottom-centre of its body: Ypos is
    the lowest row of the feet, so body boxes end at y2 = 0 (CHECK_YPOS_COLLIDE
    and CHECK_45RUN rest the feet on row*16-1).  Falling projectiles and
    effects use their own anchors (noted below).
  * Tile 5 is a slope rising to the right (/), 6 rising to the left (\).  A
    slope climbs one row per column; the top tile of a / sits in the plateau's
    top row, just left of it; under slopes is solid.
  * Door (type 1, action 0): by_BackDoor_ID[0] = gate to load, [1] = facing,
    [2] = start x, [3] = start y (the ceo() door copies them to initPix).
  * Parked actors 1..11 (type 1, action 8): by_BackDoor_ID[0] = index-1, [1] = 0
    (spells pick the last actor of a volley by by_BackDoor_ID[0] == 6 / 5).
    A boss's spell actors follow it: type 1 action 9, [0] = offset from the
    boss (1..6), [1] = 1.
"""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')
Z = (0, 0, 0, 0)            # no box


# ---------------------------------------------------------------- PNG writer
def png(name, w, h, rgb):
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data))
    raw = (b'\0' * (w + 1)) * h                    # filter 0, palette index 0
    with open(os.path.join(OUT, name + '.png'), 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0))
                + chunk(b'PLTE', bytes(rgb)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


# ---------------------------------------------------------------- animations
class Anim:
    def __init__(self, img, tiles):
        self.img, self.tiles, self.frames, self.acts = img, tiles, [], []

    def frame(self, parts, body=Z, atk=Z):
        """parts: (tile, dx, dy) placed at the actor's position; boxes x1,y1,x2,y2."""
        self.frames.append((parts, body, atk))
        return len(self.frames) - 1

    def feet(self, t, atk=Z, dx=0, dy=0, body=None, more=()):
        """Tile t with its bottom-centre on the anchor; body box = the tile."""
        w, h = self.tiles[t][2:]
        b = body if body is not None else (-w // 2, -h, w // 2, 0)
        return self.frame([(t, -w // 2 + dx, -h + 1 + dy)] + list(more), b, atk)

    def mid(self, t, atk=True):
        """Tile t centred on the anchor (projectiles); body (and attack) = the tile."""
        w, h = self.tiles[t][2:]
        b = (-w // 2, -h // 2, w // 2, h // 2)
        return self.frame([(t, -w // 2, -h // 2)], b, b if atk else Z)

    def act(self, seq, xs=0, ys=0, xa=0, ya=0):
        """seq: [(frame, ticks)]; speeds in 1/256 px per frame."""
        self.acts.append((seq, (xs, ys, xa, ya)))

    def pad(self, n, seq):
        while len(self.acts) < n:
            self.act(seq)

    def bytes(self, tid):
        m = -1 if tid in LEFT else 1                 # mirrored: faces left when not flipped
        box = lambda x1, y1, x2, y2: (x1, y1, x2, y2) if m > 0 else (-x2, y1, -x1, y2)
        b = struct.pack('<HH', tid, len(self.tiles)) + b''.join(bytes(t) for t in self.tiles)
        b += struct.pack('<H', len(self.frames))
        for parts, body, atk in self.frames:
            b += bytes([4 * len(parts) + 8, len(parts)])
            for t, dx, dy in parts:
                b += struct.pack('<BBbb', t, 0, dx if m > 0 else -dx - self.tiles[t][2], dy)
            b += struct.pack('<8b', *box(*body), *box(*atk))
        b += struct.pack('<H', len(self.acts))
        for seq, (xs, ys, xa, ya) in self.acts:
            b += bytes([1 + 2 * len(seq) + 1 + 8, len(seq)]) + b''.join(bytes(p) for p in seq) + b'\0'
            b += b''.join(struct.pack('<H', v & 0xFFFF) for v in (m * xs, ys, m * xa, ya))
        return b


A = {}
# Actor's enemies, bosses and group walkers face left unless flipped (Actor.isFacingPlayer,
# hasGroundAhead): their x speeds, boxes and tiles are mirrored when written.
LEFT = (3, 4, 19, 20, 21, 22, 23, 25)


def hero(tid, img):
    """Types 0, 17 (PlayerCountrl) and 24 (story walker): actions 0..20."""
    a = A[tid] = Anim(img, [(0, 0, 16, 40), (0, 0, 16, 24), (0, 0, 40, 16)])
    st, bob, cr, ly = a.feet(0), a.feet(0, dy=-1), a.feet(1), a.feet(2)
    back = a.feet(0, dx=-3)
    if tid == 24:
        a.act([(st, 4)])
        a.act([(st, 3), (bob, 3)], 0x200)
        return
    G = 0x80                                            # gravity
    a.act([(st, 4)])                                    # 0 stand
    a.act([(st, 3), (bob, 3)], 0x300)                   # 1 walk
    a.act([(back, 6)], -0x300, 0, 0, G)                 # 2 hurt, knocked back
    a.act([(cr, 6), (ly, 8)], 0, 0, 0, G)               # 3 dying -> gameOver, 20
    a.act([(bob, 16)], 0x300, -0x900, 0, G)             # 4 jump: rise ~84 px
    a.act([(st, 6)], 0x300, 0, 0, G)                    # 5 apex / start of a fall
    a.act([(st, 4)], 0x300, 0x300, 0, G)                # 6 falling until D_DOWN
    a.act([(cr, 3), (a.feet(1, dy=-1), 3)], 0x180)      # 7 crawl
    a.act([(st, 3), (a.feet(0, dx=2), 3)])              # 8 throw boomerang -> 16
    a.act([(a.feet(0, dy=-2), 4), (st, 4)])             # 9 casting (spells release it)
    a.act([(st, 4)])                                    # 10 (unused)
    a.act([(cr, 4)])                                    # 11 crouch
    a.act([(bob, 14)], 0x300, -0x800, 0, G)             # 12 double jump: rise ~66 px
    a.act([(st, 6)], 0x300, 0, 0, G)                    # 13 apex
    a.act([(st, 4)], 0x300, 0x300, 0, G)                # 14 falling
    a.act([(cr, 2)])                                    # 15 landing -> 0
    a.act([(st, 4)])                                    # 16 waits for the boomerang
    a.act([(cr, 4)])                                    # 17 after the brawl, waits for key 0
    a.act([(ly, 4)], -0x200, -0x400, 0, G)              # 18 knocked down (lands on tile 3)
    a.act([(ly, 4)])                                    # 19 lying, 25 frames
    a.act([(ly, 4)])                                    # 20 dead


hero(0, 'hero')
hero(17, 'nvzhujiao01')
hero(24, 'hero')

# 2: the hero's sword attack, combo 0 -> 1 -> 2 (attack box 2 ticks per swing)
a = A[2] = Anim('hero2', [(0, 0, 16, 40), (16, 16, 32, 8), (16, 0, 8, 40)])
wind, rec = a.feet(0, dx=-2), a.feet(0)
s1 = a.feet(0, atk=(4, -36, 44, -12), more=[(1, 8, -27)])
s2 = a.feet(0, atk=(4, -36, 44, -12), more=[(1, 8, -20)])
s3 = a.feet(0, atk=(0, -60, 40, 0), more=[(2, 12, -39)])
a.act([(wind, 3), (s1, 2), (rec, 2)])
a.act([(wind, 2), (s2, 2), (rec, 2)])
a.act([(wind, 3), (s3, 2), (rec, 3)])
a.pad(24, [(rec, 2)])

# 18: heroine's throw (0 wind-up, 4 waits) and her weapon (1/3 fly, 2 vanish)
a = A[18] = Anim('nvzhujiao02', [(0, 0, 16, 40), (16, 0, 16, 16), (16, 0, 8, 8)])
st, w, gone = a.feet(0), a.mid(1), a.frame([(2, -4, -4)])
a.act([(a.feet(0, dx=-2), 3), (st, 3)])
a.act([(w, 8)], 0x800)
a.act([(gone, 3)])
a.act([(w, 8)], 0x800)
a.act([(st, 4)])

# 1: door (action 0) and invisible helpers (parked spell actors, story triggers)
a = A[1] = Anim('ceo', [(0, 0, 24, 40)])
door, none = a.feet(0), a.frame([])
a.act([(door, 4)])
a.pad(12, [(none, 4)])


def npc(tid, img, dash):
    """3, 4: enemies (Npc_jinzhan) 0 stand/think, 1 walk, 2 attack, 3 die.
    Type 4 attacks from 120 px, so its attack is a dash."""
    a = A[tid] = Anim(img, [(0, 0, 20, 36), (20, 14, 28, 8), (0, 18, 20, 18), (0, 30, 20, 6)])
    st, bob, wind = a.feet(0), a.feet(0, dy=-1), a.feet(0, dx=-2)
    hit = a.feet(0, atk=(6, -32, 44, -8), more=[(1, 10, -25)])
    a.act([(st, 6)])
    a.act([(st, 4), (bob, 4)], 0x100)
    if dash:
        a.act([(wind, 4), (hit, 8), (st, 2)], 0x600)
    else:
        a.act([(wind, 4), (hit, 2), (st, 3)])
    a.act([(a.feet(0, body=Z), 3), (a.feet(2, body=Z), 4), (a.feet(3, body=Z), 5)])


npc(3, 'npc_heitao', False)
npc(4, 'npc_meihua', True)


def breakable(tid, img, w, h):
    """5 plant, 7 stone wall: block the hero until hit, 1 bursts, 2 rubble."""
    a = A[tid] = Anim(img, [(0, 0, w, h), (0, 0, w + 8, h // 2), (0, 0, w, 6)])
    a.act([(a.feet(0), 4)])
    a.act([(a.feet(1, body=Z, dy=-4), 3), (a.feet(1, body=Z), 3)])
    a.act([(a.feet(2, body=Z), 4)])


breakable(5, 'map_zhiwubaozha', 20, 32)
breakable(7, 'map_shiqiang', 24, 64)

# 6: geyser, erupts 6 of every 26 ticks
a = A[6] = Anim('map_penquan', [(0, 0, 16, 64), (0, 56, 16, 8)])
a.act([(a.feet(1), 20), (a.feet(0, atk=(-8, -64, 8, 0), body=(-8, -8, 8, 0)), 6)])
a.pad(6, a.acts[0][0])

# 8: clamp, snaps (1 tick of attack) when the hero stands on it after 30 frames
a = A[8] = Anim('map_kaijia', [(0, 0, 24, 24), (0, 16, 24, 8)])
opn, shut = a.feet(1, body=(-12, -24, 12, 0)), a.feet(0)
a.act([(opn, 4)])
a.act([(a.feet(0, atk=(-12, -24, 12, 0)), 1), (shut, 7)])
a.pad(6, [(opn, 4)])

# 9: ground gear, rolls +2 px (action 1) / -2 px (action 2), hurts on touch
a = A[9] = Anim('map_dichilun', [(0, 0, 24, 24)])
g1, g2 = a.feet(0, atk=(-12, -24, 12, 0)), a.feet(0, atk=(-12, -24, 12, 0), dy=-1)
a.act([(g1, 4)])
a.act([(g1, 2), (g2, 2)], 0x200)
a.act([(g1, 2), (g2, 2)], -0x200)

# 10: swinging axe, anchor on the ground below its pivot
a = A[10] = Anim('map_futoubaidong', [(0, 0, 16, 16)])
arc = []
for x, y in ((-32, -72), (-16, -52), (0, -44), (16, -52), (32, -72), (16, -52), (0, -44), (-16, -52)):
    arc.append((a.frame([(0, x - 8, y)], (-40, -88, 40, 0), (x - 8, y, x + 8, y + 16)), 3))
a.act(arc)

# 16: fire jet, flames 12 of every 36 ticks, low: jump over it
a = A[16] = Anim('map_penhuo', [(0, 0, 8, 16), (8, 4, 40, 8)])
a.act([(a.feet(0), 24), (a.feet(0, atk=(4, -14, 44, -2), more=[(1, 4, -11)]), 12)])


def rain(tid, img, w, h, pat):
    """11 sword rain, 12 light sword, 14 bombs; pat: action by action, i idle,
    f falls from above the screen through tiles (anchor = tip), s strikes at
    camera bottom-30 (attack box on its first 8 ticks only)."""
    a = A[tid] = Anim(img, [(0, 0, w, h), (0, 0, 48, 48)])
    idle, fall = a.feet(0), a.feet(0, atk=Z if tid == 14 else (-w // 2, -h, w // 2, 0))
    boom = a.frame([(1, -24, -47)], (-24, -48, 24, 0), (-24, -72, 24, 0))
    fade = a.frame([(1, -24, -31)], (-24, -32, 24, 0))
    for c in pat:
        if c == 'f':
            a.act([(fall, 4)], 0, 0x1000)
        else:
            a.act([(idle, 4)] if c == 'i' else [(boom, 8), (fade, 8)])


rain(11, 'magic_jianyu', 8, 40, 'ifsfs')
rain(12, 'magic_guangzhijian', 12, 48, 'ifs')
rain(14, 'magic_heitao', 16, 16, 'fs' * 4)

# 13: boomerang, thrown from the hero's chest: 0 out, 1 back
a = A[13] = Anim('huilibiao', [(0, 0, 16, 16)])
f = a.mid(0)
a.act([(f, 10)], 0x700)
a.act([(f, 10)], -0x700)

# 15: level-up on actors 10/11: 0 glow (12 ticks), 1 rising ring that hits around (14)
a = A[15] = Anim('levelup', [(0, 0, 64, 8), (0, 0, 24, 48)])
a.act([(a.frame([(1, -12, -47)]), 4)] * 3)
ring = [a.frame([(0, -32, -8 - 16 * i)], Z, (-60, -80, 60, 8) if i == 0 else Z) for i in range(4)]
a.act([(ring[0], 4), (ring[1], 3), (ring[2], 3), (ring[3], 4)])


def boss(tid, img):
    """19..23: 0 think, 1 walk, 2 attack, 3 cast (spell actors end it), 4 hurt,
    5 (23's thrown blade, on the actor before it)."""
    a = A[tid] = Anim(img, [(0, 0, 32, 56), (32, 20, 32, 12), (32, 20, 16, 12)])
    st, bob, wind = a.feet(0), a.feet(0, dy=-1), a.feet(0, dx=-3)
    hit = a.feet(0, atk=(10, -48, 52, -16), more=[(1, 16, -39)])
    cast = a.feet(0, more=[(1, -16, -70)])
    a.act([(st, 6)])
    a.act([(st, 4), (bob, 4)], 0x180 if tid in (20, 23) else 0x100)
    if tid == 20:
        a.act([(wind, 3), (hit, 6), (wind, 3)], 0x600)   # reach 120: a dash
    else:
        a.act([(wind, 5), (hit, 2), (wind, 4)])
    a.act([(cast, 6), (st, 6)])
    a.act([(a.feet(0, dx=-4), 4)])
    a.act([(a.mid(2), 4)], 0x500)


for t in range(19, 24):
    boss(t, 'boss%d' % (t - 18))


def walker(tid, img, acts):
    """25, 29: story walkers; acts = x speed per action (0 = stand)."""
    a = A[tid] = Anim(img, [(0, 0, 16, 36)])
    st, bob = a.feet(0), a.feet(0, dy=-1)
    for xs in acts:
        a.act([(st, 4)] if xs == 0 else [(st, 3), (bob, 3)], xs)


walker(25, 'npc_pao', [0, 0x180, 0, 0x180, 0x180, 0x180, 0x200, 0x200])
walker(29, 'xiaochoupao', [0, 0x200])

# 26: brawl cloud (the hero while fighting): 0 loops 3 ticks, 1 ends (8 ticks)
a = A[26] = Anim('luandou', [(0, 0, 64, 48)])
c = [a.feet(0, dx=d, dy=e, body=(-24, -40, 24, 0)) for d, e in ((0, 0), (-3, -2), (3, -1))]
a.act([(c[0], 1), (c[1], 1), (c[2], 1)])
a.act([(c[0], 2), (c[1], 2), (c[2], 2), (c[0], 2)])

# 27: story magic, moves backwards (x speed < 0) and turns at x 1200; fast, so that it
# passes x 1290 again (dialog 36) before the hero it knocks down is up (dialog 37)
a = A[27] = Anim('boss3_magic', [(0, 0, 24, 24)])
a.act([(a.feet(0), 4)], -0x800)

# 28: story clown: 0..2 stand, 3 transforms (40 ticks, long enough to be seen)
a = A[28] = Anim('boss5_magic', [(0, 0, 32, 48)])
st = a.feet(0)
a.pad(3, [(st, 4)])
a.act([(st, 10), (a.feet(0, dy=-4), 10), (st, 10), (a.feet(0, dy=-4), 10)])

# 30: elevator.  The hero's feet rest on the anchor (shengjiangti sinks him 10 px
# below the box top); box y -10..16.  0/1/3 wait (10 ticks; 1 and 3 twice),
# 2 down 1.5 px until y > range end, 4 up until y < range begin.
a = A[30] = Anim('shengjiangtai', [(0, 0, 48, 8)])
f = a.frame([(0, -24, 1)], (-24, -10, 24, 16))
for ys in (0, 0, 0x180, 0, -0x180):
    a.act([(f, 10 if ys == 0 else 4)], 0, ys)

# 31: heroine's ice spikes: 2 looks for flat ground (invisible), 0 rises, 1 sinks
a = A[31] = Anim('bingci', [(0, 0, 16, 32), (0, 16, 16, 16)])
a.act([(a.feet(1, body=Z), 3), (a.feet(0, atk=(-8, -32, 8, 0)), 6)])
a.act([(a.feet(1, body=Z), 4)])
a.act([(a.frame([]), 1)])

# 32: items, 0 orb, 1 MP, 2 HP
a = A[32] = Anim('item', [(0, 0, 12, 12), (12, 0, 8, 12), (20, 0, 12, 8)])
for t in range(3):
    a.act([(a.feet(t, body=(-6, -12, 6, 0)), 8), (a.feet(t, dy=-2, body=(-6, -12, 6, 0)), 8)])

# ---------------------------------------------------------------- art
COLOURS = {  # one plain colour per image
    'hero': 0x2060ff, 'hero2': 0x60a0ff, 'ceo': 0x8b5a2b, 'nvzhujiao01': 0xff60c0,
    'nvzhujiao02': 0xff99dd, 'npc_heitao': 0x303030, 'npc_meihua': 0x9a30c0,
    'map_zhiwubaozha': 0x30a030, 'map_penquan': 0x40e0e0, 'map_shiqiang': 0x909090,
    'map_kaijia': 0xa0a040, 'map_dichilun': 0x707050, 'map_futoubaidong': 0xc0c0d0,
    'map_penhuo': 0xff6000, 'magic_jianyu': 0xd0f0ff, 'magic_guangzhijian': 0xffffa0,
    'huilibiao': 0x00ffa0, 'magic_heitao': 0xff2060, 'levelup': 0xffe000,
    'boss1': 0xc00000, 'boss2': 0xe08000, 'boss3': 0x008080, 'boss4': 0x600090,
    'boss5': 0x800000, 'npc_pao': 0xa08060, 'luandou': 0xd0b090, 'boss3_magic': 0x20c0ff,
    'boss5_magic': 0xff80ff, 'xiaochoupao': 0xc0ff40, 'shengjiangtai': 0x604020,
    'bingci': 0xa0e0ff, 'item': 0x00ff00,
    'Num': 0xffff00, 'tile': 0x8c6a3c, 'logo': 0x102040, 'King86': 0xd02020,
    'cg': 0x402010, 'icon': 0x2060ff,
}
SIZES = {'Num': (100, 12), 'tile': (112, 16), 'logo': (240, 320), 'King86': (206, 166),
         'cg': (240, 320), 'icon': (16, 16)}

# ---------------------------------------------------------------- maps
H, GR = 20, 17                 # map height; ground top row (feet at y = 271)
FEET = GR * 16 - 1
PARK = 11                      # actors 1..11 parked for the hero's spells


def rec(t, act=0, fl=8, b0=0, b1=0, x=0, y=FEET, r0=0, r1=0, b2=0, b3=0, hp=100):
    return struct.pack('<BBBBBbbHHHHHH', t, act, fl, hp, 0, b0, b1, x, y, r0, r1, b2, b3)


def head(x=48):
    return [rec(0, x=x)] + [rec(1, 8, b0=i - 1, x=x) for i in range(1, PARK + 1)]


START = {17: 160, 18: 200, 19: 300}     # the hero's start x where not 48 (17, 19: where the walker stops)


def door(nxt):
    return lambda x: rec(1, 0, b0=nxt, b1=0, x=x, b2=START.get(nxt, 48), b3=FEET)


def build(g):
    """Gates 1..16: a run of features, cycled per gate, from start to door."""
    w = 56 + 4 * g
    t = [[0] * w for _ in range(H)]
    for y in range(H):                               # ground, and walls at both ends
        for x in range(w):
            t[y][x] = 3 if y >= GR or x in (0, w - 1) else 0
    recs = head()
    boss = g % 4 == 0
    end = w - (26 if boss else 10)
    feats = ['flat', 'gap', 'trap', 'hill', 'flat', 'plat', 'brk', 'step', 'elev', 'flat', 'trap', 'gap']
    traps = [6, 8, 9, 10, 16]
    x, i, n = 8, g, 0

    def put(xx, yy, v):
        t[yy][xx] = v

    while True:
        f = feats[i % len(feats)]
        size = {'flat': 9, 'gap': 6, 'trap': 7, 'hill': 12, 'plat': 7, 'brk': 6, 'step': 7, 'elev': 11}[f]
        if x + size > end:
            break
        px = x * 16
        if f in ('flat', 'plat'):                    # enemies, kept on their stretch
            for k in range(1 + (g > 4 and f == 'flat')):
                recs.append(rec(3 + (g + n) % 2, x=px + 48 + 64 * k, r0=px + 24, r1=px + size * 16 - 24))
                n += 1
        if f == 'gap':                               # 3-tile hole, platform above it
            for xx in range(x + 1, x + 4):
                for yy in range(GR, H):
                    put(xx, yy, 0)
            for xx in range(x, x + 5):
                put(xx, GR - 4, 4)
        elif f == 'trap':
            tt = traps[(g + i) % len(traps)]
            recs.append(rec(tt, 1 if tt == 9 else 0, x=px + 56))
        elif f == 'hill':                            # / up 3, plateau 4, \ down 3
            for k in range(3):
                put(x + 1 + k, GR - 1 - k, 5)
                put(x + 8 + k, GR - 3 + k, 6)
                for yy in range(GR - k, GR):
                    put(x + 1 + k, yy, 3)
                for yy in range(GR - 2 + k, GR):
                    put(x + 8 + k, yy, 3)
            for xx in range(x + 4, x + 8):
                for yy in range(GR - 3, GR):
                    put(xx, yy, 3)
            recs.append(rec(32, 2, x=px + 96, y=(GR - 3) * 16 - 1))
        elif f == 'plat':                            # jump-through shelf with an item
            for xx in range(x + 1, x + 6):
                put(xx, GR - 4, 4)
            recs.append(rec(32, (g + i) % 3, x=px + 56, y=(GR - 4) * 16 - 1))
        elif f == 'brk':                             # breakable plant / wall
            recs.append(rec(5 if (g + i) % 2 else 7, x=px + 48))
        elif f == 'step':                            # 2-high solid block: jump on it
            for xx in range(x + 2, x + 5):
                for yy in range(GR - 2, GR):
                    put(xx, yy, 3)
        elif f == 'elev':                            # pit + elevator up to a high shelf
            for xx in range(x + 1, x + 5):
                put(xx, GR, 0)
                put(xx, GR + 1, 0)
            top = FEET - 96
            for xx in range(x + 5, x + 10):
                put(xx, (top + 1) // 16, 4)
            recs.append(rec(30, b0=1, x=px + 48, y=FEET, r0=top + 1, r1=FEET - 1))
            recs.append(rec(32, 0, x=px + 120, y=top))
        x += size
        i += 1
    if boss:                                         # flat arena; spells at boss+1..+6
        bx = (end + 14) * 16
        recs.append(rec(18 + g // 4, x=bx, r0=(end + 2) * 16, r1=(w - 6) * 16, b3=g))
        recs += [rec(1, 9, b0=k, b1=1, x=48) for k in range(1, 7)]
    else:                                            # a beaten boss ends the part
        recs.append(door(g + 1)((w - 3) * 16))
    return w, t, recs


def story(g):
    """Gates 17..24: the story's scenes, each actor at the index its script in Actor names.
    Returns the map and the hero's start x; unnamed indexes are inert helpers (type 1, 3)."""
    w = {17: 70, 18: 100, 19: 60, 20: 80, 21: 90, 22: 100, 23: 100, 24: 60}[g]
    t = [[3 if y >= GR or x in (0, w - 1) else 0 for x in range(w)] for y in range(H)]
    sx = START.get(g, 48)
    r = {0: rec(0, fl=0 if g in (17, 19) else 8, x=sx)}
    r.update((i, rec(1, 8, b0=i - 1, x=sx)) for i in range(1, PARK + 1))
    walk = lambda act, b0, b1, x, right: rec(25, act, 9 if right else 8, b0, b1, x)
    say = lambda d, x: rec(1, 6, b0=d, x=x)          # hero passes x: dialog d
    enemy = lambda x, b1=0: rec(3 + x % 2, b1=b1, x=x, r0=x - 60, r1=x + 60)
    if g == 17:                                      # walker passes 150: dialog 0, hero shows
        r.update({12: rec(24, 1, x=100), 13: rec(1, 5, b0=1, b1=2, x=400), 14: enemy(560),
                  15: say(3, 700), 16: enemy(801), 17: rec(32, 2, x=640)})
    elif g == 18:                                    # group walkers: dialog 6, then follow
        r.update({12: walk(4, 0, 1, 700, 0), 13: walk(5, 1, 1, 740, 0),
                  14: rec(1, 4, x=900), 15: rec(1, 4, b1=1, x=1400),   # camera pan and back
                  16: walk(3, 0, 17, 200, 1), 17: enemy(1101), 18: enemy(1200)})
    elif g == 19:                                    # walker: dialog 42; the boss leaves for 21
        r.update({12: rec(29, 1, x=240), 13: rec(19, 1, 9, 1, x=400), 14: say(69, 350),
                  21: rec(21, b3=5, x=620, r0=450, r1=800)})   # near: made at load
    elif g == 20:                                    # the brawl, ending with 28..30 around him
        r.update({13: walk(1, 10, 0, 600, 0), 14: enemy(901), 15: enemy(1000)})
        r.update((i, rec(3, fl=0, b1=9, x=300)) for i in (28, 29, 30))
    elif g == 21:                                    # walkers: dialogs 28, 46; enemies: 48
        r.update({12: walk(3, 0, 15, 150, 1), 14: walk(3, 0, 16, 120, 1),
                  15: walk(1, 0, 20, 200, 1), 16: walk(3, 0, 20, 170, 1),
                  17: enemy(900, 20), 18: enemy(1001, 20),
                  28: rec(1, 4, x=700), 29: rec(1, 4, b1=1, x=1200)})
    elif g == 22:                                    # clouds: the Joker (51, 52), a walker (59, 60)
        r.update({12: rec(26, 1, b1=21, x=420), 13: rec(26, 1, b1=31, x=900),
                  14: say(80, 1200), 15: enemy(1301)})
    elif g == 23:                                    # walker 49, clown, red magic (35, 36, 37)
        r.update({12: rec(1, 3, x=800), 13: rec(28, 3, b0=1, x=820), 14: walk(1, 0, 21, 500, 0),
                  15: say(91, 700), 16: say(35, 1100), 28: rec(27, x=1500)})
    else:                                            # the last boss; 13 throws its blade
        r.update({12: say(99, 300), 13: rec(1, 3, x=700), 14: rec(23, b3=5, x=700, r0=400, r1=900)})
        r.update((15 + k, rec(1, 9, b0=k + 1, b1=1, x=48)) for k in range(6))
    if g not in (19, 24):                            # 19 ends with its boss, 24 with the last
        r[max(r) + 1] = door(g + 1)((w - 3) * 16)
    return w, t, [r.get(i, rec(1, 3, x=16)) for i in range(max(r) + 1)], sx


def main():
    os.makedirs(OUT, exist_ok=True)
    with open(os.path.join(OUT, 'anim.bin'), 'wb') as f:
        for tid in range(33):
            f.write(A[tid].bytes(tid))
    for a in A.values():                             # image = union of its tiles
        w0, h0 = SIZES.get(a.img, (1, 1))
        SIZES[a.img] = (max([w0] + [x + w for x, y, w, h in a.tiles]),
                        max([h0] + [y + h for x, y, w, h in a.tiles]))
    for name, (w, h) in SIZES.items():
        c = COLOURS[name]
        png(name, w, h, (c >> 16, c >> 8 & 255, c & 255))
    for g in range(1, 25):
        w, t, recs, sx = build(g) + (48,) if g <= 16 else story(g)
        assert len(recs) <= 50, (g, len(recs))
        b = struct.pack('<HHBHH', w, H, 0, sx, FEET) + bytes(v for row in t for v in row)
        b += struct.pack('<H', 19 * len(recs)) + b''.join(recs)
        with open(os.path.join(OUT, 'map%d.bin' % g), 'wb') as f:
            f.write(b)


if __name__ == '__main__':
    main()
