/**
 * Holds one game object (player character, enemy, hazard, spell effect, pick-up or scripted
 * trigger) and runs it one tick at a time. gameCore first applies the per-tick displacement
 * against the tile map through moveControl, then picks a behaviour method by m_iType; renderActor
 * draws the object and steps its animation through nextFrame. Positions and speeds are fixed point
 * with 8 fraction bits, so pixels are read with >>8 and stored with <<8. Objects share the
 * GameScreen.act array and work together by slot index: a caster turns nearby slots (m_ID+1,
 * m_ID-1…) into effects with ActorQie, and many behaviours read or drive the current player
 * GameScreen.act[Game.s_iChar] or slot 0. Each change of action must go through objectRemodel so
 * that frame, boxes and speeds are reloaded from Anim; the player's combat values live in
 * Game.People and enemy values in Allshuxing.
 */
public class Actor
{
	/**
	 * Animation tables for the current type. ActorQie replaces it from GameScreen.anim, and
	 * objectRemodel, nextFrame and both box getters read frames, delays, speeds and boxes from it,
	 * so it must be set before any of them runs.
	 */
	Anim anim;					// 动画

	/**
	 * Fixed point with 8 fraction bits: Xpos>>8 is the pixel X, so 7168 stands for 28 px.
	 */
	public int Xpos;		// 位置
	public int Ypos;	
	/**
	 * Displacement moveControl applies each tick, in the same fixed point; objectRemodel loads it
	 * from anim.moveInfo and mirrors it by the flip flags.
	 */
	public int Xoffset, Yoffset;
	public int m_iFrame;			// 动画帧号
	public byte m_byDelay;			// 延时
	/**
	 * Index 0 is the horizontal flip used for drawing and for mirroring boxes and speeds, index 1
	 * the vertical flip, and index 3 the active flag: gameCore skips an actor whose m_bFlag[3] is
	 * false, which is how effects and scripted objects take themselves out.
	 */
	public boolean[] m_bFlag = new boolean[4];	// 运动状态
	/**
	 * Current action index into the Anim tables; -1 hides the actor (see objectRemodel).
	 */
	public int m_iAct = 1;			// 动作状态
	public int m_iAct1 = 0;
	/**
	 * Frame position inside the current action; nextFrame advances it and wraps or holds it at
	 * anim.inspectInfo[m_iAct].
	 */
	public int m_iActCode;			// 动作计数器
	public int   m_iType;			// 演员类型
	/**
	 * Attack box filled by determinantRange: left, top, right, bottom in pixels relative to the
	 * position.
	 */
	public int m_deterRange[] = new int[4];
	/**
	 * Body box filled by getProParameter in the same layout, used for tile collision, culling,
	 * pushing and being hit.
	 */
	public int[] m_byProperty = new int[4];		// 判定范围
	public int m_dieCount;
	public byte m_byToggle[] = new byte[4];
	/**
	 * Per-object values: the first two come from single record bytes and the last two from 16-bit
	 * record fields, and behaviours reuse them as script stage, counters, combo count and markers.
	 */
	public int by_BackDoor_ID[] = new int[4];
	/**
	 * Per-tick acceleration that gameCore adds to Xoffset/Yoffset after moveControl, so a change
	 * of speed shows on the next tick.
	 */
	public int Xoffset_Jump,Yoffset_Jump;	// 跳起时的位移
	public boolean JumpMove=false;	
	public int Jump_Count=1;
	public int m_iDigitalY;
	public int m_iCounter;		// 计数器
	public int m_iFreeTime;			// 空闲时间
	public boolean m_bAnim;		    // 动画停在最后一帧
	public boolean m_bAnimEndFlag;	// 动画结束
	public boolean m_bTransform;	// 变身标志
	public int m_iHP;			// HP值
	public int m_iInvincibleTime;	// 无敌时间
	/**
	 * Horizontal camera lead: ±44 from the flip flag on load and in ActorQie, negated by
	 * objectReversal.
	 */
	public int m_iCameraLeadX = 44;
	public int m_iCameraLeadY = -34;
	public int m_iPreloaded;
	public boolean isDown = false;
	public boolean m_bCameraHold = false;
	public final byte[] m_byFrame = {10,10,6,1};
	/**
	 * Slot of the lift the player stands in, written by shengjiangti, 0 when none; while it is
	 * non-zero PlayerControl does not switch from idle or walking to the fall action, and action 6
	 * does not land.
	 */
	public int Indoor;
	/**
	 * Attack press buffered while an attack plays; it is used when the animation ends to chain
	 * into the next attack.
	 */
	public boolean doubleAttack;
	public Actor actorX;


	/**
	 * The type is set after initData because initData clears it to 0.
	 */
	public void initDataX(int t) {
		initData();
		m_iType=t;
	}
	/**
	 * Clears the actor to an empty state: action -1 and all flags false, so gameCore skips it
	 * until initProperty or ActorQie gives it a type again.
	 */
	public void initData()
	{
		anim = null;
		Xpos = 0; 
		Ypos = 0;	
		Xoffset = 0; Yoffset = 0;
		Xoffset_Jump = 0;	Yoffset_Jump = 0;
		m_iCounter = 0;
		for(int i=0 ; i<4 ; i++)
		{
			m_bFlag[i] = false;
			m_byProperty[i] = 0;
			m_deterRange[i] = 0;
		}
		m_iFrame = 0;
		m_byDelay = 0;
		m_iAct = -1;
		m_iAct1 = 0;
		m_iActCode = 0;
		m_iType = 0;
		m_bTransform = false;
		m_iKeyIndex = -1;
		m_iFreeTime = 0;
		m_bAnim = false;
		m_bAnimEndFlag = false;
		m_iInvincibleTime = 0;
	}

	boolean moveType =false;
	public int m_ID;
	/**
	 * Loads the actor from one 19-byte level record at offset h: seven single bytes (type, action,
	 * flip bits, HP, die count, two ids) and then six 16-bit values read with Game.disposeData (X,
	 * Y, patrol start, patrol end, two more ids). m_ID is the record index, so the record at
	 * offset 38 fills slot 2.
	 */
	public void initProperty(byte[] dat,int h)
	{
		
		m_ID = h/19;
		m_iType = dat[h++];	// 类型
		anim = GameScreen.anim[m_iType];

		m_iAct = dat[h++]; 	// 初始动作
		byte z1 = dat[h++]; 	// 初始方向
		// Bits 0 to 3 of the direction byte become flags 0 to 3; for example 9 sets the flip flag
		// and the active flag.
		m_bFlag[0] = (z1&1) != 0;
		m_bFlag[1] = (z1&2) != 0;
		m_bFlag[2] = (z1&4) != 0;
		m_bFlag[3] = (z1&8) != 0;

		m_iCameraLeadX = m_bFlag[0]?-44:44;		
		// Masked so the byte reads as 0..255 rather than a negative number.
		m_iHP = dat[h++]&0xFF;
		m_dieCount = dat[h++]; 	
		by_BackDoor_ID[0] = dat[h++];  		
		by_BackDoor_ID[1] = dat[h++]; 		

		Xpos = Game.disposeData(dat,h)<<8; 			
		h += 2;
		Ypos = Game.disposeData(dat,h)<<8; 				
		h += 2;
		initBeginX = Game.disposeData(dat, h)<<8;
		h += 2;
		initEndX = Game.disposeData(dat, h)<<8;
		h += 2;
		by_BackDoor_ID[2] = Game.disposeData(dat, h);			
		h += 2;
		by_BackDoor_ID[3] = Game.disposeData(dat, h);
		h += 2;
		for(int i=0;i<showHp.length;i++)
		{
			showHp[i] = 0;
		}
		// Slot 0 takes position and flip from Game.initPix instead of the record; the door trigger
		// in ceo fills initPix before a room change.
		if(m_ID == 0)
		{
			Xpos = Game.initPix[1]<<8;
			Ypos = Game.initPix[2]<<8;
			m_bFlag[0] = Game.initPix[0]!=0;

			// Only choosepeople 2 turns the type-0 player into type 17; the other choices re-enter
			// type 0 with state 0, which still loads the images through ActorQie.
			if(m_iType==0)
			{
				if(Game.choosepeople == 0)
				{
					ActorQie(0,0,false);
				}
				else if(Game.choosepeople == 1)
				{
					ActorQie(0,0,false);
				}
				else if(Game.choosepeople == 2)
				{
					ActorQie(17,0,false);
				}

			}
			
			System.out.println("Xpos = "+ (Xpos>>8) +","+ m_iType);
		}

		if(m_iType==2)
		{
			m_iHP = 10;
		}
		if(m_iType==3)
		{
			m_iHP = 10;
		}
		if(m_iType==4)
		{
			m_iHP = 10;
		}

		for(int i=0;i<showHp.length;i++)
		{
			showHp[i] = 0;
		}
		// Types 19 to 23 scale with the type: type 21 gets health 15000 and power 510; defence is
		// 8+4*(L-1)+L, so level 3 gives 19. On gate 24, type 23 starts with 2000 health.
		if(m_iType>18&&m_iType<24)
		{
			Allshuxing[0] = by_BackDoor_ID[3];	//等级
			Allshuxing[1] = 5000*(m_iType-18);	//血

			Allshuxing[2] = 170*(m_iType-18);	//攻击力

			Allshuxing[3] =  8+4*(Allshuxing[0]-1)+Allshuxing[0];

			if(m_iType ==23&&Game.gate == 24)
			{
				Allshuxing[1] = 2000;
			}
			System.out.println("升级没");
		}
		showHit = false;
		// Types 2 to 4 draw their level from the gate: gate 17 gives 1, gates up to 16 give gate*3
		// plus 0..3 (absolute remainder by 4), and any other gate or a result of 0 becomes 1.
		// Level 15 gives health 340, power 160 and defence 79.
		if(m_iType == 2||m_iType==3||m_iType==4)
		{
			int le = 0;
			if(Game.gate == 17)
			{
				le = 1;
			}
			if(Game.gate<=16)
			{
				le = Game.gate*3+Math.abs(Game.random.nextInt()%4);
			}
			if(le==0)
			{
				le = 1;
			}
				by_BackDoor_ID[3] = le;	//等级
				Allshuxing[0] = by_BackDoor_ID[3];
				Allshuxing[1] = 60+20*(Allshuxing[0]-1);
				Allshuxing[2] =19+9*(Allshuxing[0]-1)+Allshuxing[0];
				Allshuxing[3] =8+4*(Allshuxing[0]-1)+Allshuxing[0];
		}
		// Applies the recorded start action so frame, boxes and speeds come from anim.
		objectRemodel(m_iAct, 1);
	}	

	
	/**
	 * Writes the flip flags back into the record's direction byte at offset h+2, packing flags 0
	 * to 3 into bits 0 to 3 as initProperty unpacks them; the other bytes are left as they are.
	 */
	public void reBorn(byte[] dat,int h)
	{
		h++;			// 类型
		h++;			// 初始动作
		byte z1 = 0; 	// 初始方向
		if(m_bFlag[0])	z1 ++;
		if(m_bFlag[1])	z1 +=2;
		if(m_bFlag[2])	z1 +=4;
		if(m_bFlag[3])	z1 +=8;
		dat[h++] = z1;
	}


	/**
	 * Draws at the pixel position minus the scroll offset. Types above 0 other than 4, 11 and 12
	 * are skipped when intoRange finds them off screen, so they neither draw nor animate.
	 */
	public void renderActor(int xOff, int yOff)
	{
		if (m_iType>0&&m_iType!=4&&m_iType!=11&&m_iType!=12
				&& !intoRange(this))return;

		int x = (Xpos>>8) - xOff;
		int y = (Ypos>>8) - yOff;
		anim.renderSprite(x, y, m_bFlag[0], m_bFlag[1], m_iFrame,m_ID);

		// Floating damage numbers are drawn for every type but 1, 11 and 12.
		if(m_iType != 1&&m_iType!=12&&m_iType!=11)
		{
			showNum();
		}
		// Animation advances only in the main game state outside movies; while Game.Pm is set it
		// still runs on gates 20 and 22.
		if(Game.s_iGAME_STATE==Game.GAMEMAIN&&!Game.s_bMoive&&!Game.Pm)
		{
			nextFrame(false);
		}	
		else if(Game.Pm&&(Game.gate == 22||Game.gate==20)&&!Game.s_bMoive&&Game.s_iGAME_STATE==Game.GAMEMAIN)
		{

			nextFrame(false); 
		}	

	}

	/**
	 * Advances the animation one tick and returns the frame, or -1 when hidden (frame -1) or
	 * paused (negative delay from resetAnim). With a delay of 3 the counter reads 1, 2, 3 and the
	 * third call changes the frame; bfast changes it on every call. At the end of the action the
	 * position wraps to 0, or stays on the last frame when m_bAnim is set, and m_bAnimEndFlag is
	 * raised either way.
	 */
	int nextFrame(boolean bfast)									// 更换帧
	{
		if (m_iFrame == -1) return -1;								// 隐藏状态
		if (m_byDelay < 0) return -1;									// 动画暂停

		if (!bfast)										// 正常速度
		{
			m_byDelay++;										// 增加时钟
			if (m_byDelay < anim.getAnimDelay(m_iAct, m_iActCode))							// 还未到规定延时
				return m_iFrame;								// 保持原帧
		}

		m_iActCode++;								// 动画帧
		if (m_iActCode >= anim.inspectInfo[m_iAct])	// 到达动画结尾
		{
			if(m_bAnim)m_iActCode--;						// 停在最后一帧
			else	m_iActCode = 0;
			m_bAnimEndFlag = true;		// 动画结束标志
		}

		// Masked to 0..255 because the frame tables may hold values above 127.
		m_iFrame = anim.getAnimFrame(m_iAct, m_iActCode) & 0xFF;	// 设置帧号

		m_byDelay = 0;

		return m_iFrame;
	}
	/**
	 * Maps 0 to action 0, 1 to 5 and any other value to 12.
	 */
	public int getRobotAct(int Objectism)
	{								//判定人物
		if(Objectism==0)
		{
			return  0;
		}
		if(Objectism==1)
		{
			return  5;
		}
		return  12;
	}

	public boolean checkAnimEnd() 
	{ 
		return m_bAnimEndFlag; 
	}

	/**
	 * True once the frame position is within actCode frames of the end: with 6 frames and actCode
	 * 2 it holds from position 4 on.
	 */
	public boolean checkAnimEnd(int actCode) 
	{ 
		return m_iActCode >= anim.inspectInfo[m_iAct]-actCode; 
	}

	/**
	 * Maps 0 to 1 (also resetting m_iKeyIndex to -1), 1 to 14 and any other value to 4.
	 */
	public int getRobotAct1(int Objectism)
	{
		if(Objectism==0)
		{
			m_iKeyIndex=-1;
			return  1;
		}
		if(Objectism==1)
		{
			return  14;
		}
		return  4;
	}
	/**
	 * Counts idle ticks in the enemy AI (after 7 the enemy starts walking) and walking ticks for
	 * the player; initData sets it to -1.
	 */
	public int m_iKeyIndex;
	public long m_lKeyDelay1, m_lKeyDelay2;
	/**
	 * Faces the actor from the held direction key (left sets the flip flag and a camera lead of
	 * -RX, right clears it and uses RX), clears m_iCounter and starts objectAct with its speeds;
	 * with no direction key only the counter and action change.
	 */
	public void turnAround(int objectAct,int RX)
	{
		int keyCode = Game.s_iKeyBuffer;
		if((keyCode & Game.KEY_LEFT) !=0)
		{	// 左键
			m_bFlag[0] = true;
			m_iCameraLeadX = -RX;
		}
		else if((keyCode & Game.KEY_RIGHT)!=0)
		{	// 右键
			m_iCameraLeadX = RX;
			m_bFlag[0] = false;
		}
		m_iCounter = 0; 												
		objectRemodel(objectAct, 1);
	}

	/**
	 * Runs type 18, which PlayerControl gives the type-17 hero when it attacks. Action 0 is the
	 * strike; actions 1 and 3 are the pieces it places in the following slots; action 2 is a piece
	 * that has finished.
	 */
	public void nvzhujiao_act()
	{   

		switch (m_iAct)
		{
		case 0:

			// A second press more than 4 ticks into the strike is buffered in doubleAttack and the
			// tick counter restarts.
			if(checkAttackKey(true)&&m_iCounter>4)
			{
				doubleAttack = true;
				m_iCounter = 0;
			}
			m_iCounter++;
			if(checkAnimEnd()) 														// 动画是否结束
			{ 
				// With a combo count other than 2, slot m_ID+1 becomes piece action 1, 28 px ahead
				// by the flip flag and 28 px up; at count 2, slot m_ID+2 is added 56 px ahead and
				// m_ID+1 gets action 3.
				if(by_BackDoor_ID[1]!=2)
				{
					GameScreen.act[m_ID+1].ActorQie(18, 1,false);
					GameScreen.act[m_ID+1].Xpos = Xpos+(m_bFlag[0]?-7168:7168);
					GameScreen.act[m_ID+1].Ypos = Ypos-7168;
					objectRemodel(4, 1); 
				}
				else
				{
					GameScreen.act[m_ID+2].ActorQie(18, 1,false);
					GameScreen.act[m_ID+2].Xpos = Xpos+(m_bFlag[0]?-14336:14336);
					GameScreen.act[m_ID+2].Ypos = Ypos-7168;

					GameScreen.act[m_ID+1].ActorQie(18, 3,false);
					GameScreen.act[m_ID+1].Xpos = Xpos+(m_bFlag[0]?-7168:7168);
					GameScreen.act[m_ID+1].Ypos = Ypos-7168;
					objectRemodel(4, 1); 
				}

			} 

			break;     
		case 1:  
			// A piece ends on its animation end or on touching a wall (D_LEFT or D_RIGHT 3). If
			// slot 0 buffered a press, its count is not 2 and this piece is not marked with
			// by_BackDoor_ID[3] == 1, slot 0 restarts its strike and the count rises. A marked
			// piece only clears the mark. Otherwise slot 0 goes back to type 17 with the count
			// reset.
			if(checkAnimEnd()||D_LEFT==3||D_RIGHT==3) 
			{
				objectRemodel(2, 1); 
				if(GameScreen.act[0].doubleAttack&&GameScreen.act[0].by_BackDoor_ID[1]!=2&&by_BackDoor_ID[3]!=1)
				{

					GameScreen.act[0].doubleAttack = false;
					GameScreen.act[0].objectRemodel(0,1);
					GameScreen.act[0].by_BackDoor_ID[1]++;
					by_BackDoor_ID[3]=0;
				}
				else if(by_BackDoor_ID[3]==1)
				{
				 by_BackDoor_ID[3]=0;
				}
				else
				{
					GameScreen.act[0].by_BackDoor_ID[1] = 0;
					GameScreen.act[0].ActorQie(17,0,false);
					by_BackDoor_ID[3]=0;
				}
			}  
			break;
		case 2:
			if(checkAnimEnd()) 
			{		                                        	
				// Spent pieces become type 1 action 8; ceo() keeps actions outside its list on the
				// player's position.
				ActorQie(1,8,false);
			}
			break;  
		case 3:
			if(checkAnimEnd()||D_LEFT==3||D_RIGHT==3) 
			{
				objectRemodel(2, 1); 
				by_BackDoor_ID[3]=0;
			}  
			break;                 
		}

	}	
	/**
	 * Hurts the current player by 10 when this actor's attack box overlaps the player's body box,
	 * as long as the player is character 0 in an action up to 17 or character 1 in action 7. The
	 * flags passed say whether the player is to the left and whether both share the flip flag.
	 */
	public void Penhuo()
	{
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);		
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				spriter.playerStatus(10, spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);

			}

		}
	

	}
	/**
	 * At the end of action 0 or 1 the effect turns into type 1 action 8 and frees its old images
	 * if no other actor uses them. Action 1 also returns slot 0 to action 0; when slot 0's combo
	 * count has reached 10, it is reset and dialog 27 opens.
	 */
	public void Levelup()
	{
		switch (m_iAct)
		{
		case 0:
		case 1:
			if(GameScreen.act[0].by_BackDoor_ID[1]==10)
			{
				if(checkAnimEnd()) 
				{
					if(m_iAct == 1)
					{
						GameScreen.act[0].objectRemodel(0, 1); 
						GameScreen.act[0].by_BackDoor_ID[1] =0;
						Game.setDalog(27);
					}
					ActorQie(1,8,true);
				}
			}
			else
			{
				if(checkAnimEnd()) 
				{
					if(m_iAct == 1)
					{
						GameScreen.act[0].objectRemodel(0, 1); 
					}
					ActorQie(1,8,true);
				}
			}
			break;  
		}

	}
	/**
	 * Same contact test as Penhuo but with damage 20. Even actions fall and odd actions play the
	 * impact.
	 */
	public void heitaozhadan_Magic()
	{
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);		
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				spriter.playerStatus(20, spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);

			}

		}
		switch (m_iAct)
		{
		case 0:
		case 2:
		case 4:
		case 6:
			// The fall stops 30 px above the bottom of the view: Y is clamped there and the next
			// odd action starts.
			if((Ypos>>8)>(GameScreen.s_iCameraY+Game.Height-30))
			{
				objectRemodel(m_iAct+1,1);
				Ypos = (GameScreen.s_iCameraY+Game.Height-30)<<8;
			}
			break;	
		case 1:
		case 3:
		case 5:
		case 7:
			if(checkAnimEnd()) 
			{
				// With by_BackDoor_ID[1] at 1, the bomb whose by_BackDoor_ID[0] is 6 returns the
				// actor six slots below to action 0.
				if(by_BackDoor_ID[1]==1)
				{
					if(by_BackDoor_ID[0]==6)
					{
						GameScreen.act[m_ID-6].objectRemodel(0,1);	
					}
					ActorQie(1,8,false);
				}
				else
				{
					// Otherwise only the pairs (by_BackDoor_ID[0], magic_level) of (6,5), (4,3)
					// and (1,1) return slot 0 to action 0 and set Game.showmap_in to 97.
					if(by_BackDoor_ID[0]==6&&magic_level==5||by_BackDoor_ID[0]==4&&magic_level==3||by_BackDoor_ID[0]==1&&magic_level==1)
					{
						GameScreen.act[0].objectRemodel(0,1);
						Game.showmap_in=97;
					}
					ActorQie(1,8,false);
				}
			}
			break;    

		}
	}
	/**
	 * Plays action 0 and then action 1; when that ends it becomes type 1 action 8, puts slot 0
	 * back to action 0 and sets Game.showmap_in to 97.
	 */
	public void huilibiao_Magic()
	{
		switch (m_iAct)
		{
		case 0:
			if(checkAnimEnd()) 
			{
					objectRemodel(1,1);
			}
			break;	
		case 1:
			if(checkAnimEnd()) 
			{
				ActorQie(1,8,false);
				GameScreen.act[0].objectRemodel(0,1);
				Game.showmap_in=97;
			}
			break;    

		}
	}
	/**
	 * Pick-ups are collected when the current player's box touches them, which also clears the
	 * active flag. Game.People holds 9 values per character starting at choosepeople*9: +1 is the
	 * value damage lowers (capped by +2) and +3 is the value spells spend (capped by +4).
	 */
	public void item()
	{
		Actor spriter = GameScreen.act[Game.s_iChar];
		boolean hit = spriter.checkHit(this);		
		switch (m_iAct)
		{
		case 0:
			if(collideWithHero_NOmove())
			{
				m_bFlag[3] = false;
				// The counter stops at 4; PlayerControl's confirm key uses it up once it is full.
				Game.have_magic_index++;
				if(Game.have_magic_index>4)
				{
					Game.have_magic_index =4;
				}
			}
			break;	
		case 1:
			if(collideWithHero_NOmove())
			{
				m_bFlag[3] = false;
				// Restores 15% of the cap, so a cap of 200 adds 30, then clamps to the cap.
				Game.People[Game.choosepeople*9+3]+=(Game.People[Game.choosepeople*9+4]*15)/100;
				if(Game.People[Game.choosepeople*9+3]>Game.People[Game.choosepeople*9+4])
				{
					Game.People[Game.choosepeople*9+3] = Game.People[Game.choosepeople*9+4]	;
				}
			}
			break;	
		case 2:
			if(collideWithHero_NOmove())
			{
				m_bFlag[3] = false;
				Game.People[Game.choosepeople*9+1]+=(Game.People[Game.choosepeople*9+2]*15)/100;
				if(Game.People[Game.choosepeople*9+1]>Game.People[Game.choosepeople*9+2])
				{
					Game.People[Game.choosepeople*9+1] = Game.People[Game.choosepeople*9+2]	;
				}
			}
			break;	
		}
	}
	/**
	 * Type 31 works as a chain: action 2 looks for a spot, action 0 erupts and, while
	 * by_BackDoor_ID[0] is below 6, makes the next slot look for its own spot; action 1 fades out.
	 */
	public void bingci()
	{
		switch (m_iAct)
		{
		case 0:
			if(checkAnimEnd()) 
			{
				objectRemodel(1,1);
				if(by_BackDoor_ID[0]<6)
				{
					GameScreen.act[m_ID+1].ActorQie(31, 2, false);
				}
			}
			break;	
		case 1:
			if(checkAnimEnd()) 
			{
				ActorQie(1,8,false);
				if(by_BackDoor_ID[0]==5)
				{
					GameScreen.act[0].objectRemodel(0,1);	
				}
				Game.showmap_in=97;
			}
			break;    			
		case 2:
			// Random X from 20 px to Width-21 px inside the view (the absolute remainder by
			// Width-40 gives 0..Width-41); + binds tighter than <<, so the whole sum is shifted.
			GameScreen.act[m_ID].Xpos = GameScreen.s_iCameraX+20+Math.abs(Game.random.nextInt()%(Game.Width-40))<<8;
			GameScreen.act[m_ID].Ypos = Ypos;
			
			// The spot is accepted only where the tile below and both of its neighbours have
			// property 3 and the tile at the feet does not.
			if(Game.getTilePro((Xpos>>8)/Game.s_iTileWidth, (Ypos>>8)/Game.s_iTileHeight+1)==3&&
					Game.getTilePro((Xpos>>8)/Game.s_iTileWidth, (Ypos>>8)/Game.s_iTileHeight)!=3&&
					Game.getTilePro((Xpos>>8)/Game.s_iTileWidth-1, (Ypos>>8)/Game.s_iTileHeight+1)==3&&
					Game.getTilePro((Xpos>>8)/Game.s_iTileWidth+1, (Ypos>>8)/Game.s_iTileHeight+1)==3)
			{
				objectRemodel(0,1);
			}else{
				// After 5 failed tries the spot passes to slot m_ID+1 and this piece erupts at
				// slot 0's position.
				m_iCounter++;
				if(m_iCounter>=5)
				{
					m_iCounter = 0;
					GameScreen.act[m_ID+1].Xpos = Xpos;
					GameScreen.act[m_ID+1].Ypos = Ypos;

					Xpos = GameScreen.act[0].Xpos;
					Ypos = GameScreen.act[0].Ypos;
					objectRemodel(0,1);
				}
			}
			break;

		}
	}
	/**
	 * Same contact test as Penhuo with damage 20; action 1 falls and action 2 is the impact.
	 */
	public void guangzhijian_Magic()
	{
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);		
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				spriter.playerStatus(20, spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);

			}

		}
		switch (m_iAct)
		{   
		case 1:

			
			if((Ypos>>8)>(GameScreen.s_iCameraY+Game.Height-30))
			{
				objectRemodel(2,1);
				Ypos = (GameScreen.s_iCameraY+Game.Height-30)<<8;
			}
			

			break;	
		case 2:

			if(checkAnimEnd()) 
			{
				// By_BackDoor_ID[1] 1 marks a sword whose retiring state is type 1 action 9; with
				// by_BackDoor_ID[0] 3 it also returns the actor three slots below to action 0.
				// Otherwise the sword with by_BackDoor_ID[0] 6 releases slot 0.
				if(by_BackDoor_ID[1]==1)
				{
					objectRemodel(0,1);
					if(by_BackDoor_ID[0]==3)
					{
						GameScreen.act[m_ID-3].objectRemodel(0,1);
						Game.showmap_in=97;
					}
					ActorQie(1,9,false);
				}
				else
				{
					objectRemodel(0,1);
					if(by_BackDoor_ID[0]==6)
					{
						GameScreen.act[0].objectRemodel(0,1);
						Game.showmap_in=97;
					}
					ActorQie(1,8,false);
				}
			}
			break;    

		}
	}
	
	//魔法剑雨
	public void jianyu_Magic()
	{

		// Both falling actions stop 30 px above the bottom of the view and switch to action 2; at
		// the end of action 2 or 4 the effect becomes type 1 action 8, releasing slot 0 when
		// by_BackDoor_ID[0] is 6.
		switch (m_iAct)
		{   
		case 1:
		case 3:
			if((Ypos>>8)>(GameScreen.s_iCameraY+Game.Height-30))
			{
				objectRemodel(2,1);
				Ypos = (GameScreen.s_iCameraY+Game.Height-30)<<8;
			}
			break;	
		case 2:
		case 4:
			if(checkAnimEnd()) 
			{

				objectRemodel(0,1);
				if(by_BackDoor_ID[0]==6)
				{
					GameScreen.act[0].objectRemodel(0,1);
					Game.showmap_in=97;
				}
				ActorQie(1,8,false);
			}
			break;    

		}
	}
	//斧头摆动
	public void futoubaidong_Map()
	{  
		// Only the Penhuo contact damage of 10; action 0 needs no further handling.
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);		
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				spriter.playerStatus(10, spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);
			}

		} 
		switch(m_iAct)
		{
		case 0:
			break;
		}
	}

	//升降梯
	public void shengjiangti() {
		// Runs a lift that carries the player between two Y limits held in initBeginX and
		// initEndX.
		Actor spriter = GameScreen.act[Game.s_iChar];
		boolean hit = spriter.checkHit(this);
		if(spriter.m_iAct!=4)
		{
			// When the player is not in action 4 and stands inside the lift's band,
			// collideWithHero_in snaps it to the top and it is moved 10 px (2560) lower. A player
			// of type 0 or 17 in action 6 or 14 lands in action 15 and stores this slot in Indoor;
			// leaving the band clears Indoor.
			if (collideWithHero_in()) {
				spriter.Ypos += 2560;
				if ((spriter.m_iAct == 6 || spriter.m_iAct == 14)&& spriter.m_iType == 0) {
					spriter.objectRemodel(15, 1);
					spriter.Indoor = m_ID;
				}
				if ((spriter.m_iAct == 6 || spriter.m_iAct == 14)&& spriter.m_iType == 17) {
					spriter.objectRemodel(15, 1);
					spriter.Indoor = m_ID;
				}

			} else if (spriter.Indoor == m_ID) {
				spriter.Indoor = 0;
			}
		}
		// Action 0 chooses the next leg from by_BackDoor_ID[0] (1 leads to 3, 2 leads to 1).
		// Actions 1 and 3 play twice (m_iCounter/2 is 1 on the second end) before moving actions 2
		// and 4. Those run until Y passes initEndX going down or initBeginX going up, and each
		// stop flips by_BackDoor_ID[0], so the trips alternate.
		switch (m_iAct) {
		case 0:
			if (checkAnimEnd()) {
				if(by_BackDoor_ID[0]==1)
				{
					objectRemodel(3, 1);
				}
				else if(by_BackDoor_ID[0]==2)
				{
					objectRemodel(1, 1);
				}
				

			}
			break;
		case 1:
			if (checkAnimEnd()) {
				m_iCounter++;
				if (m_iCounter / 2 == 1) {
					objectRemodel(2, 1);
					m_iCounter = 0;
				}
				else
				{
					objectRemodel(m_iAct, 1);
				}
				
			}
			
			break;
		case 2:

			if(Ypos>initEndX)
			{
				if(spriter.Indoor==1)
					GameScreen.setScreenAction(5, 3, 5);
				objectRemodel(0, 1);
				by_BackDoor_ID[0] = 1;
			}
			break;
		case 3:
			if (checkAnimEnd()) {
				m_iCounter++;
				if (m_iCounter / 2 == 1) {
					objectRemodel(4, 1);
					m_iCounter = 0;
				}
				else
				{
					objectRemodel(m_iAct, 1);
				}
				
			}
			
			break;
		case 4:
			if(Ypos<initBeginX)
			{
				if(spriter.Indoor==1)
					GameScreen.setScreenAction(5, 3, 5);
				objectRemodel(0, 1);
				by_BackDoor_ID[0] = 2;
			}
			break;
		}
	}
	//齿轮
	public void chilun_Map()
	{  
		// Same contact damage as Penhuo, then alternates between actions 1 and 2 on m_iTick.
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);		
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				spriter.playerStatus(10, spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);

			}

		} 
		switch(m_iAct)
		{
		case 1:
			// Both actions share m_iTick: the first stay in action 1 ends at tick 11, action 2
			// counts 1 to 21, and as the counter is not reset on return, action 1 then runs 22 to
			// 42. From then on each action lasts 21 ticks.
			m_iTick++;
			m_iCameraLeadX = 4;		
			if(m_iTick==11||m_iTick==42)
			{
				objectRemodel(2,1);
				m_iTick = 0;
			}
			break;
		case 2:
			m_iTick++;
			if(m_iTick==21)
			{
				objectRemodel(1,1);
			}
			break;
		}
	}
	//开夹
	public void kaijia_Map()
	{  
		// Same contact damage as Penhuo; action 0 snaps shut (action 1) when touched.
		Actor spriter = GameScreen.act[Game.s_iChar];
		boolean hit = spriter.checkHit(this);		
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				spriter.playerStatus(10, spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);

			}

		} 
		switch(m_iAct)
		{
		case 0:
			// M_iTick keeps counting while nobody touches, so a touch after 30 ticks triggers the
			// snap at once.
			m_iTick++;
			if(collideWithHero_NOmove())
			{
				if(m_iTick>30)
				{
					objectRemodel(1,1);
					m_iTick = 0;
				}
			}
			break;
		case 1:
			if(checkAnimEnd())
			{
				objectRemodel(0,1);
			}
			break;
		}

	}
	//喷泉
	public void penquan_Map()
	{  
		// Only the Penhuo contact damage of 10.
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);		
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				spriter.playerStatus(10, spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);

			}

		} 
		
	}
	//植物爆炸
	public void zhiwubaozha_Map()
	{  
		// Action 0 is solid, since collideWithHero_All pushes the player out, and a hit that
		// checkBeHit accepts sets off action 1, which moves to action 2 when it ends.
		Actor spriter = GameScreen.act[Game.s_iChar];
		boolean hit = spriter.checkHit(this);	
		switch(m_iAct)
		{
		case 0:
			
			collideWithHero_All();
			if(checkBeHit(spriter))
			{
				objectRemodel(1,1);
			}
			break;
		case 1:
			if(checkAnimEnd())
			{
				objectRemodel(2,1);
			}	
			break;
		}


	}
	/**
	 * When action 3 ends it becomes type 23 action 0, freeing its old images if unused, and turns
	 * slot 12 into type 3 action 3.
	 */
	public void boss_magic_xiaochou()
	{
		switch(m_iAct)
		{
		case 3:
			if(checkAnimEnd())
			{
				ActorQie(23, 0, true);
				GameScreen.act[12].ActorQie(3, 3, false);
			}
			break;
		}

	}
	/**
	 * Checked at each animation end of action 0 against fixed pixel X limits: below 1260 it puts
	 * an idle slot 0 into action 18, below 1200 it turns once, and past 1290 with the flip flag
	 * set and dialog 35 showing it opens dialog 36.
	 */
	public void boss_magic_hongtao()
	{
		switch(m_iAct)
		{
		case 0:
			if(checkAnimEnd())
			{
				if(Xpos>>8 <1260&&GameScreen.act[0].m_iAct==0)
				{
					GameScreen.act[0].objectRemodel(18, 1);
				}
				if(Xpos>>8 <1200&&!m_bFlag[0])
				{
					objectReversal(true);
					objectRemodel(0, 1);
					System.out.println("转向了");
				}
				if(m_bFlag[0]&&Xpos>>8 >1290&&Game.Daloging==35)
				{
					Game.setDalog(36);
					Game.cameraPoint = 0; 
				}
				m_iCounter++;
			}
			break;
		}

	}
	/**
	 * Action 0 counts animation loops; after 26 loops the actor starts the fight, and action 1
	 * ends a script stage chosen by by_BackDoor_ID[1].
	 */
	public void luandou()
	{
		switch (m_iAct)
		{
		
		case 0:
			if(checkAnimEnd())
			{
				m_iCounter++;
				if(m_iCounter>25)
				{
					m_iCounter = 0;
					// ActorQie(0,17) passes this actor to PlayerControl state 17, which waits for
					// the confirm key. Slots 28 to 30 are activated facing the same way, at 50, 80
					// and 110 px to the right (20+30*(i+1)).
					ActorQie(0,17,false);
					for(int i=0;i<3;i++)
					{
						GameScreen.act[28+i].Xpos = Xpos+(20+30*(i+1)<<8);
						GameScreen.act[28+i].Ypos = Ypos;
						GameScreen.act[28+i].m_bFlag[3] = true;
						GameScreen.act[28+i].objectRemodel(0, 1);
						GameScreen.act[28+i].objectReversal(false);
						// Indices 1 to 4 of Game.People are set to 20% of their caps in the first
						// character's block, whatever choosepeople is; dialog 26 is set once per
						// loop pass.
						Game.People[1] =(Game.People[2]*20)/100;
						Game.People[3] =(Game.People[4]*20)/100;
								
						Game.setDalog(26);
					}
					break;
				}
				else
				{
					objectRemodel(0, 1);
				}

			}
			break;
		case 1:
			// Stage 31 turns into type 25 action 2 with dialog 59, stage 21 into type 23 action 0
			// with its ids cleared and dialog 51; any other stage only deactivates.
			if(checkAnimEnd()){
				if(by_BackDoor_ID[1]==31)
				{
					ActorQie(25,2,false);
					Game.setDalog(59);
					break;
				}
				if(by_BackDoor_ID[1]==21)
				{
					ActorQie(23,0,false);
					by_BackDoor_ID[0] = 1;
					by_BackDoor_ID[1] = 0;
					by_BackDoor_ID[2] = 0;
					Game.setDalog(51);
					break;
				}
				m_bFlag[3] = false;
			}
		break;

		}
	}
	/**
	 * Scripted companion. By_BackDoor_ID[1] is the script stage and by_BackDoor_ID[0]%3 staggers
	 * companions so they keep different gaps. Actions 0/2 stand, 1/3/4/5 walk, and 6/7 catch up
	 * with the player.
	 */
	public void juqing_Npc_g()
	{
		//走动
		switch (m_iAct)
		{
		case 0:
		case 2:
			if(by_BackDoor_ID[1]==31)
			{
				break;
			}
			if(GameScreen.act[0].m_bFlag[3])
			{
				// In stage 3, an attack press while slot 0 is idle and no cutscene state is set
				// stores the current action in by_BackDoor_ID[2] and turns the companion into a
				// fighter (type 3 or 4, state 2); Npc_jinzhan's stage 3 turns it back to type 25
				// with that action.
				if(checkAttackKey(true)&&D_DOWN!=1&&Game.s_iGAME_STATE!=94&&!Game.jQ_in&&by_BackDoor_ID[1]==3&&GameScreen.act[0].m_iAct==0&&!Game.Storymove)
				{
					by_BackDoor_ID[2] = m_iAct;
					if(m_iAct==0)
					{
						ActorQie(3,2,false);
					}	
					else if(m_iAct==2)
					{
						ActorQie(4,2,false);
					}	
					break;
				}
			}
			// The companion follows whenever the player is idle, walking or more than 100 px away:
			// it turns toward the player and walks once the gap is above (by_BackDoor_ID[0]%3)*30
			// px, for example 60 px for id 5.
			if(by_BackDoor_ID[1]==3&& (GameScreen.act[0].m_iAct==1||GameScreen.act[0].m_iAct==0||Math.abs((Xpos>>8)-(GameScreen.act[0].Xpos>>8))>100))
			{
					if(Xpos<GameScreen.act[0].Xpos&&!m_bFlag[0])
					{
						objectReversal(true);
					}
					else if(Xpos>=GameScreen.act[0].Xpos&&m_bFlag[0])
					{
						objectReversal(false);
					}
					if(m_bFlag[0])
					{
						if(Xpos>>8<(GameScreen.act[0].Xpos>>8)-(by_BackDoor_ID[0]%3)*30&&!Game.jQ_in)
						{
							if(m_iAct==0)
							{
								objectRemodel(6, 1);	
							}
							if(m_iAct==2)
							{
								objectRemodel(7, 1);	
							}
						}

					}
					else
					{
						if(Xpos>>8>(GameScreen.act[0].Xpos>>8)+(by_BackDoor_ID[0]%3)*30&&!Game.jQ_in)
						{
							if(m_iAct==0)
							{
								objectRemodel(6, 1);	
							}
							if(m_iAct==2)
							{
								objectRemodel(7, 1);	
							}
						}
					}
				}
		break;
		case 1:
		case 3:
		case 4:
		case 5:
			// Stages 31, 17 and 15 leave past the right edge of the view plus 30 px and then open
			// dialogs 60, 38 and 28; stage 15 also moves on to stage 16, points the camera at 29
			// and deactivates this slot and m_ID+2.
			if(by_BackDoor_ID[1]==31)
			{
			
				if(Xpos>>8>GameScreen.s_iCameraX+Game.Width+30)
				{
					Game.setDalog(60);
					m_bFlag[3] = false;
				}
			
				break;
			}
			
			// Stage 21 opens dialog 49 and turns actor 14 once the companion is left of pixel 260.
			if(by_BackDoor_ID[1]==21)
			{
			
				if(Xpos>>8<260)
				{
					Game.setDalog(49);
					GameScreen.act[14].objectReversal(false);
				}
			
				break;
			}
			// Stage 20 stops walking action 3 past pixel 360 and action 1 past pixel 425, the
			// latter with dialog 46.
			if(by_BackDoor_ID[1]==20)
			{
				if(m_iAct==3&&Xpos>>8>360)
				{
					objectRemodel(m_iAct-1,1);
				}
				if(m_iAct==1&&Xpos>>8>425)
				{
					objectRemodel(m_iAct-1,1);
					Game.setDalog(46);
					objectReversal(false);
				}
			
				break;
			}
			if(by_BackDoor_ID[1]==17)
			{
				if(Xpos>>8>GameScreen.s_iCameraX+Game.Width+30)
				{
					Game.setDalog(38);
					m_bFlag[3] = false;
				}	
			}
			if(by_BackDoor_ID[1]==15)
			{

				
				if(Xpos>>8>GameScreen.s_iCameraX+Game.Width+30)
				{

					Game.setDalog(28);
					Game.cameraPoint = 29;
					by_BackDoor_ID[1] = 16;
					GameScreen.act[m_ID].m_bFlag[3] = false;
					GameScreen.act[m_ID+2].m_bFlag[3] = false;
				}	
				break;
			}


			if(by_BackDoor_ID[0]==10)
			{
				 // With by_BackDoor_ID[0] at 10, coming within 10 px (2560) of the player
				 // deactivates the companion and turns slot 0 into type 26, which runs luandou.
				 if(checkArrowX(2560))
				 {
					m_bFlag[3] = false;
					GameScreen.act[0].ActorQie(26,0,false);
				 }
				break;
			}
				// Entrance for actions 4 and 5: stage 0 walks off the left of the view and
				// reappears at pixel 1556+(id%3)*40 (stage 1); stage 1 stops near the middle of
				// the view (action 4 also opens dialog 6); stage 2 turns and becomes a follower
				// (stage 3).
				if(m_iAct==5||m_iAct==4)
				{

					if(by_BackDoor_ID[1]==3)
					{
						Xoffset = 8;
					}
					if(by_BackDoor_ID[1]==0)
					{
						if(Xpos>>8<GameScreen.s_iCameraX-30)
						{
							Xpos =( 1556+(by_BackDoor_ID[0]%3)*40)<<8;
							by_BackDoor_ID[1] = 1;
						}
					}
					else if(by_BackDoor_ID[1]==1)
					{
						if(Xpos>>8<GameScreen.s_iCameraX+Game.Width/2+(by_BackDoor_ID[0]%3)*40)
						{
							by_BackDoor_ID[1] = 2;
							if(m_iAct==4)
							{
								objectRemodel(0,1);
								Game.setDalog(6);
							}
							if(m_iAct==5)
							{
								objectRemodel(2,1);
							}

						}
					}
					else if(by_BackDoor_ID[1]==2)
					{
						if(Xpos>>8<(GameScreen.act[0].Xpos>>8)-(by_BackDoor_ID[0]%3)*40)
						{
							if(m_iAct==4)
							{
								objectRemodel(0,1);
								objectReversal(true);
								by_BackDoor_ID[1] = 3;
							}
							if(m_iAct==5)
							{
								Game.jQ_in = false;
								objectRemodel(2,1);
								objectReversal(true);
								by_BackDoor_ID[1] = 3;
							}
						}

					}
				}
				else
				{
					// Other walking companions deactivate once 30 px left of the view.
					if(Xpos>>8 < GameScreen.s_iCameraX-30)
					{
						m_bFlag[3] = false;
					}
				}
				
				break;
		case 6:
		case 7:
			// Catching up ends within (by_BackDoor_ID[0]%3)*35 px of the player, for example 35 px
			// for id 4, going back to the matching standing action.
			if(by_BackDoor_ID[1]==3)
			{
				if(m_bFlag[0])
				{
					if(Xpos>>8>(GameScreen.act[0].Xpos>>8)-(by_BackDoor_ID[0]%3)*35)
					{
						if(m_iAct==6)
						{
							objectRemodel(0, 1);	
						}
						else if(m_iAct==7)
						{
							objectRemodel(2, 1);	
						}
					}
				}
				else
				{
					if(Xpos>>8<(GameScreen.act[0].Xpos>>8)+(by_BackDoor_ID[0]%3)*35)
					{
						if(m_iAct==6)
						{
							objectRemodel(0, 1);	
						}
						else if(m_iAct==7)
						{
							objectRemodel(2, 1);	
						}
					}
				}
			}
			break;
		}
	}
	/**
	 * Scripted walkers in action 1 hand control back to the player at a fixed pixel X: 288 on gate
	 * 19 opens dialog 42, 150 on gate 17 with jQ_index 0 opens dialog 0, and each time the walker
	 * deactivates.
	 */
	public void juqing_Npc()
	{
		switch (m_iAct) {
		case 1:
			if(Xpos>>8> 288 && Game.gate==19)
			{
				Game.setDalog(42);
				m_bFlag[3] =false;
				GameScreen.act[0].m_bFlag[3]=true;
			}
		if(Game.jQ_index==0&&Xpos>>8>150&&Game.gate==17)
		{
			Game.setDalog(0);
			m_bFlag[3] =false;
			GameScreen.act[0].m_bFlag[3]=true;
		}
			
			break;
		}
	}
	boolean isStand = false;
	//Boss

	public void Boss()
	{
		// Runs types 19 to 23; it does nothing while dialog 69, 80, 91 or 99 shows. The AI stands
		// (0), walks (1), attacks (2), uses a skill (3) and reels (4).
		if(Game.Daloging!=69&&Game.Daloging!=80&&Game.Daloging!=91&&Game.Daloging!=99)
		{
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				// Contact damage is power minus half the player's defence at People +6: power 510
				// against defence 40 hurts for 490.
				spriter.playerStatus(Allshuxing[2]-(Game.People[Game.choosepeople*9+6]*5/10), spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);
			}
		}
		int AttackLong=0,lookLong=0;
		System.out.println("Allshuxing[1]= "+Allshuxing[1]);
		// Attack reach and sight range in pixels; types not listed keep 0.
		switch(m_iType)
		{
		case 2:
		case 3:
		case 5:
		case 24:
			AttackLong = 48;
			lookLong = 80;
			break;	
		case 4:
		case 20:
		case 23:
			AttackLong = 120;
			lookLong = 80;
			break;
		case 19:
		case 21:
		case 22:
		case 18:
			AttackLong = 40;
			lookLong = 100;
			break;
		}
		switch (m_iAct) {
		case 0:
			// A skill fires after more than 5 attacks (by_BackDoor_ID[1]) or more than 15 hits
			// taken (by_BackDoor_ID[2], counted in checkBeHit); only the counter that passed its
			// limit is reset.
			if(by_BackDoor_ID[1]>5||by_BackDoor_ID[2]>15)
			{
				if(by_BackDoor_ID[1]>5)
					by_BackDoor_ID[1] = 0;
				else if(by_BackDoor_ID[2]>15)
					by_BackDoor_ID[2] = 0;
				if(m_iType==20)
				{
					objectRemodel(3, 1);
					for(int i=0;i<3;i++)
					{
						if(i==2)
						{
							GameScreen.act[m_ID+i+1].ActorQie(12,1,false);
							GameScreen.act[m_ID+i+1].Xpos = spriter.Xpos;
							GameScreen.act[m_ID+i+1].Ypos = GameScreen.s_iCameraY-100*i<<8;	
						}
						else
						{
						GameScreen.act[m_ID+i+1].ActorQie(12,1,false);
						// (random % Width)/2 is taken before abs, so the first two swords land 30
						// px to about half a screen right of the view's left edge; the third drops
						// on the player's X. Each sword starts 100*i px above the view.
						GameScreen.act[m_ID+i+1].Xpos = GameScreen.s_iCameraX+30+Math.abs(Game.random.nextInt()%Game.Width/2)<<8;
						GameScreen.act[m_ID+i+1].Ypos = GameScreen.s_iCameraY-100*i<<8;
						}
					}


				}
				if(m_iType==21)
				{
					Game.showNPCDun(m_ID);
					objectRemodel(3, 1);	
				}
				if(m_iType==22)
				{
					// Only the first three heights are used: 100, 0 and 200 px above the view;
					// each pass fills two slots, one at a random X and one at a quarter step
					// across the view.
					int []b = {100,0,200,300,400};
					for(int i=0;i<3;i++)
					{
						GameScreen.act[m_ID+2*i+1].ActorQie(14,2,false);
						GameScreen.act[m_ID+2*i+1].Xpos = GameScreen.s_iCameraX+Math.abs(Game.random.nextInt()%Game.Width-20)<<8;
						GameScreen.act[m_ID+2*i+1].Ypos = GameScreen.s_iCameraY-b[i]<<8;

						GameScreen.act[m_ID+2*i+2].ActorQie(14,0,false);
						GameScreen.act[m_ID+2*i+2].Xpos = GameScreen.s_iCameraX+Game.Width*(i%3+1)/4<<8;
						GameScreen.act[m_ID+2*i+2].Ypos = GameScreen.s_iCameraY-b[i]<<8;
					}
					objectRemodel(3, 1);	
				}
				if(m_iType==23)
				{
					objectRemodel(3, 1);
					int []b = {100,0,200,300,400};
					for(int i=0;i<3;i++)
					{
						GameScreen.act[m_ID+2*i+1].ActorQie(14,2,false);
						GameScreen.act[m_ID+2*i+1].Xpos = GameScreen.s_iCameraX+Math.abs(Game.random.nextInt()%Game.Width-20)<<8;
						GameScreen.act[m_ID+2*i+1].Ypos = GameScreen.s_iCameraY-b[i]<<8;

						GameScreen.act[m_ID+2*i+2].ActorQie(14,0,false);
						GameScreen.act[m_ID+2*i+2].Xpos = GameScreen.s_iCameraX+Game.Width*(i%3+1)/4<<8;
						GameScreen.act[m_ID+2*i+2].Ypos = GameScreen.s_iCameraY-b[i]<<8;
					}
				}

			}
			// By_BackDoor_ID[0] at 1 marks a boss under script, so the AI is skipped.
			if(by_BackDoor_ID[0]==1)
			{		
				break;
			}

			if(m_iType!=23)
			collideWithHero();
			if(spriter.m_iType==22||spriter.m_iType==24)
			{
				 if(checkBeHit(spriter))
				 {
				
				 }
				 break;
			}
			// The AI runs only within 264 px of the player horizontally.
			if(checkArrowValidate())
			{
				m_iCounter++;
				checkBeHit(spriter);
				// In reach (AttackLong px across, 60 px up or down, facing the player) it decides
				// every AttackLong/3+1 ticks, every 17 ticks for reach 48.
				if(isInAttackRange(AttackLong,60)&&spriter.m_iAct!=24)
				{
					if(m_iCounter>AttackLong/3) 
					{
						// NextInt() may be negative, so the remainder spans -9..9 and the test
						// passes for 13 of its 19 values.
						if(Game.random.nextInt()%10<=3)
						{
							objectRemodel(2,1);
							by_BackDoor_ID[1]++;
						}
						else
						{
							objectRemodel(0,1);
						}
						m_iCounter = 0;
					}
					break;
				}
				else if(checkArrowX(lookLong<<8)&&checkArrowY(0)&&canTargetPlayer(spriter)&&spriter.m_iAct!=24)
				{
					if(!isFacingPlayer(spriter)){
						objectReversal(!m_bFlag[0]);
						break;
					}
				}
				else if(shouldTurnBack(m_bFlag[0])||tickAiRun()||isAtRangeLimit())
				{
					{
						objectReversal(!m_bFlag[0]);
						objectRemodel(0,1);
					}
				}
				// After 7 idle ticks it starts walking with a fresh patrol length.
				m_iKeyIndex++;
				if(m_iKeyIndex>6)
				{
				objectRemodel(1,1);
				m_iKeyIndex = 0;
				resetAiRun();
				}
			}
			break;
		
		case 1:
			// A scripted walker leaving the view on gate 19 sets slot 21 to action 1 and
			// deactivates.
			if(by_BackDoor_ID[0]==1)
			{
			
				if(Xpos>>8>GameScreen.s_iCameraX+Game.Width+30&&Game.gate==19)
				{
					GameScreen.act[21].objectRemodel(1,1);
					m_bFlag[3] =false;
				}
			
				break;
			}
			if(m_iType!=23)
			collideWithHero();
			if(checkArrowValidate())
			{
				if(checkBeHit(spriter))
				{
				 return;
				}
				if(isInAttackRange(AttackLong,0)&&spriter.m_iAct!=24)
				{
					objectRemodel(0,1);
				}
				else if(checkArrowX(lookLong<<8)&&checkArrowY(0)&&canTargetPlayer(spriter)&&spriter.m_iAct!=24)
				{
					if(isFacingPlayer(spriter)){
						break;
					}
					objectReversal(!m_bFlag[0]);
				}
				else if(shouldTurnBack(m_bFlag[0])||tickAiRun()||isAtRangeLimit())
				{
				
					{
						objectReversal(!m_bFlag[0]);
						objectRemodel(0,1);
					}
				}
			}

			break;
		case 2:
			if(m_iType!=23)
				collideWithHero();
			checkBeHit(spriter);
			if(checkAnimEnd()) 
			{
				objectRemodel(0,1);
				// Type 23 throws from its attack: slot m_ID-1 becomes a type 23 action 5 missile
				// 39 px to the side (left when the flip flag is clear, right when set) and 45 px
				// up, facing like the thrower; on gate 24 it carries half the power.
				if(m_iType==23)
				{
					GameScreen.act[m_ID-1].ActorQie(23, 5, false);
					if(Game.gate==24)
					{
						GameScreen.act[m_ID-1].Allshuxing[2]  = Allshuxing[2]/2;
					}
					GameScreen.act[m_ID-1].Xpos = Xpos-(!m_bFlag[0]?9984:-9984);
					GameScreen.act[m_ID-1].Ypos = Ypos-11520;
					GameScreen.act[m_ID-1].objectReversal(m_bFlag[0]);
				
				}
			}
			break;
		case 3:
			if(checkAnimEnd())
			{
				if(m_iType==21)
					objectRemodel(0,1);
			}
			break;
		case 4:
			if(checkAnimEnd())
			{
				objectRemodel(0,1);
			}
			break;
		}
		}
	}
	//近战NPC
	public void Npc_jinzhan()
	{

		// Close-range enemy for types 3 and 4. By_BackDoor_ID[1] chooses a fixed role before the
		// normal AI: 4 stands still, 3 is a converted companion, 8 attacks in place and 9 attacks
		// a neighbouring slot.
		if(by_BackDoor_ID[1]==4)
		{
			switch (m_iAct) {
			case 1:

				break;
			}
			return;
		}
		if(by_BackDoor_ID[1]==3)
		{
			switch (m_iAct) {
			case 2:
				if(checkAnimEnd())
				{
					ActorQie(25,by_BackDoor_ID[2],false);
				}
				break;                 
			}
			return;
		}
		Actor spriter = GameScreen.act[Game.s_iChar];

		boolean hit = spriter.checkHit(this);

		// Stage 8 attacks each loop once more than 5 loops have passed, since the counter is never
		// reset, and deactivates when its death action 3 ends.
		if(by_BackDoor_ID[1]==8)
		{
			switch (m_iAct) {
			case 0:
				checkBeHit(spriter);
				if(checkAnimEnd()) 
				{
					m_iCounter++;
					if(m_iCounter>5)
					{
						objectRemodel(2, 1);
					}
					else
					{
						objectRemodel(0, 1);
					} 
				}	

				break;
			case 2:
				checkBeHit(spriter);
				if(checkAnimEnd()) 
				{
					objectRemodel(0, 1);
				}	
				break;
			case 3:
				if(checkAnimEnd()) 
				{
					m_bFlag[3] = false;
				}	
				break;
			}
			return;
		}
		if(by_BackDoor_ID[1]==9)
		{
			switch (m_iAct) {
			case 0:
				if(checkAnimEnd()) 
				{
					m_iCounter++;
					// Stage 9 turns toward whichever neighbouring slot, m_ID-1 or m_ID+1, is
					// active and attacks it; with neither active it keeps standing.
					if(m_iCounter>5&&(GameScreen.act[m_ID+1].m_bFlag[3]||GameScreen.act[m_ID-1].m_bFlag[3]))
					{
						if(GameScreen.act[m_ID-1].m_bFlag[3] )
						{
							objectReversal(false);
						}	
						else if(GameScreen.act[m_ID+1].m_bFlag[3] )
						{
							objectReversal(true);
						}
						objectRemodel(2, 1);
					}
					else
					{
						objectRemodel(0, 1);
					}	
				}	
				break;
			case 2:
				if(checkAnimEnd()) 
				{
					objectRemodel(0, 1);
				}	
				break;
			}
			return;
		}
		if(hit)
		{
			if(Game.s_iChar==0&&(spriter.m_iAct==0||spriter.m_iAct<=17)||Game.s_iChar==1&&spriter.m_iAct==7)
			{
				// Contact damage is power minus the full defence at People +6, unlike the halved
				// value in Boss.
				spriter.playerStatus(Allshuxing[2]-(Game.People[Game.choosepeople*9+6]), spriter.Xpos<Xpos, spriter.m_bFlag[0] == m_bFlag[0], m_ID);
			}
		}
		int AttackLong=0,lookLong=0;
		// Types not listed keep reach and sight 0.
		switch(m_iType)
		{
		case 2:
		case 3:
		case 5:
		case 24:
			AttackLong = 48;
			lookLong = 80;
			break;	
		case 4:
			AttackLong = 120;
			lookLong = 80;
			break;    
		case 20:
			AttackLong = 100;
			lookLong = 100;
			break;
		}
		switch (m_iAct) {
		case 0:
			if(by_BackDoor_ID[0]==1)
			{		
				break;
			}
			collideWithHero();
			if(spriter.m_iType==22||spriter.m_iType==24)
			{
				 if(checkBeHit(spriter))
				 {
				
				 }
				 break;
			}
			if(checkArrowValidate())
			{
				m_iCounter++;
				if(!checkBeHit(spriter))
				{
					if(checkAnimEnd()) 
					{
						if(isInAttackRange(AttackLong,10)&&spriter.m_iAct!=24)
						{
							if(m_iCounter>AttackLong/3) 
							{
								if(Game.random.nextInt()%10<=3)
								{
									objectRemodel(2,1);


								}
								else
								{
									objectRemodel(0,1);
								}
								m_iCounter = 0;
							}
							break;
						}
						else if(checkArrowX(lookLong<<8)&&checkArrowY(0)&&canTargetPlayer(spriter)&&spriter.m_iAct!=24)
						{
							if(!isFacingPlayer(spriter)){
								objectReversal(!m_bFlag[0]);
								break;
							}
						}
						else if(shouldTurnBack(m_bFlag[0])||tickAiRun()||isAtRangeLimit())
						{
							{
								objectReversal(!m_bFlag[0]);
								objectRemodel(0,1);
							}
						}
						m_iKeyIndex++;
						if(m_iKeyIndex>6)
						{
							objectRemodel(1,1);
							m_iKeyIndex = 0;
							resetAiRun();
						}
					}
				}
			}
			break;
		case 1:
			collideWithHero();
			if(checkArrowValidate())
			{
				if(checkBeHit(spriter))
				{
				 return;
				}
				if(isInAttackRange(AttackLong,0)&&spriter.m_iAct!=24)
				{
					objectRemodel(0,1);
				}
				else if(checkArrowX(lookLong<<8)&&checkArrowY(0)&&canTargetPlayer(spriter)&&spriter.m_iAct!=24)
				{
					if(isFacingPlayer(spriter)){
						break;
					}
					objectReversal(!m_bFlag[0]);
				}
				else if(shouldTurnBack(m_bFlag[0])||tickAiRun()||isAtRangeLimit())
				{
				
					{
						objectReversal(!m_bFlag[0]);
						objectRemodel(0,1);
					}
				}
			}
			break;
		case 2:
			collideWithHero();
			checkBeHit(spriter);
			if(checkAnimEnd()) 
			{
				objectRemodel(0,1);
			}
			break;
		case 3:
			if(checkAnimEnd()) 
			{
				// At the end of the death action, a value 0..99 picks the drop: 96 to 99 gives
				// item state 1, 0 to 4 state 2, 45 to 50 state 0 (4, 5 and 6 chances in 100), and
				// any other value removes the enemy.
				int a = Math.abs(Game.random.nextInt()%100);
				if(a>95)
					ActorQie(32, 1, false);
				else if(a<5)
					ActorQie(32, 2, false);
				else if(a>=45&&a<=50)
					ActorQie(32, 0, false);
				else {
					m_bFlag[3] = false;
				}
				if(by_BackDoor_ID[1]==20)
				{
					Game.setDalog(48);
				}
			}
			break;
		}
	}
	/**
	 * Runs invisible type-1 triggers. Actions 0, 2 to 7 and 9 keep their own place (9 tracks the
	 * slot named in by_BackDoor_ID[1]), and any other action follows the player.
	 */
	public void ceo()
 	{
		Actor spriter = GameScreen.act[Game.s_iChar];
	 	if(m_iAct==0||m_iAct==3||m_iAct==6||m_iAct==2||m_iAct==9||m_iAct==5||m_iAct==4||m_iAct==7)
	 	{
	 		if(m_iAct==9)
	 		{
				Xpos = GameScreen.act[by_BackDoor_ID[1]].Xpos;
				Ypos = GameScreen.act[by_BackDoor_ID[1]].Ypos;
	 		}
	 	}
	 	else
	 	{
	 		Xpos = spriter.Xpos;
	 		Ypos = spriter.Ypos;
	 	}
	 	switch (m_iAct) {
		case 0:
			// Fires when the two positions are less than 16 px apart on both axes.
			if((spriter.Xpos>>8)+16>Xpos>>8&&spriter.Xpos>>8<(Xpos>>8)+16&&(spriter.Ypos>>8)+16>Ypos>>8&&spriter.Ypos>>8<(Ypos>>8)+16)
			{
				if(spriter.m_iAct==1||spriter.m_iAct==0)
				{
			
					Game.Storymove = true;
					spriter.objectRemodel(0, 1);
					// Stores the next room's flip flag, X and Y for initProperty and the room
					// index, then sets the room-change flags.
					Game.initPix[0] = by_BackDoor_ID[1];
					Game.initPix[1] = by_BackDoor_ID[2];
					Game.initPix[2] = by_BackDoor_ID[3];
					Game.m_Inroom_index  = by_BackDoor_ID[0];
				
					Game.Pm =true;
					Game.m_Inroom =true;
				}
			}
		
			break;
		case 3:
			if((spriter.Xpos>>8)+16>Xpos>>8&&spriter.Xpos>>8<(Xpos>>8)+16&&(spriter.Ypos>>8)+16>Ypos>>8&&spriter.Ypos>>8<(Ypos>>8)+16)
			{
				
			} 
			break;
		// Camera triggers come in pairs. The first (stage 0) freezes an idle or walking player
		// once the player is right of it and not below it, and points the camera at the next slot.
		// The second (stage 1) waits 11 ticks once the camera arrives, points back and sets the
		// first one's by_BackDoor_ID[2] to 1. The first then waits for Game.CameraAction to clear
		// before restoring the camera.
		case 4:
			if(by_BackDoor_ID[1]==0)
			{
				if(by_BackDoor_ID[2]==1)
				{
					if(!Game.CameraAction)
					{
						if(by_BackDoor_ID[0]==0)
						{
							Game.jQ_in = false;
						}
						Game.cameraPoint = 0;
					}
				
					break;
				}
				if(spriter.Xpos>Xpos&&spriter.Ypos<=Ypos&&(GameScreen.act[0].m_iAct==0||GameScreen.act[0].m_iAct==1))
				{
					GameScreen.act[0].objectRemodel(0, 1);
					Game.jQ_in = true;
					Game.cameraPoint = m_ID+1;
				
				}
			}
			else if(by_BackDoor_ID[1]==1)
			{
				if(Game.cameraPoint == m_ID&&!Game.CameraAction)
				{
					m_iCounter++;
					if(m_iCounter>10)
					{
						Game.cameraPoint = m_ID-1;
						GameScreen.act[m_ID-1].by_BackDoor_ID[2] = 1;
						m_iCounter = 0;
						m_bFlag[3] = false;
					}
				}
			
			}
			break;
		// Story trigger: once passed, an idle or walking player stops, the script index and dialog
		// from the ids are set, and the trigger switches itself off.
		case 5:
			if(spriter.Xpos>Xpos&&spriter.Ypos<=Ypos&&(GameScreen.act[0].m_iAct==0||GameScreen.act[0].m_iAct==1))
			{
				GameScreen.act[0].objectRemodel(0, 1);
				Game.juqing_index(by_BackDoor_ID[0],m_ID);
				Game.setDalog(by_BackDoor_ID[1]);
				m_bFlag[2] = false;
				m_bFlag[3] = false;
				
			}
			break;
		// Dialog trigger fired once the player is right of it and not below it; dialog 1 also
		// clears by_BackDoor_ID[0] of the next slot.
		case 6:
			if(spriter.Xpos>Xpos&&spriter.Ypos<=Ypos)
			{
				Game.setDalog(by_BackDoor_ID[0]);
				m_bFlag[2] = false;
				m_bFlag[3] = false;
				if(by_BackDoor_ID[0]==1)
				{
					GameScreen.act[m_ID+1].by_BackDoor_ID[0] = 0;
				}
				
			} 
			break;
		}
	
 	}
	/**
	 * Action chain for a character whose attack key turns it into type 2 action 7. D_DOWN values 3
	 * to 6 mean the last downward probe found a floor or a slope.
	 */
	public void PlayerControl_three()
	{
	 
		switch (m_iAct)
		{

		case 0: 
		{

			if(checkAnimEnd()) 
			{
				objectRemodel(9, 1); 
			}  
			break;
		}
		case 2:  
		{

			if(checkAnimEnd()) 
			{
			
				ActorQie(0,0,false);

				int k = GameScreen.getID(1, 11);
				GameScreen.act[k].ActorQie(14, 0, false);
			}  
			break;
		}

		case 3:  
		{ 
			if(checkAnimEnd()) 
			{
				objectRemodel(7, 1); 
			}  

			break;
		}
		
		case 7: 
		{ 

			if(tryClimbLedge())
			{
				ActorQie(2,8,false); 

			}

		
			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(8, 1); 
			}
			else if(checkConfirmKey(true)) 
			{

				ActorQie(0,11,false);

			}
			break;
		}
		case 8:  
		{
			if(checkAnimEnd()) 
			{

				ActorQie(0,0,false);
				Game.Doublejump =false;
			}     
			break;
		}

		case 9:  
		{
			if(checkAttackKey(true)) 
			{

				ActorQie(2,7,false);
				break;
			}
			if(checkAnimEnd()) 
			{

				objectRemodel(12, 1); 
			}     
			break;
		}
		case 10:  
		{
			if(checkAnimEnd()) 
			{				

				ActorQie(0,0,false);


			} 
			break;
		}
		case 11:  
		{   
			if(D_DOWN!=4&&
					D_DOWN!=3&&
					D_DOWN!=5&&
					D_DOWN!=6&&
					D_DOWN!=0)
			{
				
				ActorQie(0,3,false);
			}
			// Standing up from action 11 needs no ceiling contact (D_UP not 3), and on gate 18
			// also no solid tile three or four rows above.
			if(D_UP!=3&&((Game.getTilePro((Xpos>>8)/Game.s_iTileWidth, (Ypos>>8)/Game.s_iTileHeight-4)!=3&&Game.getTilePro((Xpos>>8)/Game.s_iTileWidth, (Ypos>>8)/Game.s_iTileHeight-3)!=3)||Game.gate!=18))
			{

				if(checkAnimEnd()) 
				{				

					ActorQie(0,0,false);


				} 
				if(checkMagicEKey(true)) 
				{

					ActorQie(0,15,false);

				}
			}
			break;
		}
		case 12:  
		{
			if(checkAttackKey(true)) 
			{

				ActorQie(2,7,false);
				break;
			}
			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(10, 1); 
			}
			break;
		}
		case 13:  
		{   

			if(checkAnimEnd()) 
			{				

				ActorQie(0,0,false);


			} 



			break;
		}
		case 14: 
		{

			if(checkAnimEnd()) 
			{

				objectRemodel(16, 1); 
			}    
			break;
		}
		case 15:   
		{
			if(checkAnimEnd()) 
			{				

				ActorQie(0,0,false);

			}  
			break;
		}
		case 16:
			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(17, 1); 
			}
			break;    
		case 17:
			if(checkAnimEnd()) 
			{
				if(Game.People[Game.choosepeople*9+1]<=0)
				{
					Game.gameOver();
					break;
				}
				objectRemodel(15, 1);
			}   
			break;
		}
	}
	/**
	 * Runs type 2 attacks: action 0 chains into 1 when a press more than 4 ticks in was buffered;
	 * otherwise the actor returns to type 0 action 0.
	 */
	public void PlayerControl_two()
	{
		switch (m_iAct)
		{

		case 0: 
		{
			if(checkAttackKey(true)&&m_iCounter>4)
			{
				doubleAttack = true;
				m_iCounter = 0;
			}
			m_iCounter++;
			if(checkAnimEnd()) 
			{
				if(doubleAttack)
				{
					doubleAttack = false;
					objectRemodel(m_iAct+1, 1); 
				}
				else
				{
					ActorQie(0,0,false);
				}

			}    
			break;
		}
		// Case 1 has no break, so case 2 runs too; objectRemodel has just cleared the end flag, so
		// the new action 2 is not cut short.
		case 1:  
		{
			if(checkAnimEnd()) 
			{
				objectRemodel(m_iAct+1, 1); 
			}    	
		}
		case 2:   
		{
			if(checkAnimEnd()) 
			{				

			ActorQie(0,0,false);

			}  
			break;
		}     

		}

	}
	/**
	 * Copies position, action and flip flag from the slot two below.
	 */
	public void PlayerControl_Wuqi_nanzhujiao_move()
	{
		Xpos =  GameScreen.act[m_ID-2].Xpos;
		Ypos =  GameScreen.act[m_ID-2].Ypos;
		m_iAct = GameScreen.act[m_ID-2].m_iAct;
		m_bFlag[0] = GameScreen.act[m_ID-2].m_bFlag[0];
	}
	int setActorOffset = 0;
	String aX;
	String aY;
	String savebeginX;
	String saveendX;
	/**
	 * Action at the start of the tick, compared at the end to see whether the partner slot m_ID+2
	 * needs the new action.
	 */
	int oldiAct;
	/**
	 * Attack chain for a character with a partner in slot m_ID+2 that mirrors it: actions 0 to 2
	 * chain while presses are buffered, then both return to the standing types 6 and 8.
	 */
	public void PlayerControl_nanzhujiao_Act() {
		oldiAct = m_iAct;
		switch (m_iAct) {
		case 0:
		case 1:
		case 2:
			if (checkAttackKey(true)&&m_iCounter>6) {
				doubleAttack = true;
				m_iCounter = 0;
			}
			m_iCounter++;
			if(checkAttackKey(false))
			{

				doubleAttack = true;
			}
			if (checkAnimEnd()) {
				if (doubleAttack) {
					doubleAttack = false;
					objectRemodel(m_iAct + 1, 1);
				} else {

					ActorQie(6,0,false);
					GameScreen.act[m_ID+2].ActorQie(8,0,false);
				}
			}
			if(D_DOWN!=4&&
					D_DOWN!=3&&
					D_DOWN!=5&&
					D_DOWN!=6&&
					D_DOWN!=0)
			{
	
					ActorQie(6,5,false);
					GameScreen.act[m_ID+2].ActorQie(8,5,false);
			}
			break;

		case 3:
			if (checkAnimEnd()) {
					ActorQie(6,0,false);
					GameScreen.act[m_ID+2].ActorQie(8,0,false);
			}
			break;

		}
		// The partner takes the new action only when it changed, so its animation is not restarted
		// every tick, but it copies position and flip flag on every call.
		if(oldiAct!=m_iAct)
		{
			GameScreen.act[m_ID+2].objectRemodel(m_iAct,1);
		}
		GameScreen.act[m_ID+2].Xpos =  Xpos;
		GameScreen.act[m_ID+2].Ypos =  Ypos;
		GameScreen.act[m_ID+2].m_bFlag[0] = m_bFlag[0];
	}
	/**
	 * Standing, walking, jumping and falling for the same partnered character; the attack key
	 * turns this actor into type 7 and the partner into its next type.
	 */
	public void PlayerControl_nanzhujiao()
	{

		oldiAct = m_iAct;
		
		switch (m_iAct) {
		case 0:

			if( checkConfirmKey(true)) 
			 {  
				          ActorQie(0,0,false);
                          GameScreen.act[m_ID+2].ActorQie(1,10,false);
                          Game.s_UI_move_true =1;
			  }
				// A move key held in s_iKeyBuffer for more than 2 ticks starts walking; a tap read
				// from s_iKeyUsed only turns the actor.
				if(checkMoveKey(true)) {
					m_iCounter++;
					if (m_iCounter > 2) {

							turnAround(1, 44);
							m_iKeyIndex = 0;
						break;
					}
				}
				if(checkMoveKey(false))
				{
					objectReversal(checkLeftKey(true));
						objectRemodel(m_iAct, 1);
						m_iKeyIndex = 0;
				break;
				}
				if(checkJumpKey(true))
				{

					objectRemodel(2, 1);
				}
				if(D_DOWN!=4&&
						D_DOWN!=3&&
						D_DOWN!=5&&
						D_DOWN!=6&&
						D_DOWN!=0)
				{
		
					objectRemodel(5, 1);
				}
				if(checkAttackKey(true))
				{

						ActorQie(7,0,false);
						m_iCounter = 0;
						GameScreen.act[m_ID+2].ActorQie(GameScreen.act[m_ID+2].m_iType+1,0,false);
				}
			break;
		case 1:
			if (checkMoveKey(true)) {
				m_iKeyIndex++;
			} else {
				objectRemodel(0, 1);
			}
			if(D_DOWN!=4&&
					D_DOWN!=3&&
					D_DOWN!=5&&
					D_DOWN!=6&&
					D_DOWN!=0)
			{
		
					objectRemodel(5, 1);
			}
			break;
		case 2:
		case 3: 
		case 4:
			if (checkAnimEnd()) {
				objectRemodel(m_iAct + 1, 1);
			}
			break;
		case 5:
			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(6, 1); 
			}
			break;
		case 6:
			if (checkAnimEnd()) {
					objectRemodel(0, 1);
			}
			break;

		}
		if(oldiAct!=m_iAct)
		{
			GameScreen.act[m_ID+2].objectRemodel(m_iAct,1);
		}
		GameScreen.act[m_ID+2].Xpos =  Xpos;
		GameScreen.act[m_ID+2].Ypos =  Ypos;
		GameScreen.act[m_ID+2].m_bFlag[0] = m_bFlag[0];
	}
	/**
	 * Number of bomb pairs useMagic(4) drops; the bomb checks in heitaozhadan_Magic expect 1, 3 or
	 * 5.
	 */
	int magic_level = 5;
	/**
	 * Main hero control for types 0 and 17, one tick per call. Action 0 stands, 1 walks, 2
	 * attacks, 3 dies, 4 to 6 jump and fall, 12 to 14 make the double jump, 15 lands, 8 casts, and
	 * 17 to 19 are scripted.
	 */
	public void PlayerControl()
	{
		// During a cutscene (jQ_in) a walking hero is stopped and standing input is ignored.
		if(Game.jQ_in)
		{
			if(m_iAct==0||m_iAct==1)
			{
				if(m_iAct==1)
				{
					objectRemodel(0, 1);
				}
				return;
			}
		}
		// A pending level-up screen takes the tick except in actions 8, 9 and 16.
		if(m_iAct!=9&&m_iAct!=8&&m_iAct!=16&&Game.showLevelup) 
		{
			Game.showlevel();
			return;
		}
		switch (m_iAct)
		{

		case 0:
		{   
			m_iTick++;
			// While standing the spell value regains one point every fourth tick up to its cap.
			if(Game.People[Game.choosepeople*9+3]<=Game.People[Game.choosepeople*9+4]&&m_iTick%4 ==0)
			{
				Game.People[Game.choosepeople*9+3]++;
				if(Game.People[Game.choosepeople*9+3]>=Game.People[Game.choosepeople*9+4])
				{
					Game.People[Game.choosepeople*9+3] = Game.People[Game.choosepeople*9+4];
				}
				m_iTick = 0;
			}
			if(Game.Storymove)
			{
				break;
			}		
			
			if(checkMagicDKey(true))
			{
				if(m_iType ==0)
				{
					// Spell slots are indexed per pair of characters: choosepeople 2 gives 2/2*11
					// = 11, so key 7 checks Magic_index[19].
					if(Game.Magic_index[Game.choosepeople/2*11+8]==0)
					{
						break;
					}
					useMagic(4);
				}
				else
				{
					if(Game.Magic_index[Game.choosepeople/2*11+8]==0)
					{
						break;
					}
					useMagic(1);
				}
			}
			else if(checkConfirmKey(true))
			{
				// With the magic counter full, the confirm key empties it, refills both values to
				// their caps and starts the effects in slots m_ID+10 and m_ID+11.
				if(Game.have_magic_index==4)
				{
					objectRemodel(9, 1); 
					Game.have_magic_index = 0;
					Game.People[Game.choosepeople*9+1] =Game.People[Game.choosepeople*9+2];
					Game.People[Game.choosepeople*9+3] =Game.People[Game.choosepeople*9+4];
					GameScreen.act[m_ID+10].ActorQie(15,0,false);
					GameScreen.act[m_ID+11].ActorQie(15,1,false);

				}
			}
			else if(checkItemKey(true))
			{
					Game.addExp(50000, GameScreen.act[0].Xpos>>8,GameScreen.act[0].Ypos>>8);
					break;
			}
			else if(checkMagicCKey(true))
			{
				if(m_iType ==0)
				{
					if(Game.Magic_index[Game.choosepeople/2*11+7]==0)
					{
						break;
					}
					useMagic(0);
				}
				else
				{
					if(Game.Magic_index[Game.choosepeople/2*11+7]==0)
					{
						break;
					}
					useMagic(6);
				}

				break;
			}
			else if(checkMagicEKey(true))
			{
				
					if(m_iType ==0)
					{
						if(Game.Magic_index[Game.choosepeople/2*11+6]==0)
						{
							break;
						}
						useMagic(3);
					}
					else
					{
						if(Game.Magic_index[Game.choosepeople/2*11+6]==0)
						{
							break;
						}
						useMagic(4);
					}
				break;
			}
			else if(checkMagicBKey(true))
			{
					
						if(m_iType ==0)
						{
							if(Game.Magic_index[Game.choosepeople/2*11+9]==0)
							{
								break;
							}
							useMagic(1);
						}
						else
						{
							if(Game.Magic_index[Game.choosepeople/2*11+9]==0)
							{
								break;
							}
							useMagic(0);
						}
				break;
			}
			// Attack: type 17 becomes type 18 (nvzhujiao_act) and turns its two following slots to
			// the same side; other types become type 2.
			if(checkAttackKey(true)&&D_DOWN!=-1&&Game.s_iGAME_STATE!=94) 														
			{
				if(m_iType==17)
				{
					ActorQie(18,0,false);
					m_iCounter = 0; 
					GameScreen.act[m_ID+1].objectReversal(m_bFlag[0]);
					GameScreen.act[m_ID+2].objectReversal(m_bFlag[0]);

				}
				else
				{
					ActorQie(2,0,false);
					m_iCounter = 0; 
				}
				break;
			} 				

			if(checkJumpKey(true))
			{
				objectRemodel(4, 1); 
				// Game.oldX is put 10 px to one side of the take-off point (+10 when the flip flag
				// is set) and Game.oldY at its Y.
				Game.oldX = Xpos+((m_bFlag[0]?10:-10)<<8);
				Game.oldY = Ypos;

			}
			if(checkItemKey(false))
			{


				break;
			}
			if(checkMoveKey(true)) {

				m_iCounter++;
				if(m_iCounter>2)
				{

					turnAround(1,44);
					m_iKeyIndex=0;
					break;
				}
			} 
			if(checkMoveKey(false))
			{
				objectReversal(checkLeftKey(true));
					objectRemodel(m_iAct, 1); 
					m_iKeyIndex=0;
				break;
			}
			// Falls (action 5) unless in a lift or the last downward probe read 0 or a floor value
			// 3 to 6; -1 means no probe ran.
			if(Indoor ==0&&D_DOWN!=4&&
					D_DOWN!=3&&
					D_DOWN!=5&&
					D_DOWN!=6&&
					D_DOWN!=0)
			{
				Game.oldX = Xpos+((m_bFlag[0]?14:-14)<<8);
				Game.oldY = Ypos;
				objectRemodel(5, 1);
			}
			if(checkSkillKey(true)) 
			{	
					objectRemodel(11, 1); 
			}
	     	break;


		}       
		case 1:  
		{
			if(Game.Storymove)
			{
				if(Game.gate==22&&Xpos>>8>340&&Game.Daloging==51)
				{
					objectRemodel(0, 1);
					objectReversal(true);
					Game.setDalog(52);
				}
			
				break;
			}
			if(checkJumpKey(true))
			{
				objectRemodel(4, 1); 
				Game.oldX = Xpos+((m_bFlag[0]?10:-10)<<8);
				Game.oldY = Ypos;				
				break;
			}
			if (checkMoveKey(true)) {
				m_iKeyIndex++;
			} else {
				objectRemodel(0, 1);
			}
			// Walking also keeps its footing while any type-9 actor reports isStand (checkStand).
			if(Indoor ==0&&D_DOWN!=4&&
					D_DOWN!=3&&
					D_DOWN!=5&&
					D_DOWN!=6&&
					!checkStand())
			{
				Game.oldX = Xpos+((m_bFlag[0]?14:-14)<<8);
				Game.oldY = Ypos;
				objectRemodel(5, 1);

			}
			break;
		}
		case 2:   
		{

			if(checkAnimEnd()) 
			{				
				objectRemodel(0,1);
			}
			break;
		}
		
		case 3:   
		{

			if(checkAnimEnd() ) 
			{

				Game.gameOver();
				objectRemodel(20,1);
			}
			break;
		}
		case 4:  
		case 5:     
		{
			// One extra jump per airtime: Game.Doublejump blocks a second one until landing clears
			// it.
			if( checkJumpKey(true))
			{
				if(!Game.Doublejump )
				{
					objectRemodel(12, 1); 
					Game.Doublejump=true;
				}

			}
			if(checkAnimEnd()) 
			{
				objectRemodel(m_iAct+1, 1); 
			}        
			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(15, 1); 
				Game.Doublejump=false;
			}

			break;
		}
		case 6:   
		{
			if( checkJumpKey(true))
			{
				if(!Game.Doublejump )
				{
					objectRemodel(12, 1); 
					Game.Doublejump=true;
				}

			}

		
			// Landing from a fall is ignored while in a lift, which handles that case itself.
			if(Indoor == 0&&(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6))
			{
				objectRemodel(0, 1); 
				Game.Doublejump=false;
			}
			
			break;
		}
		case 7: 
		{ 

			// Leaves action 7 for 11 once neither left nor right is held in s_iKeyBuffer.
			if(!checkLeftKey(false)&&!checkRightKey(false))
			{
				objectRemodel(11, 1);
			}

			if(D_DOWN!=4&&
					D_DOWN!=3&&
					D_DOWN!=5&&
					D_DOWN!=6&&
					!checkStand())
			{
				Game.oldX = Xpos+((m_bFlag[0]?14:-14)<<8);
				Game.oldY = Ypos;
				objectRemodel(5, 1);
			}

			break;
		}

		case 8:  
		{
			if(checkAnimEnd()) 
			{				

				objectRemodel(16, 1);

				GameScreen.act[m_ID+1].ActorQie(13,0,false);
				// Places the spell effect in slot m_ID+1 39 px ahead (right when the flip flag is
				// clear, left when set) and 35 px up, facing like the caster.
				GameScreen.act[m_ID+1].Xpos = Xpos-(!m_bFlag[0]?-9984:9984);
				GameScreen.act[m_ID+1].Ypos = Ypos-8960;
				GameScreen.act[m_ID+1].objectReversal(m_bFlag[0]);
			}     
			break;
		}
		case 11:  
		{   

			if(checkLeftKey(true)) 
			{
				objectRemodel(7, 1);
				objectReversal(true);
			}
			if(checkRightKey(true)) 
			{
				objectRemodel(7, 1);
				objectReversal(false);
			}
			// Touching a ceiling blocks jumping and attacking out of action 11.
			if(D_UP==3)
			{
				break;
			}
			if (checkJumpKey(true)) {
				objectRemodel(0, 1); 
			}   
			if(checkAttackKey(true)) 														
			{

				if(m_iType==17)
				{
					ActorQie(18,0,false);
					m_iCounter = 0; 
					GameScreen.act[m_ID+1].objectReversal(m_bFlag[0]);
					GameScreen.act[m_ID+2].objectReversal(m_bFlag[0]);

				}
				else
				{
					ActorQie(2,0,false);
					m_iCounter = 0; 
					break;
				}
			} 				


			break;
		}
		case 12:  
		{
			if(checkAnimEnd()) 
			{				

				objectRemodel(13, 1); 
			}   
			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(15, 1); 
				Game.Doublejump=false;
			}
			break;
		}
		case 13:  
		{   

			if(checkAnimEnd()) 
			{				

				objectRemodel(14, 1); 
			} 
			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(15, 1); 
				Game.Doublejump=false;
			}
			break;
		}
		case 14: 
		{

			if(D_DOWN==3||D_DOWN==4||D_DOWN==5||D_DOWN==6)
			{
				objectRemodel(15, 1); 
				Game.Doublejump=false;
			} 
			break;
		}
		case 15:   
		{
			if(checkAnimEnd()) 
			{				

				objectRemodel(0, 1); 
			}  
			break;
		}
		case 17:  
		{    
			// Waits for the confirm key; any other key reopens dialog 26. On confirm both values
			// are refilled in the first character's block and the combo count is set to 10, which
			// Levelup answers with dialog 27.
			if(checkKeyOrDialog(Game.KEY_0,26))
			{
				objectRemodel(9, 1); 
				GameScreen.act[m_ID+10].ActorQie(15,0,false);
				GameScreen.act[m_ID+11].ActorQie(15,1,false);
			Game.People[1] =Game.People[2] ;
				Game.People[3] =Game.People[4] ;
				by_BackDoor_ID[1] =10 ;
				Game.have_magic_index = 0;
			}
			break;
		}
		case 18:  
		{   
			// Action 18 waits for a floor value of exactly 3; action 19 then waits 26 ticks before
			// dialog 37.
			if(D_DOWN==3)
			{
				objectRemodel(19, 1);
				m_iCounter = 0;
			}	
			break;
		}

		case 19:
		{
			m_iCounter++;
			if(m_iCounter>25)
			{
				objectRemodel(0, 1);
				Game.setDalog(37);
			}	
			break;
		}
		
	 	}
	}	
	/**
	 * Hit cooldown: gameCore counts it down every tick, and while it is non-zero playerStatus and
	 * checkBeHit ignore hits on this actor.
	 */
	public int Hittime;
	/**
	 * Checks whether the body box lies within 100 px of the view: with camera X 500 and width 240,
	 * the box must reach at least pixel 400 on the right and start at most at pixel 840. Types 7,
	 * 11 to 14, 24, 25 and 30 always count as in range.
	 */
	public boolean intoRange(Actor me)
	{
		if(me.m_iType==7||me.m_iType==12||me.m_iType==11||me.m_iType==13||me.m_iType==14||me.m_iType==24||me.m_iType==25||me.m_iType==30)
		{
			return true;
		}

		if((me.Xpos>>8)+me.m_byProperty[0] <= GameScreen.s_iCameraX+Game.Width+100
				&& (me.Xpos>>8)+ me.m_byProperty[2]>=GameScreen.s_iCameraX- 100
				&& (me.Ypos>>8) + me.m_byProperty[1] <= GameScreen.s_iCameraY+Game.Height + 100
				&& (me.Ypos>>8) + me.m_byProperty[3]>=GameScreen.s_iCameraY-100)
		{
			return true;
		}
		return false;
	}

	/**
	 * One tick: counts down cooldowns, moves, adds acceleration and runs the type's behaviour.
	 * Returns false without doing so for inactive, hidden or, for types above 0, off-screen
	 * actors.
	 */
	public boolean gameCore(int disX, int disY)
	{
		if(Hittime>0)
		{
			Hittime--;
		}
		if(!m_bFlag[3])	return false;

		if (m_iFrame == -1)	return false;
		
		if (m_iType>=1&&!intoRange(this))return false;
		// 演员可执行代码
		if(m_iInvincibleTime>0)	m_iInvincibleTime--;
		// Types 7, 8, 10, 15, 16, 26 and 32 are not moved here.
		switch (m_iType)				
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
	
		case 6:
		case 9:

		case 11:
		case 12:
		case 13:       
		case 14:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25: 
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			moveControl(false);
			
			break;
        
		}

	
		// Acceleration is added after moving, so it affects the next tick's movement.
		Xoffset += Xoffset_Jump;
		Yoffset += Yoffset_Jump;
		// Falling speed is capped at 8<<9, that is 16 px per tick.
		if(Yoffset>(8<<9))
		{
		 Yoffset=(8<<9);
		}

		switch(m_iType)
		{
		case 0: 

		case 17:

			PlayerControl();
			break;
		case 1:
			ceo();
			break;
		case 2:
			PlayerControl_two();
			break;
		case 3:
		case 4:  //默认NPC
			Npc_jinzhan();
			break;
		case 5: //植物爆炸
		case 7:
			zhiwubaozha_Map();
			break;
		case 6: //喷泉
			penquan_Map();
			break;
		case 8: //开夹
			kaijia_Map();
			break;
		case 9: //齿轮
			chilun_Map();
			break;
		case 10: //斧头摆动
			futoubaidong_Map();
			break;
		case 11: //魔法剑雨
			jianyu_Magic();
			break;
		case 12: //魔法光之剑
			guangzhijian_Magic();
			break;
		case 13: //魔法惠力彪
			huilibiao_Magic();
			break;
		case 14: //魔法黑桃炸弹
			heitaozhadan_Magic();
			break;
		case 15: //升级
			Levelup();
			break;
		case 16: //喷火
			Penhuo();
			break;
		case 18://女主角
			nvzhujiao_act();
			break;
		case 19://BOSSNPC
		case 20: //月牙
		case 21: //罗辑				
		case 22: //BOSS磊
		case 23: //BOSS磊新
			Boss();
			break; 
		case 24://NPC剧情
		case 29: 
			juqing_Npc();
			break;
		case 25:
			juqing_Npc_g();
			break; 
		case 26: //打斗
			luandou();
			break; 
		case 27: //boss  
			boss_magic_hongtao();
			break; 
		case 28: //boss  
			boss_magic_xiaochou();
			break; 
		case 30: 
			shengjiangti();
			break; 
		case 31: //冰刺
			bingci();
			break; 
		case 32: //道具
			item();
			break; 
		}	

		return true;
	}


	public boolean moveControl(boolean ph)		// 移动控制
	{
		if (!ph && Xoffset == 0 && Yoffset == 0)	// 不移动
			return false;

		// 位移代码
		int lps = Math.max(Math.abs(Xoffset / Game.s_iTileWidth) >> 8, Math.abs(Yoffset / Game.s_iTileHeight) >> 8) + 1;
		// The move is split into lps steps of at most one tile: on 16 px tiles a fall of 4096 (16
		// px) gives 4096/16 = 256, >>8 = 1, so lps is 2 and each step moves 8 px, which keeps fast
		// movers from skipping a tile.
		int moveSpeedX =( Xoffset / lps);                           // 每一次移动的量
		int moveSpeedY = (Yoffset / lps) ;							// 每一次移动的量

		// Contact results start unknown (-1) each move; the collision checks below fill them with
		// tile properties.
		D_LEFT = -1;
		D_RIGHT = -1;
		D_UP = -1;
		D_DOWN = -1;

		// Walking types other than these stop at a ledge (when not moving vertically), a wall or
		// the edge of the camera area.
		if(m_iType != 0 && m_iType !=1 && m_iType!=2 && m_iType != 9 && m_iType != 13 && m_iType != 18
			&&m_iType != 17&&m_iType != 20&&m_iType != 16&&m_iType != 23)
		{
			if( (!hasGroundAhead(moveSpeedX>0) && moveSpeedY == 0)
					|| isBlockedAt(moveSpeedX>0)
					||isAtCameraEdge(Xpos>>8, moveSpeedX>0))
			{

				moveSpeedX = 0;
			}
			// When both patrol limits are positive, moving further outside them is refused.
			if(initBeginX>0 && initEndX>0 )
			{
					if( Xpos < initBeginX && moveSpeedX<0){
						moveSpeedX = 0;
					}else if( Xpos> initEndX && moveSpeedX>0){
						moveSpeedX = 0;
					}
			}

		}


		// After each step the moved axis is tested and stopped on contact, so later steps only
		// slide along the other axis.
		for (int i=0; i<lps; i++)				// 计算位移
		{
			Xpos += moveSpeedX;

			boolean col = true;
			// x方向碰撞检查
			if (Xoffset != 0)
			{
				if (Xoffset > 0)
					col = CHECK_XPOS_COLLIDE(1, false);
				else
					col = CHECK_XPOS_COLLIDE(-1, false);
                if(col)
                {
                	moveSpeedX = 0;
                }
			}
			
			Ypos += moveSpeedY;

			// y方向碰撞检查
			if (Yoffset != 0)
			{
			
				if (Yoffset >0)
					col = CHECK_YPOS_COLLIDE(1, false);
				else
					col = CHECK_YPOS_COLLIDE(-1, false);
                if(col)
                {
                	moveSpeedY =0;
                }
			}
			
		

		}
		// A vertical stop clears the vertical speed, and a stop while falling also clears the fall
		// acceleration.
		if(moveSpeedY ==0)
		{
			if(Yoffset>0)
				Yoffset_Jump = 0;
			Yoffset = 0;

		}
		// 无方向碰撞检查
		// 左测碰撞检查
		if(D_LEFT==-1)
		{
			// Probes one pixel beyond each side not already touched, but only sides not moved away
			// from, so D_LEFT, D_RIGHT, D_UP and D_DOWN report contact even when standing still.
			if( Xoffset<=0){
				CHECK_XPOS_COLLIDE(-1, true);
				}
		}
		// 右测碰撞检查
		if(D_RIGHT==-1)
		{
			if (Xoffset >=0)
			CHECK_XPOS_COLLIDE(1, true);
		}
		// 上测碰撞检查
		if(D_UP==-1)
		{
			if (Yoffset <= 0)
				CHECK_YPOS_COLLIDE(-1, true);
		}
		// 下测碰撞检查
		if(D_DOWN==-1)
		{
			if (Yoffset >= 0)
				CHECK_YPOS_COLLIDE(1, true);
		}


		return true;
	}

	/**
	 * Key helpers return false during movies and while Game.Pm is set. Attack, skill, move, item
	 * and star read s_iKeyBuffer when mode is true and s_iKeyUsed otherwise.
	 */
	private boolean checkAttackKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyBuffer:Game.s_iKeyUsed;
		return (keyBuf & Game.KEY_FIRE) != 0;
	}
	private boolean checkSkillKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyBuffer:Game.s_iKeyUsed;
		return (keyBuf & Game.KEY_DOWN) != 0;
	}
	/**
	 * Reads s_iKeyUsed when mode is true; it is blocked by DoorkeyCount -1 and movies but not by
	 * Game.Pm.
	 */
	private boolean checkJumpKey(boolean mode) {
		if(Game.DoorkeyCount == -1||Game.s_bMoive)
		{
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_UP) != 0;
	}
	/**
	 * Left, right, magic and confirm read s_iKeyUsed when mode is true and s_iKeyBuffer otherwise.
	 */
	private boolean checkLeftKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_LEFT) != 0;
	}
	private boolean checkMoveKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyBuffer:Game.s_iKeyUsed;
		return (keyBuf & (Game.KEY_LEFT|Game.KEY_RIGHT)) != 0;
	}
	private boolean checkRightKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_RIGHT) != 0;
	}
	private boolean checkItemKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyBuffer:Game.s_iKeyUsed;
		return (keyBuf & Game.KEY_pound) != 0;
	}
	private boolean checkSpecialKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyBuffer:Game.s_iKeyUsed;
		return (keyBuf & Game.KEY_star) != 0;
	}
	private boolean checkMagicBKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_9) != 0;
	}
	private boolean checkMagicCKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_3) != 0;
	}
	private boolean checkMagicDKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_7) != 0;
	}
	private boolean checkMagicEKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_1) != 0;
	}
	private boolean checkMagicFKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_9) != 0;
	}
	private boolean checkConfirmKey(boolean mode) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		int keyBuf = mode?Game.s_iKeyUsed:Game.s_iKeyBuffer;
		return (keyBuf & Game.KEY_0) != 0;
	}
	/**
	 * Returns true only when s_iKeyUsed equals key exactly; any other key shows dialog dlgId and
	 * returns false, and no key returns false.
	 */
	private boolean checkKeyOrDialog(int key,int dlgId) {
		if (Game.s_bMoive||Game.Pm) {
			return false;
		}
		
		if ( Game.s_iKeyUsed <= 0){
				return false;
		}
		if(key>0)
		{
			if(key==Game.s_iKeyUsed)
			return true;
		}
		Game.setDalog(dlgId);
		return false;
	}
	
	/**
	 * Changes the flip flag and mirrors horizontal speed, acceleration, camera lead and body box;
	 * it does nothing if the flag already matches.
	 */
	public void objectReversal(boolean actFlag)		// 反转演员方向
	{
		if (m_bFlag[0] == actFlag)
			return;

		m_bFlag[0] = actFlag;
		Xoffset = -Xoffset;
		Xoffset_Jump = -Xoffset_Jump;
		m_iCameraLeadX = -m_iCameraLeadX;

		getProParameter();
	}

	/**
	 * Starts an action: clears the end and hold flags and frame counters, loads the first frame
	 * and body box. Action -1 hides the actor. With bit 1 of remodelFlag set, speed and
	 * acceleration come from anim.moveInfo (four values per action: X speed, Y speed, X and Y
	 * acceleration), mirrored by the flip flags; isDown flips only the Y speed.
	 */
	void objectRemodel(int remodelAct,int remodelFlag)		// 重新定义动作状态和方向		
	{
		m_iFreeTime = 0;
		m_bAnimEndFlag = false;
		m_iAct = remodelAct;

		if (m_iAct == -1)
		{
			m_iFrame = -1;
			m_iActCode = -1;

			getProParameter();

			return;
		}

		m_iActCode = 0;
		m_byDelay = 0;

		m_iFrame = anim.getAnimFrame(m_iAct, m_iActCode);
		m_bAnim = false;
		
		getProParameter();

		if ((remodelFlag & 1) > 0)
		{
			Xoffset = anim.moveInfo[m_iAct*4+0];
			if (m_bFlag[0])	Xoffset = -Xoffset;
			Yoffset = anim.moveInfo[m_iAct*4+1];
			if (m_bFlag[1] || isDown)	Yoffset = -Yoffset;
			Xoffset_Jump = anim.moveInfo[m_iAct*4+2];	
			if (m_bFlag[0])	Xoffset_Jump = -Xoffset_Jump;
			Yoffset_Jump = anim.moveInfo[m_iAct*4+3];	
			if (m_bFlag[1])	Yoffset_Jump = -Yoffset_Jump;
		}
	}

	/**
	 * Reads the body box from anim.deterRange, eight bytes per frame (body left, top, right,
	 * bottom, then the attack box). With the flip flag set, left and right swap and change sign:
	 * left -8, right 6 become left -6, right 8. A hidden frame or missing table gives an all-zero
	 * box.
	 */
	int[] getProParameter()
	{
		for (int i=0; i<4; i++)	m_byProperty[i] = 0;
		byte[] dr = anim.deterRange;
		if (m_iFrame != -1 && dr != null)
		{
			
			m_iFrame = m_iFrame&0xFF;
			m_byProperty[1] = dr[ m_iFrame*8+1];
			m_byProperty[3] =  dr[m_iFrame*8+3];
			if (m_bFlag[0]) {
				m_byProperty[0] = (byte) -dr[m_iFrame*8+2];
				m_byProperty[2] =  (byte) -dr[m_iFrame*8+0];
			} else {
				m_byProperty[0] = dr[m_iFrame*8+0];
				m_byProperty[2] = dr[m_iFrame*8+2];
			}
		}

		return m_byProperty;
	}
	/**
	 * Same as getProParameter for the attack box at bytes 4 to 7 of the frame.
	 */
	int[] determinantRange()		// 攻击判定范围
	{
		byte[] dr = anim.deterRange;
		for (int i=0; i<4; i++)	m_deterRange[i] = 0;
		if (m_iFrame != -1 && dr != null)
		{
			m_deterRange[1] = dr[m_iFrame * 8+4+1];
			m_deterRange[3] = dr[m_iFrame * 8+4+3];

			if (m_bFlag[0]) {
				m_deterRange[0] = -dr[m_iFrame * 8+4+2];
				m_deterRange[2] =-dr[m_iFrame * 8+4+0];
			} else {
				m_deterRange[0] =  dr[m_iFrame * 8+4+0];
				m_deterRange[2] = dr[m_iFrame * 8+4+2];
			}
		}

		return m_deterRange;
	}

	/**
	 * True pauses the animation (nextFrame stops while the delay is negative); false makes it hold
	 * its last frame.
	 */
	void resetAnim(boolean star)		// 是否进入动画	
	{
		if (star)
			m_byDelay = -1;
		else
			m_bAnim = true;
	}			


	// 演员碰撞判定
	// 返回值：是否碰撞
	
	boolean checkHit(Actor actor)		
	{
		// True when the given actor's attack box overlaps this actor's body box; an attack box of
		// zero width never hits.
		int[] another = actor.determinantRange();
		
		return checkCollided(actor.Xpos, actor.Ypos, another, 0);	
	}


	/**
	 * Converts the other position to pixels relative to this actor and tests box overlap, grown by
	 * tap on all sides. At (100,200) with body (-8,-30,8,0), an actor at (110,200) with attack box
	 * (-6,-20,4,-5) gives 4 <= 8, -20 <= 0, 14 >= -8 and -5 >= -30, so it hits.
	 */
	boolean checkCollided(int ox, int oy, int[] ext, int tap)
	{
		if (ext[0] == ext[2])	return false;

		int[] pro = getJudgeParameter();

		ox = (ox-Xpos)>>8;
		oy = (oy-Ypos)>>8;

		if ((ox+ext[0]) <= (pro[2]+tap) && (oy+ext[1]) <= (pro[3]+tap)
				&& (ox+ext[2]) >= (pro[0]-tap) && (oy+ext[3]) >= (pro[1]-tap))
			return true;
		else return false;
	}


	int[] getJudgeParameter()
	{
		if (m_byProperty == null)
			getProParameter();

		return m_byProperty;
	}
	 public int Allshuxing[]={0,0,0,0};//0:SGrade 1:Shealth 2:Spower 3:Sdefence
	 /**
	  * Patrol limits in fixed point; shengjiangti uses them as Y limits. Both 0 switches patrol
	  * checks off.
	  */
	 public int initBeginX;
	 public int initEndX;
	/**
	 * Applies damage to the player this is called on. The cooldown, the cast actions 8, 9 and 16
	 * and a current character of type 22 or 24 ignore it. Damage 0 or less becomes 1 to 3, and the
	 * shield flag Game.Dun lowers it to 1.
	 */
	void playerStatus(int damage,boolean Direction,boolean direct,int id)
	{
		Actor actor = GameScreen.act[Game.s_iChar];
		Actor attacker = GameScreen.act[id];
		 if(Hittime!=0||m_iAct==9||m_iAct==16||m_iAct==8)
		 {
			 return;
		 }
		 if(actor.m_iType==22||actor.m_iType==24)
		 {
			 return;
		 }
		
		 if(damage<=0)
		 {
			 // NextInt() may be negative, so 1 + remainder by 3 spans -1..3; the check below lifts
			 // 0 and -1 to 1.
			 damage = (1+Game.random.nextInt()%3);
			 if(damage<=0)
			 {
				 damage=1;
			 }
		 }
		 if(Game.Dun)
		 {
			  damage = 1;
		 }
			 Game.People[Game.choosepeople*9+1] -= damage;
		
				 if(Game.People[Game.choosepeople*9+1]>0)
				 {
					 if(attacker.m_iType==9||attacker.m_iType==10||attacker.m_iType==16)
					 {
						 Hittime = 20;
					 }
					 // && binds tighter than ||, so type 12 counts only when its by_BackDoor_ID[1]
					 // is 1.
					 if(attacker.m_iType==3||attacker.m_iType==12&&attacker.by_BackDoor_ID[1]==1||attacker.m_iType==4||attacker.m_iType==19||attacker.m_iType==20||attacker.m_iType==21||attacker.m_iType==22)
					 {
						 Hittime = 4;
					 }
					 if(attacker.m_iType==14)
					 {
						 Hittime = 4;
					 }
					 if(attacker.m_iType==23)
					 {
						 Hittime = 4;
					 }
					 if(attacker.m_iType==4)
					 {
						 attacker.objectRemodel(0,1);
					 }
					 // The hurt action is skipped in actions 7 and 11; types 17 and 18 reel as
					 // type 17, the others as type 0.
					 if(m_iAct!=7&&m_iAct!=11)
					 {
						 if(m_iType==17||m_iType==18)
						 {
							 ActorQie(17, 2, false); 
						 }
						 else
						 {
							 ActorQie(0, 2, false); 
						 }
					 }

					 showNum(damage,(Xpos>>8)-10,(Ypos>>8)-48); 

					 return;
				 }
				 else
				 {
					 // Health at or below 0 switches to death action 3 instead, and PlayerControl
					 // ends the game when it finishes.
					 if(m_iType==17||m_iType==18)
					 {
						 ActorQie(17, 3, false); 
					 }
					 else
					 {
						 ActorQie(0, 3, false); 
					 }
				 }

		 return;
	}
	
	/**
	 * Damages this enemy when GameScreen.getHitActor finds an actor hitting it of type 0, 2, 11 to
	 * 15, 18 or 31. Returns true whenever damage was dealt, then handles death and the boss
	 * reactions.
	 */
	boolean checkBeHit(Actor actor)
	{
		Actor me = GameScreen.getHitActor(this);
		if(actor.m_iAct<0&&Game.s_iChar==0)
		{
			return false;
		}
		if(me ==null)
		{
			return false;
		}
		if(me.m_iType>0&&me.m_iType!=2&&me.m_iType!=12&&me.m_iType!=11&&me.m_iType!=13&&me.m_iType!=14&&me.m_iType!=15&&me.m_iType!=18&&me.m_iType!=31)
		{
			return false;
		} 
		if(Hittime!= 0)
		{
			return false;
		}
		switch (me.m_iType)
		{
		case 0: //主角
		case 2: //小兵
		case 18: //女主角
		{
			// Damage is the player's power at People +5 minus twice this enemy's defence, at least
			// 5, then shifted at random by up to a fifth: power 100 against defence 19 gives 62
			// and a final 51 to 73.
			int hp = Game.People[Game.choosepeople*9+5] -Allshuxing[3]*2;
			if(hp<=5)
			{
				hp = 5;
			}
			System.out.println("hp  =  "+hp);
			hp+=Game.random.nextInt()%(hp/5);
			if(hp<=0)
			{
				hp = Math.abs(Game.random.nextInt()%5)+1;
			}
			Allshuxing[1] -=hp;
			showNum(hp,(Xpos>>8)-5,(Ypos>>8)-60); 
			// A type-18 piece that lands a hit keeps the combo going on slot 0 as in
			// nvzhujiao_act, or ends it and returns slot 0 to type 17.
			if(me.m_iType == 18)	{
				me.objectRemodel(2,1);
				if(GameScreen.act[0].doubleAttack&&GameScreen.act[0].by_BackDoor_ID[1]!=2&&by_BackDoor_ID[3]!=1)
				{
				
					GameScreen.act[0].doubleAttack = false;
					GameScreen.act[0].objectRemodel(0,1);
					GameScreen.act[0].by_BackDoor_ID[1]++;
				}
				else 
				{
					GameScreen.act[0].by_BackDoor_ID[1] = 0;
					GameScreen.act[0].ActorQie(17,0,false);
				}
			}

		}break;
		case 11:
		case 12: //魔法
		{
			int hp = Game.People[Game.choosepeople*9+5]-Allshuxing[3]*2;
			if(hp<=5)
			{
				hp = 5;
			}
			hp+=Game.random.nextInt()%(hp/5);
			if(hp<=0)
			{
				hp = Math.abs(Game.random.nextInt()%5)+1;
			}
			if(Game.NPC_Dun)
			{
				hp = 1;
			}
			Allshuxing[1] -=hp;
			showNum(hp,(Xpos>>8)-5,(Ypos>>8)-60); 
			Hittime=2;
		}
		break;
		case 13: //魔法
		{
			// For these effects the random fifth is added before the defence is taken off, with no
			// lower bound of 5; a result of 0 or less becomes 1 to 5, and the NPC shield flag
			// makes it 1.
			int hp = Game.People[Game.choosepeople*9+5]+Game.random.nextInt()%(Game.People[Game.choosepeople*9+5]/5)-Allshuxing[3]*2;
			
			if(hp<=0)
			{
				hp = Math.abs(Game.random.nextInt()%5)+1;
			}
			if(Game.NPC_Dun)
			{
				hp = 1;
			}
			if(hp<=0)
			{
			hp = 1;
			}
			Allshuxing[1] -=hp;
			showNum(hp,(Xpos>>8)-5,(Ypos>>8)-60); 
			Hittime =2;
		}
		break;
		case 14: //魔法
		{
			int hp = Game.People[Game.choosepeople*9+5]+Game.random.nextInt()%(Game.People[Game.choosepeople*9+5]/5)-Allshuxing[3]*2;
			
			if(hp<=0)
			{
				hp = Math.abs(Game.random.nextInt()%5)+1;
			}
			if(Game.NPC_Dun)
			{
				hp = 1;
			}
			if(hp<=0)
			{
			hp = 1;
			}
			Allshuxing[1] -=hp;
			showNum(hp,(Xpos>>8)-5,(Ypos>>8)-60); 
			Hittime =2;
		}
		break;
		case 15: 
		case 31:
		{
			System.out.println("打到人了");
			int hp = Game.People[Game.choosepeople*9+5]+Game.random.nextInt()%(Game.People[Game.choosepeople*9+5]/5)-Allshuxing[3]*2;
			
			if(hp<=0)
			{
				hp = Math.abs(Game.random.nextInt()%5)+1;
			}
			if(Game.NPC_Dun)
			{
				hp = 1;
			}
			if(hp<=0)
			{
			hp = 1;
			}
			Allshuxing[1] -=hp;
			showNum(hp,(Xpos>>8)-5,(Ypos>>8)-60); 
			Hittime =3;
		}
		break;
		}
		switch (m_iType)				
		{  
		case 2: //小兵
		case 3: //NPC
		case 4: //NPC
		{
			// Types 2 to 4 die at 0 health, play action 3 and give the level times 60 experience.
			if(Allshuxing[1]<=0)
			{
				objectRemodel(3,1);
				Game.addExp(Allshuxing[0]*60,GameScreen.act[0].Xpos>>8,GameScreen.act[0].Ypos>>8);
			
			}
		}
		break;
		case 19: //Boss
	
		case 20: //月牙
		case 21: //罗辑				
		case 22: //BOSS磊
		case 23: //BOSS磊新
		{
		
			// On gate 24, type 23 ends the game once its health is gone and does not reel.
			if(m_iType==23&&Game.gate==24)
			{
				if(Allshuxing[1]<=0)
				{
					Game.Pm = true;
					Game.GameOver = true;
				}
				break;
			}
			// Bosses reel (action 4) and count the hit toward their skill unless attacking or
			// using a skill.
			if(m_iAct!=2&&m_iAct!=3)
			{
				by_BackDoor_ID[2]++;
				objectRemodel(4,1);
			}
			if(Allshuxing[1]<=0)
			{
				if(Game.gate==19)
				{
					Game.Pm = true;
				}

				// A boss beaten on gate 4, 8, 12 or 16 marks the chosen gate with 3 if it had 0.
				if(Game.gate==4||Game.gate==8||Game.gate==12||Game.gate==16)
				{
					Game.Pm = true;
					if(Game.choosegate_in[Game.choosegate]==0)
					{
						Game.choosegate_in[Game.choosegate]=3;
					}
				}
			}
		}
		break;
		}
		return true;
	}
	/**
	 * True within 264 px of the current player horizontally.
	 */
	boolean checkArrowValidate()
	{
		int dx = Math.abs(Xpos - GameScreen.act[Game.s_iChar].Xpos);
		return dx < (264 << 8);
	}
	/**
	 * Horizontal distance to the current player against per, in fixed point (pass pixels <<8).
	 */
	boolean checkArrowX(int per)
	{
		return Math.abs(Xpos - GameScreen.act[Game.s_iChar].Xpos)<=per;
	}
	boolean checkArrowY(int per)
	{
		return Math.abs(Ypos - GameScreen.act[Game.s_iChar].Ypos)<=per; 
	}
	/**
	 * Tile property found by the last probe on each side, or -1; 3 marks a solid tile, and
	 * downward 4 to 6 also count as floor.
	 */
	public int D_UP,D_DOWN,D_LEFT,D_RIGHT;
	/**
	 * Patrol timer: ticks walked and the limit that triggers a turn.
	 */
	int AI_runlong=0;
	int AI_runMaxlong=0;

		public boolean Prop;
	private void resetAiRun() 
	{
		AI_runlong=0;
		// New limit of 20, 40, 60, 80 or 100 ticks.
		AI_runMaxlong = Math.abs(Game.random.nextInt()%5)*20+20;
	}
	private boolean tickAiRun()
	{
		AI_runlong++;
		if(AI_runlong>=AI_runMaxlong)
		{
			AI_runlong=0;
			return true;
		}
		return false;
	}
	/**
	 * Reach check in pixels: within X across and y up or down, facing the player and allowed to
	 * target it.
	 */
	private boolean isInAttackRange(int X,int y)
	{
		Actor me = GameScreen.act[Game.s_iChar];
		if(checkArrowX(X<<8)&&checkArrowY(y<<8)&&isFacingPlayer(me)&&canTargetPlayer(me))
		{
			return true;
		}
		return false;
	}
	private boolean isFacingPlayer(Actor me)
	{
		// True when the flip flag is set and the player is to the right, or clear and the player
		// is level or to the left.
		if(Xpos-me.Xpos<0?m_bFlag[0]:!m_bFlag[0])
		{
			return true;
		}
		return false;
	}
	private boolean canTargetPlayer(Actor me)
	{
		// False only when s_iChar is 4.
		if(Game.s_iChar==0||Game.s_iChar!=4)
		{
			return true;
		}
		return false;
	}
	private boolean shouldTurnBack(boolean Drict)
	{
		// True at a ledge, a wall or the view edge; the wall probe may also shift Xpos out of a
		// tile.
		if(hasGroundAhead(Drict)&&!isBlockedAt(m_bFlag[0])&&!isAtCameraEdge(Xpos>>8,m_bFlag[0]))
		{
			return false;
		}
		return true;
	}
	private boolean isAtRangeLimit()
	{
		// Reports reaching a patrol limit in the direction the flip flag gives; both limits 0 turn
		// it off.
		if(initBeginX==0&&initEndX==0)
		{
			return false;
		}
		return (Xpos <= initBeginX && !m_bFlag[0]) || (Xpos >=initEndX && m_bFlag[0]);
	}
	
	private boolean isAtCameraEdge(int x, boolean Drict)
	{
		// Looks 16 px ahead against the camera area limits.
		x +=(Drict?16:-16);
		if((x>=GameScreen.MaxCameraX + Game.Width && Drict)||(x<=GameScreen.MinCameraX && !Drict))
		{
			return true;
		}
		return false;
	}
	private boolean isBlockedAt(boolean Drict)
	{
			// The left probe always runs and the right one unless the left hit applies, so this
			// can also snap Xpos and set D_LEFT or D_RIGHT.
			if((CHECK_XPOS_COLLIDE(-1, true)&&!Drict)||(CHECK_XPOS_COLLIDE(1, true)&&Drict))
			{
				return true;
			}
		return false;
	}
	private boolean isOutsideCamera(int x)
	{
		// True unless x lies strictly between MinCameraX and the right edge of the view.
		if(x<GameScreen.s_iCameraX+Game.Width&&x>GameScreen.MinCameraX)
		{
			return false;
		}
		return true;
	}
	// 45度走过判定
	public boolean CHECK_45RUN()
	{
											//向左=true,向右=false
		boolean F = m_bFlag[0]	;	
		// Puts the actor on a sloped tile. Property 5 rises toward the right: k is the distance
		// from the tile's right edge, so with 16 px tiles a right edge at pixel 37 gives k = 10
		// and feet 10 px below the tile top. Property 6 falls toward the right, measured at the
		// left edge. The later checks step to neighbouring slope tiles at the joins.
		int i = ((Xpos>>8) + (m_byProperty[2]))/Game.s_iTileWidth;
		int k = Game.s_iTileWidth-1 - (((Xpos>>8) + (m_byProperty[2]))%Game.s_iTileWidth);
		int j = ((Ypos>>8) + (F?1:0)) / Game.s_iTileHeight;

		int i1 = ((Xpos>>8) + (m_byProperty[0]))/Game.s_iTileWidth;
		int k1 = (((Xpos>>8) + (m_byProperty[0]))%Game.s_iTileWidth);
		int j1 = ((Ypos>>8) + (F?0:1)) / Game.s_iTileHeight;		
		if(Game.getTilePro(i, j)==5)	
		{
			Ypos = j*Game.s_iTileHeight-1-m_byProperty[3] + k<<8;
			return true;
		}
		if(Game.getTilePro(i1, j1)==6)	
		{
			if(!F)
			{
			Ypos = j1*Game.s_iTileHeight-1-m_byProperty[3] + k1<<8;
			}
			else
			{
			Ypos = j1*Game.s_iTileHeight-m_byProperty[3] + k1<<8;
			}
			return true;
		}
		if(F)												
		{			
			if(Game.getTilePro(i, j+1)==5)	
			{
				Ypos = (j+1)*Game.s_iTileHeight-m_byProperty[3] + k<<8;
				return true;
			}
			if(Game.getTilePro(i+1, j)==5)	
			{
				Ypos = (j+1)*Game.s_iTileHeight-1-m_byProperty[3]<<8;
				return true;
			}
			if(Game.getTilePro(i1, j1-1)==6)
			{		
				Ypos = (j1-1)*Game.s_iTileHeight-1-m_byProperty[3]+k1<<8;
				return true;
			}
		}
		else
		{
			if(Game.getTilePro(i, j-1)==5)	
			{
				Ypos = (j-1)*Game.s_iTileHeight-1-m_byProperty[3] + k<<8;
				return true;
			}
			if(Game.getTilePro(i1, j1+1)==6)
			{		
				Ypos = (j1+1)*Game.s_iTileHeight-m_byProperty[3]+k1<<8;
				return true;
			}
			if(Game.getTilePro(i1-1, j1)==6)
			{		
				Ypos = (j1+1)*Game.s_iTileHeight-1-m_byProperty[3]<<8;
				return true;
			}
			
		}
		
		return false;
	}
	// 45度走过判定
	public boolean CHECK_NPC_45RUN()
	{
                                                  //向左=true,向右=false
		boolean F = !m_bFlag[0]	;	
		// Same slope placement as CHECK_45RUN with the direction flag reversed, for enemy types.
		int i = ((Xpos>>8) + (m_byProperty[2]))/Game.s_iTileWidth;
		int k = Game.s_iTileWidth-1 - (((Xpos>>8) + (m_byProperty[2]))%Game.s_iTileWidth);
		int j = ((Ypos>>8) + (F?1:0)) / Game.s_iTileHeight;

		int i1 = ((Xpos>>8) + (m_byProperty[0]))/Game.s_iTileWidth;
		int k1 = (((Xpos>>8) + (m_byProperty[0]))%Game.s_iTileWidth);
		int j1 = ((Ypos>>8) + (F?0:1)) / Game.s_iTileHeight;		
		if(Game.getTilePro(i, j)==5)	
		{
			Ypos = j*Game.s_iTileHeight-1-m_byProperty[3] + k<<8;
			return true;
		}
		if(Game.getTilePro(i1, j1)==6)	
		{
			if(!F)
			{
			Ypos = j1*Game.s_iTileHeight-1-m_byProperty[3] + k1<<8;
			}
			else
			{
			Ypos = j1*Game.s_iTileHeight-m_byProperty[3] + k1<<8;
			}
			return true;
		}
		if(F)												
		{			
			if(Game.getTilePro(i, j+1)==5)	
			{
				Ypos = (j+1)*Game.s_iTileHeight-m_byProperty[3] + k<<8;
				return true;
			}
			if(Game.getTilePro(i+1, j)==5)	
			{
				Ypos = (j+1)*Game.s_iTileHeight-1-m_byProperty[3]<<8;
				return true;
			}
			if(Game.getTilePro(i1, j1-1)==6)
			{		
				Ypos = (j1-1)*Game.s_iTileHeight-1-m_byProperty[3]+k1<<8;
				return true;
			}
		}
		else
		{
			if(Game.getTilePro(i, j-1)==5)	
			{
				Ypos = (j-1)*Game.s_iTileHeight-1-m_byProperty[3] + k<<8;
				return true;
			}
			if(Game.getTilePro(i1, j1+1)==6)
			{		
				Ypos = (j1+1)*Game.s_iTileHeight-m_byProperty[3]+k1<<8;
				return true;
			}
			if(Game.getTilePro(i1-1, j1)==6)
			{		
				Ypos = (j1+1)*Game.s_iTileHeight-1-m_byProperty[3]<<8;
				return true;
			}
			
		}
		
		return false;
	}
	/**
	 * Checks the tile row just below the feet, one pixel past the leading edge: true when the tile
	 * beside it by the flip flag has property 3 or more and the tile below is no slope. Moving
	 * right past the map's right border counts as no ground.
	 */
	private	boolean hasGroundAhead(boolean LR)	// 判断前方脚下是否有地面	
	{
		byte h = 1;		// 容错位移
		int j = Ypos>>8;					// 为坐标据地留出位移
		j += m_byProperty[3];
		j++;
		j /= Game.s_iTileHeight;
		int i;
		if(!LR){
			i = ((Xpos>>8) + (m_byProperty[0])-h)/Game.s_iTileWidth;
		}else{
			i = ((Xpos>>8) + (m_byProperty[2])+h)/Game.s_iTileWidth;
			if(h+(Xpos>>8) + (m_byProperty[2])>=Game.s_iTileBorderX[0]*Game.s_iTileWidth)
			return false;
		}

		if(Game.getTilePro(i+(m_bFlag[0]?1:-1), j) >=3
		&&Game.getTilePro(i, j+1)!=5
		&&Game.getTilePro(i, j+1)!=6){
			return true;
		}
		return false;
	}	
	/**
	 * Tests one side for solid tiles (property 3) over the rows of the body box, from the bottom
	 * row up, and on a hit moves the actor just outside the tile. The spell types listed pass
	 * through. With floor set it probes one pixel further and always records the last property
	 * read in D_LEFT or D_RIGHT.
	 */
	public boolean CHECK_XPOS_COLLIDE(int toward, boolean floor)
	{
		if(m_iType == 11||m_iType == 12||m_iType == 13||m_iType == 14||m_iType == 23||m_iType == 24||(m_iType == 33&&m_iAct==6)||m_iType == 16)
		{
			return false;
		}
		int tx = Xpos>>8;

		if (toward == -1) {
			tx += m_byProperty[0];
			if (floor)
				tx--;
		} else {
			tx += m_byProperty[2];
			if (floor)
				tx++;
		}
		if(tx<0)
			tx=-1;
		else
			tx /= Game.s_iTileWidth;

		int ty1 = ((Ypos>>8) + m_byProperty[1] + 1) / Game.s_iTileHeight;
		int ty2 = ((Ypos>>8) + m_byProperty[3] - 1) / Game.s_iTileHeight;

		byte pro = 0;
		int j = ty2;
		for (; j >= ty1; j--) {
			pro = Game.getTilePro(tx, j);
			if (pro == 3) {
				if (toward == -1 || (toward == 0 && m_bFlag[0])) {
					// With 16 px tiles, a right-side hit in column 4 and right edge 8 puts the
					// pixel X at 4*16-1-8 = 55, so the body ends at 63 next to the tile.
					Xpos = (tx+1)*Game.s_iTileWidth - m_byProperty[0]<<8;
				}
				else {
					Xpos = tx*Game.s_iTileWidth-1-m_byProperty[2]<<8;
				}

				floor = true;
				break;
			}
		}
		
		if (floor) {
			if (toward == -1) {
				D_LEFT = pro;
			} else if (toward == 1) {
				D_RIGHT = pro;
			}
		}
		return (pro == 3);
	}

	/**
	 * Tests up or down across the box's columns: upward only property 3 blocks, downward 3 or 4
	 * do. It snaps Y against the tile. Slope placement runs first for the hero types and 5 to 7
	 * when not rising, and for types 3, 4 and 20.
	 */
	public boolean CHECK_YPOS_COLLIDE(int toward, boolean floor)
	{
		if(m_iType == 13||m_iType == 11||m_iType == 12||m_iType == 14)
		{
			return false;
		}
		int tx1 = ((Xpos>>8) + (m_byProperty[0])) / Game.s_iTileWidth;
		int tx2 = ((Xpos>>8) + (m_byProperty[2])) / Game.s_iTileWidth;
		int ty = Ypos>>8;

		if (toward < 0) {
			ty += m_byProperty[1];
			if (floor)	ty--;
		} else if (toward > 0) {
			ty += m_byProperty[3];
			if (floor)	ty++;
		}
		ty /= Game.s_iTileHeight;

		byte pro = 0;
		if(Yoffset>=0&&(m_iType<=Game.HeroMAX||m_iType==5||m_iType==7||m_iType==6||m_iType==17)&&CHECK_45RUN())
		{
			pro = 5;
			floor = true;
		}
		if((m_iType==4||m_iType==3||m_iType==20)&&CHECK_NPC_45RUN())
		{
			pro = 5;
			floor = true;
		}

		if (pro != 5)
		{
			int i = tx1;
			for (; i <= tx2; i++) {
				pro = Game.getTilePro(i, ty);
				if (!((toward < 0 && pro != 3) || (toward > 0 && (pro < 3 || pro > 4)))) {
					if (toward == -1) {
						Ypos = (ty+1)*Game.s_iTileHeight - m_byProperty[1]<<8;
					}
					else if (toward == 1) {
						Ypos = ty*Game.s_iTileHeight-1-m_byProperty[3]<<8;
					}
					floor = true;
					break;
				}
			}
		}

		if (floor) {
			if (toward < 0) {
				D_UP = pro;
			} else if (toward > 0) {
				D_DOWN = pro;
			}
		}
		// Upward it reports a hit only for property 3; downward for 3 or 4, so landing on a slope
		// (5) reports no hit.
		if (toward == -1) {
			return (pro == 3);
		}
		return (pro >= 3 && pro <= 4);
	}
		/**
		 * Makes this actor solid to the current player: with the boxes overlapping vertically, an
		 * overlapping player is pushed out sideways at most 8 px (2048) per call and then checked
		 * against walls. A vertical push runs only when no sideways push happened, and an idle
		 * type-0 player is never pushed.
		 */
		boolean collideWithHero_All()																	// 主角判定

		{
			if(!m_bFlag[3])
				return false;
			Actor spriter = GameScreen.act[Game.s_iChar];
		
			if(spriter.m_iAct == 0&&spriter.m_iType == 0)
				return false;

			if(Ypos+(m_byProperty[1]<<8)>spriter.Ypos+(spriter.m_byProperty[3]<<8))
				return false;
			if(Ypos+(m_byProperty[3]<<8)<spriter.Ypos+(spriter.m_byProperty[1]<<8))
				return false;

			if(Xpos > spriter.Xpos)
			{
				int temp = Xpos+((m_byProperty[0]-spriter.getJudgeParameter()[2])<<8);
				if(spriter.Xpos>temp)
				{
					if (spriter.Xpos-temp > 2048)
						spriter.Xpos -= 2048+spriter.Xoffset;
					else
						spriter.Xpos = temp;
					spriter.CHECK_XPOS_COLLIDE(-1, false);
					return true;
				}
			}
			else
			{
				int temp = Xpos+((m_byProperty[2]-spriter.getJudgeParameter()[0])<<8);
				if(spriter.Xpos<temp)
				{
					if (temp-spriter.Xpos > 2048)
						spriter.Xpos += 2048-spriter.Xoffset;
					else
						spriter.Xpos = temp;
					spriter.CHECK_XPOS_COLLIDE(1, false);
					return true;
				}
			}
			
			if(Ypos > spriter.Ypos)
			{
				int temp = Ypos+((m_byProperty[3]-spriter.getJudgeParameter()[1])<<8);
				if(spriter.Ypos>temp)
				{
					if (spriter.Ypos-temp > 2048)
						spriter.Ypos -= 2048+spriter.Yoffset;
					else
						spriter.Ypos = temp;
					spriter.CHECK_YPOS_COLLIDE(-1, false);
					return true;
				}
			}
			else
			{
				int temp = Ypos+((m_byProperty[1]-spriter.getJudgeParameter()[3])<<8);
				if(spriter.Ypos<temp)
				{
					if (temp - spriter.Ypos > 2048)
						spriter.Ypos += 2048-spriter.Yoffset;
					else
						spriter.Ypos = temp;
					spriter.CHECK_YPOS_COLLIDE(1, false);
					return true;
				}
			}
			return false;
		}
	/**
	 * Sideways part of collideWithHero_All only, used by enemies so the player cannot walk through
	 * them.
	 */
	boolean collideWithHero()																	// 主角判定

	{
		if(!m_bFlag[3])
			return false;
		Actor spriter = GameScreen.act[Game.s_iChar];
	
		if(spriter.m_iAct == 0&&spriter.m_iType == 0)
			return false;

		if(Ypos+(m_byProperty[1]<<8)>spriter.Ypos+(spriter.m_byProperty[3]<<8))
			return false;
		if(Ypos+(m_byProperty[3]<<8)<spriter.Ypos+(spriter.m_byProperty[1]<<8))
			return false;

		if(Xpos > spriter.Xpos)
		{
			int temp = Xpos+((m_byProperty[0]-spriter.getJudgeParameter()[2])<<8);
			if(spriter.Xpos>temp)
			{
				if (spriter.Xpos-temp > 2048)
					spriter.Xpos -= 2048+spriter.Xoffset;
				else
					spriter.Xpos = temp;
				spriter.CHECK_XPOS_COLLIDE(-1, false);
				return true;
			}
		}
		else
		{
			int temp = Xpos+((m_byProperty[2]-spriter.getJudgeParameter()[0])<<8);
			if(spriter.Xpos<temp)
			{
				if (temp-spriter.Xpos > 2048)
					spriter.Xpos += 2048-spriter.Xoffset;
				else
					spriter.Xpos = temp;
				spriter.CHECK_XPOS_COLLIDE(1, false);
				return true;
			}
		}


		return false;
	}
	/**
	 * Lift test against slot 0's feet. It is false when the feet are above a line at 1.5 times the
	 * top offset (30 px up for a top of -20), below the bottom, or clear of the box sideways. Feet
	 * inside the box snap to its top; feet in the band just above it report contact without
	 * moving.
	 */
	boolean collideWithHero_in()																	// 主角判定

	{
		
		if(!m_bFlag[3])
			return false;
		Actor spriter = GameScreen.act[0];
		if(Ypos+(m_byProperty[1]*3/2<<8)>(spriter.Ypos))
		{
			return false;
		}
		if(Ypos+(m_byProperty[3]<<8)<(spriter.Ypos))
		{
			return false;
		}
		if(Xpos+(m_byProperty[0]<<8)>=(spriter.Xpos+(spriter.m_byProperty[2]<<8)))
		{
			return false;
		}
		if(Xpos+(m_byProperty[2]<<8)<=(spriter.Xpos+(spriter.m_byProperty[0]<<8)))
		{
			return false;
		}
		
		{
			if(spriter.Ypos > Ypos+(m_byProperty[1]<<8)&&spriter.Ypos < (Ypos+(m_byProperty[3]<<8)))
			{
				spriter.Ypos = Ypos+((m_byProperty[1])<<8);
				return true;
			}
		} 


		return true;
	}		
	/**
	 * Overlap test like collideWithHero that never moves the player, for pick-ups and triggers.
	 */
	boolean collideWithHero_NOmove()																	// 主角判定

	{
		if(!m_bFlag[3])
			return false;
		Actor spriter = GameScreen.act[Game.s_iChar];
		if(Ypos+(m_byProperty[1]<<8)>spriter.Ypos+(spriter.m_byProperty[3]<<8))
			return false;
		if(Ypos+(m_byProperty[3]<<8)<spriter.Ypos+(spriter.m_byProperty[1]<<8))
			return false;

		if(Xpos > spriter.Xpos)
		{
			int temp = Xpos+((m_byProperty[0]-spriter.getJudgeParameter()[2])<<8);
			if(spriter.Xpos>temp)
			{
				return true;
			}
		}
		else
		{
			int temp = Xpos+((m_byProperty[2]-spriter.getJudgeParameter()[0])<<8);
			if(spriter.Xpos<temp)
			{
				return true;
			}
		}
		return false;
	}
	// 攀爬判定:返回true则可以攀爬
	private boolean tryClimbLedge()
	{
		// Ledge grab: needs wall contact on the side the flip flag gives and looks at the column
		// 15 px past the front edge. Scanning from one body height above the head down to the
		// feet, the column nearer the body must stay clear and the first solid tile of the far
		// column must sit exactly at the head row. The actor then stands one pixel above that tile
		// at its edge.
		if(m_bFlag[0]&&D_LEFT!=3||!m_bFlag[0]&&D_RIGHT!=3)	return false;

		int i = ((Xpos>>8) + (m_bFlag[0]?m_byProperty[0]-15:m_byProperty[2]+15))/Game.s_iTileWidth;
		int j = i+(m_bFlag[0]?1:-1);

		int height = ((Ypos>>8) + m_byProperty[3])/Game.s_iTileHeight;
		int m = ((Ypos>>8) + m_byProperty[1])/Game.s_iTileHeight;
	
		for(int k=m-(height-m); k<=height; k++)
		{
			if(Game.getTilePro(j, k)==3)	return false;
			if(Game.getTilePro(i, k)==3)
			{
				if(k!=m)	return false;

				if(m_bFlag[0])	Xpos = (i+1)*Game.s_iTileWidth<<8;
				else	Xpos = i*Game.s_iTileWidth - 1<<8;
				Ypos = k*Game.s_iTileHeight - 1<<8;
				return true;
			}
		}
		return false;
	}
	// 空中碰撞人物再跳
	public boolean People_Rejump()
	{
		// Wall jump: jump with wall contact on the flipped side turns the actor into type 2 state
		// 23 and allows a double jump again.
		if(checkJumpKey(true) && (D_LEFT==3&&m_bFlag[0]
				||D_RIGHT==3&&!m_bFlag[0]))
		{
			{
				ActorQie(2,23,true);
				Game.Doublejump = false;
				return true;
			}
		}
		return false;
	}
	/**
	 * Same scan as tryClimbLedge, true when the column behind the probe is solid at three rows in
	 * a row.
	 */
	public boolean People_batai()
	{
		if(D_LEFT!=3&&m_bFlag[0]||D_RIGHT!=3&&!m_bFlag[0])	return false;

		int i = ((Xpos>>8) + (m_bFlag[0]?m_byProperty[0]-15:m_byProperty[2]+15))/Game.s_iTileWidth;
		int j = i+(m_bFlag[0]?1:-1);

		int height = ((Ypos>>8) + m_byProperty[3])/Game.s_iTileHeight;
		int m = ((Ypos>>8) + m_byProperty[1])/Game.s_iTileHeight;
	
		for(int k=m-(height-m); k<=height; k++)
		{
			if(Game.getTilePro(j, k)==3)	return false;
			if(Game.getTilePro(i-(m_bFlag[0]?1:-1), k)==3
					&&Game.getTilePro(i-(m_bFlag[0]?1:-1), k+1)==3
					&&Game.getTilePro(i-(m_bFlag[0]?1:-1), k-1)==3)
			{
				return true;
			}
		}
		return  false;
	}	

	/**
	 * True when any actor from Game.HeroMAX up is type 9 with isStand set.
	 */
	boolean checkStand() {
		for(int i=Game.HeroMAX;i<GameScreen.s_iActorCount; i++) {
			if(GameScreen.act[i]!=null&&GameScreen.act[i].m_iType==9&&GameScreen.act[i].isStand)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Casts spell id if the spell value at People +3 covers its cost (30, 80, 30, 20, 50, 0, 20);
	 * otherwise nothing happens. Effects take the slots after the caster.
	 */
	public void useMagic(int  id)  
	{

		switch(id)
		{
		case 0:
			
			if(Game.People[Game.choosepeople*9+3]>=30)
			{
				Game.People[Game.choosepeople*9+3]-=30;
				objectRemodel(9, 1); 
				// Seven swords at 50, 80 … 230 px across the view, each 30 px higher than the
				// last.
				for(int i = 0;i<7;i++)
				{
					GameScreen.act[m_ID+i+1].ActorQie(12,1,false);
					GameScreen.act[m_ID+i+1].Xpos = GameScreen.s_iCameraX+50+i*30<<8;
					GameScreen.act[m_ID+i+1].Ypos = GameScreen.s_iCameraY-i*30<<8;	
					
				}	
				Game.setshowmap(0, 0); 
			}
			break;
		case 1:
			if(Game.People[Game.choosepeople*9+3]>=80)
			{
				Game.People[Game.choosepeople*9+3]-=80;

				Game.showDun(m_ID); 
			}
			break;
		case 2:
			if(Game.People[Game.choosepeople*9+3]>=30)
			{
				Game.People[Game.choosepeople*9+3]-=30;
				objectRemodel(9, 1); 
				for(int i = 0;i<7;i++)
				{
					GameScreen.act[m_ID+i+1].ActorQie(11,1+(i%2)*2,false);
					
					GameScreen.act[m_ID+i+1].Xpos = GameScreen.s_iCameraX
							+Math.abs(Game.random.nextInt()%(Game.Width)-20)<<8;
					GameScreen.act[m_ID+i+1].Ypos = GameScreen.s_iCameraY-i*30<<8;	
				}	
				Game.setshowmap(0, 0); 
				
			}
			break;
		
		case 3:
			
			if(Game.People[Game.choosepeople*9+3]>=20)
			{
				Game.People[Game.choosepeople*9+3]-=20;
				if(m_iType ==0)
				{
					objectRemodel(8, 1); 
				}
			}
			break;
		case 4:
			if(Game.People[Game.choosepeople*9+3]>=50)
			{
				Game.People[Game.choosepeople*9+3]-=50;
						objectRemodel(9, 1); 
				int[] b = {100,0,200,300,400};
				// Two slots per level: level 5 fills slots m_ID+1 to m_ID+10 except m_ID+9 (i = 4
				// places only its second bomb, at three quarters of the view width), giving 9
				// bombs; level 1 gives 2.
				for(int i = 0;i<magic_level;i++)
				{
					if(magic_level==1)
					{
						GameScreen.act[m_ID+i*2+1].ActorQie(14,2,false);
						GameScreen.act[m_ID+2*i+1].Xpos = GameScreen.s_iCameraX+Math.abs(Game.random.nextInt()%Game.Width-20)<<8;
						GameScreen.act[m_ID+2*i+1].Ypos = GameScreen.s_iCameraY-30*i<<8;
						GameScreen.act[m_ID+i*2+2].ActorQie(14,0,false);
						GameScreen.act[m_ID+2*i+2].Xpos = GameScreen.s_iCameraX+Game.Width/2<<8;
						GameScreen.act[m_ID+2*i+2].Ypos = GameScreen.s_iCameraY-30*i<<8;
					}
					else if(magic_level==3)
					{
						GameScreen.act[m_ID+i*2+1].ActorQie(14,2,false);
						GameScreen.act[m_ID+2*i+1].Xpos = GameScreen.s_iCameraX+Math.abs(Game.random.nextInt()%Game.Width-20)<<8;
						GameScreen.act[m_ID+2*i+1].Ypos = GameScreen.s_iCameraY-b[i]<<8;

						GameScreen.act[m_ID+i*2+2].ActorQie(14,0,false);
						GameScreen.act[m_ID+2*i+2].Xpos = GameScreen.s_iCameraX+Game.Width*(i%3+1)/4<<8;
						GameScreen.act[m_ID+2*i+2].Ypos = GameScreen.s_iCameraY-b[i]<<8;
					}
					else if(magic_level==5)
					{
						if(i!=4)
						{
							GameScreen.act[m_ID+i*2+1].ActorQie(14,2,false);
							GameScreen.act[m_ID+2*i+1].Xpos = GameScreen.s_iCameraX+Math.abs(Game.random.nextInt()%Game.Width-20)<<8;
							GameScreen.act[m_ID+2*i+1].Ypos = GameScreen.s_iCameraY-b[i]<<8;
						}
						GameScreen.act[m_ID+i*2+2].ActorQie(14,0,false);
						
						if(i!=4)
						{
						GameScreen.act[m_ID+2*i+2].Xpos = GameScreen.s_iCameraX+Game.Width*(i%3+1)/4<<8;
						GameScreen.act[m_ID+2*i+2].Ypos = GameScreen.s_iCameraY-b[i]<<8;
						}
						else
						{
						GameScreen.act[m_ID+2*i+2].Xpos = GameScreen.s_iCameraX+Game.Width*3/4<<8;
						GameScreen.act[m_ID+2*i+2].Ypos = GameScreen.s_iCameraY-b[i]<<8;
						}
					}
				}	
				Game.setshowmap(0, 0); 
			}
			break;
		case 5:
			System.out.println("雷电术");
			break;
		case 6:
			if(Game.People[Game.choosepeople*9+3]>=20)
			{
				Game.People[Game.choosepeople*9+3]-=20;
				System.out.println("冰刺");
						objectRemodel(9, 1); 
						// The ice spike starts at the caster's position and bingci then searches
						// for a spot.
						GameScreen.act[m_ID+1].Xpos = Xpos;
						GameScreen.act[m_ID+1].Ypos = Ypos;
						GameScreen.act[m_ID+1].ActorQie(31,0,false);
			}
			break;
		}
	}
	public void Magic_use(int id)
	{
		switch(id)
		{
		case 2:
		
			
				ActorQie(3,3,true);
				
			
			break;
		case 4:
			ActorQie(2,10,true);
			break;
		}
		
		
	}
	
	
	
	/**
	 * Turns this slot into another type and starts state with its speeds: it updates
	 * GameScreen.s_iActorType, loads the type's animation and images, and resets the camera lead
	 * from the flip flag.
	 */
	public void ActorQie(int type,int state,boolean isDel)
	{
		int oldType =m_iType;
		m_iType = type;
		GameScreen.s_iActorType[m_ID] = type;
		// The old images are freed before anim is replaced, since anim still points at the old
		// type here; they are kept while any actor of that type remains.
		if(isDel)
		{
			if(GameScreen.noActorOfType(oldType))
			{
				Game.ActorImage_null(oldType);
			
				anim.m_imgObject = null;
			}
		}
		anim = GameScreen.anim[type];
		m_iCameraLeadX = m_bFlag[0]?-44:44;
		Game.ActorImage_init(type);
		anim.initPic();
		objectRemodel(state, 1); 
	}
	/**
	 * Eight floating numbers, four ints each: value, world X, world Y and rise so far; a value of
	 * 0 marks a free slot.
	 */
	public int showHp[] = new int[32];
	public boolean showHit;
	/**
	 * Stores a number in the first free slot at world pixel X/Y; when all eight are taken it is
	 * dropped.
	 */
	public void showNum(int num,int X,int Y)
	{
		showHit = true;
		int i;
		for(i=0;i<8;i++)
		{
			if(showHp[i*4]==0)
			{
				break;
			}
		}
		if(i>=8)
		{
			return;
		}
		showHp[i*4] = num;
		showHp[i*4+1] = X;
		showHp[i*4+2] = Y;
		showHp[i*4+3] = 0;
	}
	/**
	 * Draws each number relative to the camera, rising 3 px per call; after drawing at a rise of
	 * 30 it is cleared, so it shows on 11 calls. ShowHit is cleared once a pass draws nothing.
	 */
	public void showNum()
	{
		int count =0;
		if(showHit)
		for(int i=0;i<8;i++)
		{
			
			if(showHp[i*4]>0)
			{
				count++;
				Game.showNum(Game.s_Num, showHp[i*4], showHp[i*4+1]-GameScreen.s_iCameraX,showHp[i*4+2]-GameScreen.s_iCameraY-(showHp[i*4+3])
						,10, 12, 0);
				showHp[i*4+3] += 3;
				if(showHp[i*4+3]>30)
				{
					for(int h=0;h<4;h++)
					{
						showHp[i*4+h] = 0;
					}
					
						
				}
			}
			if(i==7&&count==0)
			{
				showHit = false;
			}
		}
	}
	/**
	 * Tick counter shared by the idle regeneration and the timed traps.
	 */
	public int m_iTick=0;
}
