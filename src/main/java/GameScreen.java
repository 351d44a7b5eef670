/**
 * Keeps a level's actors as 19-byte records copied from map data and gives each record a live
 * Actor from a fixed pool of 50 only while the camera is near that record. initActor must run
 * first, because it sizes every per-record array and creates actors 0 and 1. After that,
 * initGameSource, then actionActor and showActor once per frame, build, update and draw actors.
 * The camera follows one actor through cameraScroll, with smoothing, optional X bounds, shake and
 * map-edge clamps, and resetSprite saves or restores a checkpoint of the record bytes.
 */
public class GameScreen {

    /**
     * Top-left corner of the view in world pixels; actor positions are fixed-point values with 8
     * fraction bits, so they are shifted right by 8 before being compared with these.
     */
    static int s_iCameraX = 0;
    static int s_iCameraY = 0;
    static int s_iPoolSize = 50;
    /**
     * Pooled Actor objects that are lent to records by allocSlot; the constructor fills it, and
     * allocSlot needs it filled first.
     */
    static Actor[] actor = new Actor[s_iPoolSize];

    /**
     * For each pool slot, the record index that last took it; -1 marks a slot that has never been
     * taken since a reset.
     */
    static short[] slotOwner = new short[s_iPoolSize];
    static boolean[] slotUsed = new boolean[s_iPoolSize];
    /**
     * Live actor for each record index, or null while that record has no actor; indices 0 and 1
     * and the preloaded types keep their own Actor objects, not pool slots.
     */
    static Actor[] act;
    static Actor actorTemp = new Actor();
    static int s_iActorCount;

    static Anim[] anim;

    /**
     * Working copy of the record bytes; record i starts at s_iPropertyPointer[i], which is i*19.
     */
    static byte[] s_byActorInfo;
    /**
     * Record bytes as first loaded; initGameSource restores the working copy from here.
     */
    static byte[] s_byTempPara;
    /**
     * Checkpoint copy of the record bytes, written and read by resetSprite.
     */
    static byte[] tempPara;
    static int[] s_iPropertyPointer;
    /**
     * Per record, the activation box {minX, minY, maxX, maxY}: 150 pixels around the values read
     * at offsets 7 and 9.
     */
    static int[][] s_iRange;
    /**
     * Remaining shake frames; cameraScroll uses their parity to choose the shake direction.
     */
    static int s_iShakeY, s_iShakeX;

    public GameScreen() {
        int i = 0;
        while (i < s_iPoolSize) {
            actor[i] = new Actor();
            slotOwner[i] = -1;
            slotUsed[i] = false;
            i++;
        }
    }

    /**
     * Takes a pool actor for record i and sets it up from that record's bytes; allocSlot returns
     * null when all 50 slots are busy.
     */
    static Actor createNewSprite(int i) {
        act[i] = allocSlot(i);
        act[i].initProperty(s_byActorInfo, s_iPropertyPointer[i]);

        return act[i];
    }

    /**
     * Hands out the first free pool slot, records i as its owner and clears the actor's data
     * before lending it.
     */
    static Actor allocSlot(int i) {
        for (int j = 0; j < s_iPoolSize; ++j) {
            if (!slotUsed[j]) {
                slotOwner[j] = (short) i;
                slotUsed[j] = true;
                actor[j].initData();
                return actor[j];
            }
        }
        return null;
    }

    /**
     * Drops animation images and every non-preloaded actor above index 1, then marks the whole
     * pool free; actors 0 and 1 and the preloaded ones stay in act.
     */
    public void releaseResource() {
        Actor a2;
        int i, k;
        if (anim != null) {
            i = 0;
            while (i < anim.length) {
                anim[i].m_imgObject = null;
                ++i;
            }

        }
        if (act != null) {
            k = 0;
            while (k < s_iActorCount) {
                a2 = act[k];
                if (a2 != null && k > 1 && a2.m_iPreloaded == 0) {
                    act[k] = null;
                }
                ++k;
            }
        }

        k = 0;
        while (k < s_iPoolSize) {
            slotOwner[k] = -1;
            slotUsed[k] = false;
            ++k;
        }
    }

    /**
     * Rebuilds the level from the loaded records: both copies of the record bytes are restored,
     * existing actors are set up again, records within range of the camera get actors, and the
     * camera jumps straight to the player character.
     */
    public void initGameSource() {
        Actor actck;
        int j;
        for (int i = 0; i < anim.length; i++) {
            anim[i].initPic();
        }
        actorTemp.initData();
        act[0].initData();
        System.arraycopy(s_byTempPara, 0, s_byActorInfo, 0, s_byTempPara.length);
        System.arraycopy(s_byTempPara, 0, tempPara, 0, s_byTempPara.length);
        j = 0;
        while (j < s_iActorCount) {
            actck = act[j];
            if (actck != null) {
                actck.initProperty(s_byActorInfo, s_iPropertyPointer[j]);
            }
            ++j;
        }
        // Done after the property pass, so new sprites are set up only once, by createNewSprite.
        for (j = 0; j < s_iActorCount; j++) {
            if (intoRange(s_iCameraX, s_iCameraY, j) == true && act[j] == null) {
                createNewSprite(j);
            }
        }
        cameraScroll(true, act[Game.s_iChar]);
    }
    public static int[] s_iActorType = new int[s_iPoolSize];

    /**
     * Parses s_iSize bytes of map data into 19-byte records; trailing bytes that do not fill a
     * whole record are ignored, so 100 bytes give 5 records. The parameter is then reused as the
     * running record offset. The result is always 0.
     */
    public int initActor(byte[] byMapTile, int s_iSize) {
        int i;
        s_byTempPara = new byte[s_iSize];
        tempPara = new byte[s_iSize];
        s_byActorInfo = new byte[s_iSize];
        System.arraycopy(byMapTile, 0, s_byActorInfo, 0, s_iSize);
        System.arraycopy(s_byActorInfo, 0, s_byTempPara, 0, s_iSize);
        s_iActorCount = s_iSize / 19;
        s_iPropertyPointer = new int[s_iActorCount];
        s_iRange = new int[s_iActorCount][];
        act = new Actor[s_iActorCount];
        s_iActorType = new int[s_iActorCount];
        s_iSize = 0;
        i = 0;
        while (i < s_iActorCount) {
            s_iPropertyPointer[i] = s_iSize;
            // Records 0 and 1 always get their own Actor; records of type 7, 25, 1, 23 or 30 are
            // marked preloaded, so releaseResource and resetSprite keep them.
            if (i <= 1) {
                act[i] = new Actor();
            } else if (s_byActorInfo[i * 19] == 7 || s_byActorInfo[i * 19] == 25 || s_byActorInfo[i * 19] == 1 || s_byActorInfo[i * 19] == 23 || s_byActorInfo[i * 19] == 30) {
                act[i] = new Actor();
                act[i].m_iPreloaded = 1;

            }
            s_iRange[i] = new int[4];
            s_iRange[i][0] = Game.disposeData(s_byActorInfo, s_iSize + 7) - 150;
            s_iRange[i][1] = Game.disposeData(s_byActorInfo, s_iSize + 9) - 150;
            s_iRange[i][2] = Game.disposeData(s_byActorInfo, s_iSize + 7) + 150;
            s_iRange[i][3] = Game.disposeData(s_byActorInfo, s_iSize + 9) + 150;
            s_iActorType[i] = s_byActorInfo[s_iSize];
            s_iSize = s_iSize + 19;
            ++i;

        }
        return 0;
    }

    /**
     * Draws every actor with flag 3 set, scanning from the highest index down; the listed types
     * are held back and drawn in a second pass, so they appear on top of the rest.
     */
    public void showActor() {
        int i;
        int[] upRender = new int[s_iActorCount];
        int upRenderindex = 0;
        for (i = s_iActorCount - 1; i >= 0; i--) {
            Actor a1 = act[i];
            if (a1 != null && a1.m_bFlag[3]) {
                if ((act[i].m_iType == 15 && act[i].m_iAct == 1) || act[i].m_iType == 11 || (act[i].m_iType == 18 && act[i].m_iAct == 1)
                        || act[i].m_iType == 12 || act[i].m_iType == 13 || act[i].m_iType == 14 || act[i].m_iType == 31) {
                    upRender[upRenderindex] = i;
                    upRenderindex++;
                } else {
                    a1.renderActor(s_iCameraX, s_iCameraY);
                }
            }
        }

        for (i = 0; i < upRenderindex; i++) {
            Actor a1 = act[upRender[i]];
            if (a1 != null) {
                if (a1.m_bFlag[3]) {
                    a1.renderActor(s_iCameraX, s_iCameraY);
                }
            }
        }
        // Restores a full-screen clip after the actors' own drawing.
        Game.g2.setClip(0, 0, Game.Width, Game.Height);
    }

    /**
     * True when the screen rectangle starting at the given camera corner overlaps record i's box;
     * record 28 is always in range. Example: box X 850..1150 with Width 240 and camera X 700
     * overlaps because 940 is at least 850, while camera X 1160 is past 1150 and does not.
     */
    public boolean intoRange(int s_iCameraX, int s_iCameraY, int i) {
        if (i == 28) {
            return true;
        }
        if (s_iCameraX > s_iRange[i][2]
                || s_iCameraY > s_iRange[i][3]
                || s_iCameraX + Game.Width < s_iRange[i][0]
                || s_iCameraY + Game.Height < s_iRange[i][1]) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the highest-index active actor, other than a1, that is of a collidable type and that
     * a1.checkHit reports touching; types 12 and 14 count only when by_BackDoor_ID[1] is 0.
     */
    static Actor getHitActor(Actor a1) {
        for (int pi = s_iActorCount - 1; pi >= 0; pi--) {
            Actor a2 = act[pi];
            if (a2 != null && a2.m_bFlag[3]) {
                if (a2 != a1 && (a2.m_iType <= 2 || (a2.m_iType == 12 && a2.by_BackDoor_ID[1] == 0) || a2.m_iType == 18 || a2.m_iType == 15
                        || (a2.m_iType == 14 && a2.by_BackDoor_ID[1] == 0) || a2.m_iType == 13 || a2.m_iType == 11
                        || a2.m_iType == 31)) {
                    if (a1.checkHit(a2)) {
                        return a2;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs one frame from the highest index down: records entering range get an actor, every
     * existing actor runs gameCore, and the camera then eases toward the actor at
     * Game.cameraPoint.
     */
    public void actionActor() {
        int i = s_iActorCount - 1;
        Actor a1;
        while (i >= 0) {
            a1 = act[i];
            if (intoRange(s_iCameraX, s_iCameraY, i) == true && a1 == null) {
                a1 = createNewSprite(i);
            }
            if (a1 != null) {
                a1.gameCore(s_iCameraX, s_iCameraY);
            }
            --i;
        }
        cameraScroll(false, act[Game.cameraPoint]);
    }

    /**
     * Checks the type bytes of all records, including records with no live actor.
     */
    public static boolean noActorOfType(int Type) {
        for (int index = 0; index < s_iActorCount; index++) {
            if (s_iActorType[index] == Type) {
                return false;
            }
        }
        return true;
    }

    //释放临时工Sprite对象的资源
    public void unloadTmpSprite(int spriteIndex) {
        act[spriteIndex] = null;
        releaseSlot(spriteIndex);
    }

    /**
     * Frees only the first pool slot owned by record k and clears that actor's data.
     */
    static void releaseSlot(int k) {
        for (int i = 0; i < s_iPoolSize; ++i) {
            if (slotOwner[i] == k) {
                slotUsed[i] = false;
                actor[i].initData();
                return;
            }
        }
    }

    /**
     * Turns the remaining camera offset into this frame's step. Offsets no larger than the speed
     * in size are returned unchanged; larger ones lose one speed step, are mapped to 1, 2, 4 or 10
     * pixels and get the speed added back. Example: distance 20 with speed 3 becomes 17, then 4,
     * then 7.
     */
    private static int adjustStep(int distance, int speed) {
        if (Math.abs(distance) > Math.abs(speed)) {
            if (speed != 0 && distance / speed > 0) {
                distance -= speed;
            }
            if (distance > 0) {
                if (distance < 3) {
                    distance = 1;
                } else if (distance < 8) {
                    distance = 2;
                } else if (distance < 32) {
                    distance = 4;
                } else {
                    distance = 10;
                }
                if (speed > 0) {
                    distance += speed;
                }
            } else {
                if (distance > -2) {
                    distance = -1;
                } else if (distance > -8) {
                    distance = -2;
                } else if (distance > -32) {
                    distance = -4;
                } else {
                    distance = -10;
                }
                if (speed < 0) {
                    distance += speed;
                }
            }
        }
        return distance;
    }

    //判断是否存在处于激活状态的Sprite
    static boolean hasActiveActor(Actor pActSpr) {
        for (int pi = s_iActorCount - 1; pi >= 0; pi--) {
            Actor a2 = act[pi];
            if (a2 != null && a2.m_bFlag[3]) {
                return true;
            }
        }
        return false;
    }

    //重设定Sprite Object和初始化
    static void resetSprite(boolean z) {
        if (z) {
            if (actorTemp != null) {
                actorTemp.m_bFlag[3] = false;
            }
            for (int i = 0; i < s_iActorCount; i++) {
                if (act[i] != null) {
                    act[i].reBorn(s_byActorInfo, s_iPropertyPointer[i]);
                }
            }

            System.arraycopy(s_byActorInfo, 0, tempPara, 0, s_byActorInfo.length);
        } else {
            System.arraycopy(tempPara, 0, s_byActorInfo, 0, s_byActorInfo.length);
            for (int i = 0; i < s_iActorCount; i++) {
                if (act[i] != null && i > 1 && act[i].m_iPreloaded == 0) {
                    act[i] = null;
                    releaseSlot(i);
                }
            }
            if (actorTemp != null) {
                actorTemp.m_bFlag[3] = false;
            }
        }
    }

    /**
     * Cx and Cy begin as the move that would centre pActSpr on the screen. Most types from 8 up
     * ignore the actor's camera lead offsets. A snap jumps at once, otherwise adjustStep eases the
     * camera in steps unless the actor holds it.
     */
    static void cameraScroll(boolean snap, Actor pActSpr) {
        int Cx = (pActSpr.Xpos >> 8) - (Game.Width >> 1);
        int Cy = (pActSpr.Ypos >> 8) - (Game.Height >> 1);
        if (pActSpr.m_iType >= 8 && pActSpr.m_iType != 17 && pActSpr.m_iType != 18
                && pActSpr.m_iType != 12 && pActSpr.m_iType != 24 && pActSpr.m_iType != 22) {
            Cx -= s_iCameraX;
            Cy -= s_iCameraY;
        } else {
            Cx += pActSpr.m_iCameraLeadX - s_iCameraX;
            Cy += pActSpr.m_iCameraLeadY - s_iCameraY;
        }
        if (snap == true) {
            Game.s_bPaintBuffer = true;
            s_iCameraX += Cx;
            s_iCameraY += Cy;
        } else {
            if (pActSpr.m_bCameraHold == false) {
                Cx = adjustStep(Cx, pActSpr.Xoffset >> 8);
                Cy = adjustStep(Cy, pActSpr.Yoffset >> 8);

                s_iCameraY += Cy;
                s_iCameraX += Cx;

                // Inside set bounds the camera cannot go below MinCameraX, and the character is
                // pushed back to stay 24 pixels from either screen edge before the upper bound is
                // applied.
                if (CameraControl) {
                    if (s_iCameraX < MinCameraX) {
                        s_iCameraX = MinCameraX;
                    }
                    if (act[Game.s_iChar].Xpos >> 8 < s_iCameraX + 24) {
                        act[Game.s_iChar].Xpos = (s_iCameraX + 24) << 8;
                    } else if (act[Game.s_iChar].Xpos >> 8 > s_iCameraX + Game.Width - 24) {
                        act[Game.s_iChar].Xpos = (s_iCameraX + Game.Width - 24) << 8;
                    }

                    if (s_iCameraX > MaxCameraX) {
                        s_iCameraX = MaxCameraX;
                    }
                }

                // Shake counters are set even by setScreenAction, so the offsets alternate sign: a
                // count of 6 gives minus, plus, minus, plus, minus, plus and ends where it began.
                if (s_iShakeY > 0) {
                    s_iCameraY += s_iShakeY % 2 == 1 ? shakeMoveY : -shakeMoveY;
                    s_iShakeY--;
                }
                if (s_iShakeX > 0) {
                    s_iCameraX += s_iShakeX % 2 == 1 ? shakeMoveX : -shakeMoveX;
                    s_iShakeX--;
                }
            }
        }
        // Map-edge clamps apply in every mode; the character can never go within 16 pixels of the
        // left world edge.
        if (s_iCameraX < 0) {
            s_iCameraX = 0;
        }
        if (act[Game.s_iChar].Xpos >> 8 < 16) {
            act[Game.s_iChar].Xpos = 16 << 8;    //人物左边界不能超出
        }
        if (s_iCameraX > (Game.s_iTileBorderX[0] * Game.s_iTileWidth) - Game.Width) {
            s_iCameraX = (Game.s_iTileBorderX[0]) * Game.s_iTileWidth - Game.Width;
            if (act[Game.s_iChar].Xpos >> 8 > s_iCameraX + Game.Width - 24) {
                act[Game.s_iChar].Xpos = (s_iCameraX + Game.Width - 24) << 8;
            }
        }
        if (s_iCameraY < 0) {
            s_iCameraY = 0;
        }

        if (s_iCameraY > (Game.s_iTileBorderY[0] * Game.s_iTileHeight) - Game.Height) {

            s_iCameraY = (Game.s_iTileBorderY[0]) * Game.s_iTileHeight - Game.Height;
            // A character more than 64 pixels below the map bottom loses a tenth of People entry 2
            // from entry 1 of the chosen 9-entry record; at zero or below the game ends, otherwise
            // the position in Game.oldX and Game.oldY is restored.
            if ((act[Game.s_iChar].Ypos >> 8) - 64 > Game.s_iTileBorderY[0] * Game.s_iTileHeight) {
                Game.People[Game.choosepeople * 9 + 1] -= Game.People[Game.choosepeople * 9 + 2] / 10;
                if (Game.People[Game.choosepeople * 9 + 1] <= 0) {
                    Game.gameOver();
                    // 死亡
                } else {
                    act[Game.s_iChar].Xpos = Game.oldX;
                    act[Game.s_iChar].Ypos = Game.oldY;
                }
            }

        }
        // Tells Game whether the camera moved since the last call.
        if (oldCx == s_iCameraX && oldCy == s_iCameraY) {
            Game.CameraAction = false;
        } else {
            Game.CameraAction = true;
            oldCx = s_iCameraX;
            oldCy = s_iCameraY;
        }
    }
    static boolean CameraControl = false;
    static int shakeMoveX, shakeMoveY;
    static int oldCx, oldCy;
    static int MinCameraX;
    static int MaxCameraX;
    static int MinCameraY;
    static int MaxCameraY;

    //设置镜头范围
    public static void setCameraBound(int x1, int x2) {
        if (x1 == -1 && x2 == -1) {
            MinCameraX = s_iCameraX;
            MaxCameraX = s_iCameraX;
        } else {
            MinCameraX = x1;
            if (MinCameraX < 0) {
                MinCameraX = 0;
            }

            MaxCameraX = x2 - Game.Width;
            if (MaxCameraX > (Game.s_iTileBorderX[0] * Game.s_iTileWidth) - Game.Width) {
                MaxCameraX = (Game.s_iTileBorderX[0]) * Game.s_iTileWidth - Game.Width;
            }
        }

        CameraControl = true;
    }

    //镜头复位
    public static void ResetCameraBound() {
        MinCameraX = 0;
        MaxCameraX = (Game.s_iTileBorderX[0]) * Game.s_iTileWidth - Game.Width;
        MinCameraY = 0;
        MaxCameraY = (Game.s_iTileBorderY[0]) * Game.s_iTileHeight - Game.Height;
        CameraControl = false;
    }

    //执行镜头抖动等
    static void setScreenAction(int shake, int moveX, int moveY) {
        if (shake != 0) {
            shake = shake << 1;
        } else {
            s_iShakeX %= 2;
            s_iShakeY %= 2;
        }
        s_iShakeX = s_iShakeY = shake;
        shakeMoveX = moveX;
        shakeMoveY = moveY;
    }

    /**
     * Returns the first record whose type byte and live actor's m_iAct match, or 0 when none
     * match, which is also a valid index.
     */
    public static int getID(int Type, int m_iAct) {
        for (int iJ = 0; iJ < s_iActorCount; iJ++) {
            if (s_iActorType[iJ] == Type && act[iJ] != null && act[iJ].m_iAct == m_iAct) {
                return iJ;
            }
        }
        return 0;
    }
}
