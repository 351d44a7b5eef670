/*
 * Loads one sprite's animation data from a stream and draws its frames from a shared sprite-sheet
 * image. readAnimData fills the tile, frame, hit-box and animation tables and sets ID. initPic
 * then picks the sheet image by that ID, which renderSprite needs before it can draw. Animations
 * are lists of (frame index, delay) pairs read through getAnimFrame and getAnimDelay. Each frame
 * is a list of tile parts placed around an anchor point, with mirroring and rotation, and
 * setshowAttack keeps a one-shot position for an attack effect.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Anim{
	public Anim(){
		// -1 matches no case in initPic, so no image is chosen until readAnimData sets a real ID.
		ID = -1;
	}

	Image						m_imgObject;//图片
	int ID;
	/**
	 * Four bytes per tile: x, y, width and height of its rectangle in m_imgObject.
	 */
	byte[]						animDetail;//图块
	byte[] 						deterRange;//判定
	/**
	 * One array per frame, four bytes per part: tile index, transform bits, signed x offset and
	 * signed y offset.
	 */
	byte[][]					animInfo;//动画帧
	/**
	 * One array per animation, holding (frame index, delay) byte pairs.
	 */
	byte[][]					frameInfo;//帧动画
	byte[]						inspectInfo;//inspectInfo[i] 表示第i个动画一共多少个帧
	byte[]						dataInfo;
	/**
	 * Four slots per animation, filled from the first slot by readAnimData.
	 */
	short[]						moveInfo;

	/**
	 * Reads the sections in a fixed order (tiles, then frames, then animations) and returns the
	 * byte count tallied by the size steps.
	 */
	public int readAnimData(InputStream dis) throws Exception{
		int size = 0;
		this.ID  = Game.READ_BASED_DATA(dis);
		size += 2;
		int nFrame = Game.READ_BASED_DATA(dis);
		size += 2;
		animDetail = new byte[4*nFrame];//图块
		size += Game.READ_DETAIL_DATA(dis,animDetail,0,4*nFrame);

		nFrame = Game.READ_BASED_DATA(dis);//动画帧
		size += 2;
		deterRange = new byte[8*nFrame];//判定
		animInfo=new byte[nFrame][];//动画帧

		for(int i=0;i<nFrame;i++){
			// The frame's total size is read and dropped; only the part count that follows sets
			// the array length.
			Game.getDataLength(dis);//帧的大小
			int k2 = Game.getDataLength(dis);//图块的个数
			size += 2;
			animInfo[i]=new byte[4*k2];//k2是图块的个数
			size += Game.READ_DETAIL_DATA(dis,animInfo[i],0,4*k2);//大小
			// Each frame's eight hit-box bytes go to its own slot at offset i*8.
			size += Game.READ_DETAIL_DATA(dis,deterRange,i*8,8);//判定
		}
		nFrame = Game.READ_BASED_DATA(dis);//帧动画
		size += 2;

		inspectInfo=new byte[nFrame];//inspectInfo[i] 表示第i个动画一共多少个帧
		frameInfo=new byte[nFrame][];
		dataInfo=new byte[nFrame];
		moveInfo = new short[nFrame*4];
		for(int j=0;j<nFrame;j++){
			int k1 = Game.getDataLength(dis);//帧动画
			int k2 = Game.getDataLength(dis);//k2个动画帧
			size += 2;

			inspectInfo[j] = (byte)k2;
			frameInfo[j]=new byte[2*k2];
			size += Game.READ_DETAIL_DATA(dis,frameInfo[j],0,2*k2);
			dataInfo[j]=(byte)Game.getDataLength(dis);
			size += 1;
			// The rest of the animation record, after the count byte, the frame pairs and the
			// dataInfo byte, is read as shorts; e.g. k1=13 and k2=3 give (13-1-6-1)/2 = 2 shorts.
			k1 = (k1-1-2*k2-1)/2;
			for(int i=0;i<k1;i++){
				moveInfo[j*4+i] = (short)Game.READ_BASED_DATA(dis);//i=2：帧动画移动X，小了记录
				size += 2;
			}
		}
		 return size;
	}


	/**
	 * Needs ID from readAnimData. An ID outside 0..32 leaves m_imgObject as it was, and the result
	 * is true in every case.
	 */
	boolean initPic(){
		switch(ID){
			case 0:
				m_imgObject = Game.s_hero;
				break;
			case 1:
				m_imgObject = Game.s_ceo;
				break;
			case 2:
				m_imgObject = Game.s_hero2;
				break;
			case 3:
				m_imgObject = Game.s_npc_heitao;
				break;
			case 4:
				m_imgObject = Game.s_npc_meihua;
				break;
			case 5:
				m_imgObject = Game.s_map_zhiwubaozha;
				break;
			case 6:
				m_imgObject = Game.s_map_penquan;
				break;
			case 7:
				m_imgObject = Game.s_map_shiqiang;
				break;
			case 8:
				m_imgObject = Game.s_map_kaijia;
				break;
			case 9:
				m_imgObject = Game.s_map_dichilun;
				break;
			case 10:
				m_imgObject = Game.s_map_futoubaidong;
				break;
			case 11:
				m_imgObject = Game.s_magic_jianyu;
				break;
			case 12:
				m_imgObject = Game.s_magic_guangzhijian;
				break;
			case 13:
				m_imgObject = Game.s_huilibiao;
				break;
			case 14:
				m_imgObject = Game.s_magic_heitao;
				break;
			case 15:
				m_imgObject = Game.s_levelup;
				break;
			case 16:
				m_imgObject = Game.s_map_penhuo;
				break;

			case 17:
				m_imgObject = Game.s_nvzhujiao01;
				break;
			case 18:
				m_imgObject = Game.s_nvzhujiao02;
				break;
			case 19:
				m_imgObject = Game.s_boss1;
				break;
			case 20:
				m_imgObject = Game.s_boss2;
				break;
			case 21:
				m_imgObject = Game.s_boss3;
				break;
			case 22:
				m_imgObject = Game.s_boss4;
				break;
			case 23:
				m_imgObject = Game.s_boss5;
				break;
			case 24:
				m_imgObject = Game.s_hero;
				break;
			case 25:
				m_imgObject = Game.s_npc_pao;
				break;
			case 26:
				m_imgObject = Game.s_luandou;
				break;
			case 27:
				m_imgObject = Game.s_boss3_magic;
				break;
			case 28:
				m_imgObject = Game.s_boss5_magic;
				break;
			case 29:
				m_imgObject = Game.s_xiaochoupao;
				break;
			case 30:
				m_imgObject = Game.s_shengjiangtai;
				break;
			case 31:
				m_imgObject = Game.s_bingci;
				break;
			case 32:
				m_imgObject = Game.s_item;
				break;
		}
		return true;
	}


	/**
	 * Returns the second byte of the pair, or -1 when either index is out of range.
	 */
	public   int getAnimDelay(int id,int frames){
		if(id>=0 && id<inspectInfo.length){

			if(frames>=0 && frames<inspectInfo[id]){

				return frameInfo[id][2*frames+1];
			}

			else
				return -1;
		}
		else{
			return -1;
		}
	}
	/**
	 *-1 表示无效
	 */
	public int getAnimFrame(int id,int frame){
		if(id>=0 && id<inspectInfo.length){//判断动画帧是否有效
			if(frame>=0 && frame<inspectInfo[id]){//判断帧是否有效
				// The returned value indexes animInfo, as the index argument of renderSprite.
				return frameInfo[id][2*frame];
			}
			else
				return -1;
		}else{
			return -1;
		}
	}

	public void renderSprite( int x,int y,boolean flipX,boolean flipY,int index,int Type //实际坐标
	){
		byte[] frame=animInfo[index];
		int sx,te,xP,yP,wP,hP, mP;
		int wWidth=m_imgObject.getWidth();
		int wHeight=m_imgObject.getHeight();
		for(int i=0;i<frame.length;i+=4){
	    	sx=(frame[i]&0xff)*4;
	    	// Bit 0 of mP mirrors horizontally, bit 1 vertically, and bit 2 swaps width and
	    	// height, as the later steps treat them.
	    	mP=frame[i+1]&0xff;

	    	xP=animDetail[sx]&0xff;
	    	yP=animDetail[sx+1]&0xff;
	    	wP=animDetail[sx+2]&0xff;
	    	hP=animDetail[sx+3]&0xff;

	    	// Tiles reaching past the sheet edge are cut to fit, and nothing is drawn if no area
	    	// remains.
	    	if(xP+wP>wWidth) wP = wWidth-xP;
	    	if(yP+hP>wHeight) hP = wHeight-yP;

			if(wP<=0 || hP<=0) continue;

	    	int nowX=x,nowY=y;
	    	// Mirroring the frame negates the part's offset and toggles the part's own mirror bit.
	    	if(flipX){
	    		nowX -= frame[i+2];
	    		mP^=1;//左右翻转
	    	}
	    	else {
	    		nowX += frame[i+2];
	    	}
	    	if(flipY){
	    		nowY -= frame[i+3];
	    		mP^=2;//上下翻转
			}
	    	else {
	    		nowY += frame[i+3];
	    	}
			int realW,realH;

	    	// Shifts the position so a mirrored part still starts at its offset point. With bit 2
	    	// set, the drawn size is height by width.
	    	if((mP&4)!=0){
				realW = hP;
				realH = wP;

				if((mP&1)==0) nowX-=hP;
				if((mP&2)!=0) nowY-=wP;
	    	}else {
	    		realW = wP;
				realH = hP;

				if((mP&1)!=0) nowX-=wP;
				if((mP&2)!=0) nowY-=hP;//设定坐标
	    	}

	    	// 换算成 Nokia DirectGraphics 或 MIDP Sprite 的变换值
	    	switch(mP){
				// drawRegion transforms the whole sheet, so the tile's source corner is moved to
				// where it lands in the transformed image. For example, a horizontal mirror on a
				// 100-pixel sheet moves a tile at x=10, width 20, to x=100-10-20=70.
				case 0:
					mP=0;
					break;
				case 1:
					mP=Game.NokiaAPI?8192:2;
					xP=wWidth-xP-wP;
					break;
				case 2:
					mP=Game.NokiaAPI?16384:1;
					yP=wHeight-yP-hP;
					break;
				case 3:
					mP=Game.NokiaAPI?180:3;//xy翻转
					xP=wWidth-xP-wP;
					yP=wHeight-yP-hP;
				break;
				case 4:
					mP=Game.NokiaAPI?270:5;
					te=xP;
					xP=wHeight-yP-hP;
					yP=te;
				break;
				case 5:
					mP=Game.NokiaAPI?8462:4;
					te=xP;
					xP=yP;
					yP=te;break;
				case 6:mP=Game.NokiaAPI?16654:7;
					te=xP;
					xP=wHeight-yP-hP;
					yP=wWidth-te-wP;
				break;
				case 7:
					mP=Game.NokiaAPI?90:6;
					te=xP;
					xP=yP;
					yP=wWidth-te-wP;
				break;
	    		default:
					mP=0;
					break;
	    	}
	    	// Parts fully above or below the screen are skipped. The others are clipped to the
	    	// part's rectangle, trimmed to rows 0..Game.Height.
	    	if(nowY+realH < 0 || nowY >= Game.Height ){
	    		continue;//超出屏幕不画出
	    	}

			if(nowY < 0) {
				Game.g2.setClip(nowX,0,realW,realH+nowY);			//裁剪
	    		Game.g2.clipRect(nowX,0,realW,realH+nowY);
			}
	    	else if(nowY+realH > Game.Height) {
				Game.g2.setClip(nowX,nowY,realW,Game.Height-nowY);			//裁剪
				Game.g2.clipRect(nowX,nowY,realW,Game.Height-nowY);
			}
	    	else {
				Game.g2.setClip(nowX,nowY,realW,realH);			//裁剪
				Game.g2.clipRect(nowX,nowY,realW,realH);
			}
	    	if(mP==0) {
		    	// Drawing the whole sheet offset by the tile's corner, under the clip, shows just
		    	// that tile.
		    	Game.g2.drawImage(m_imgObject,nowX-xP, nowY-yP, Graphics.LEFT |Graphics.TOP );
	    	}else {
    			Game.g2.drawRegion(m_imgObject,0,0,m_imgObject.getWidth(), m_imgObject.getHeight() , mP, nowX-xP, nowY-yP, Graphics.LEFT |Graphics.TOP );
    		}
		}
	}

	int Ax = 0;
	int Ay = 0;
	int Aframe = 0;
	boolean isshow = false;

	/**
	 * Only the first call takes effect while isshow stays true; it restarts Aframe at 0.
	 */
	public void setshowAttack(int x, int y){
		if(isshow)
			return;
		isshow = true;
		Aframe = 0;
		Ax = x;
		Ay = y;
	}
}
